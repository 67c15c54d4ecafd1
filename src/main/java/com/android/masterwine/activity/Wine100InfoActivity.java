/*
 * Shows the detail page of one wine, identified by the "wineId" intent extra. onCreate configures
 * the share controller and then calls initUI, which wires the views and starts GetWinesDetailTask.
 * When that task returns a Wine, getWineData fills the list header, and
 * GetWineCommentInfoForThisWine then loads the comments into the same ListView, between the header
 * and the footer. The like, comment and share controls depend on state that this load sets, such
 * as favNum, hasFavor, mWineInfo, i_chinese_name and shareUrl. Like and comment check the stored
 * "logined" preference and open ShopsLogin when it is not "true".
 */
package com.android.masterwine.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.masterwine.BaseActivity;
import com.android.masterwine.R;
import com.android.masterwine.adapter.WineCommentListViewAdapter;
import com.android.masterwine.dialog.LoadingDialog;
import com.android.masterwine.netapi.WSError;
import com.android.masterwine.netapi.Wine;
import com.android.masterwine.netapi.WineCommentInfo;
import com.android.masterwine.netapi.impl.MasterWineGet2ApiImpl;
import com.android.masterwine.netapi.util.SharePreferenceUtil;
import com.android.masterwine.widget.RemoteImageView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMWXHandler;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.sso.SinaSsoHandler;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;

public class Wine100InfoActivity extends BaseActivity {
	private static final String TAG = "WineInfoActivity";
	private ImageView wine_img_glass_big, pinkwine_img, wine_img_like, img_award, img_se, img_suan, img_tian;
	private TextView wine_chinese_name, wine_english_name, tv_recommend, tv_like
			, tv_collocation, wine_award_text_2, tv_wine_detail_1, tv_wine_detail_2, tv_wine_detail_3;
	private RemoteImageView wine_image;
	private TextView mwine_price_origin, mwine_price;
	/**
	 * Id read from the intent extra "wineId". The detail request and both like requests use it,
	 * whereas mWineId is read from the loaded Wine.
	 */
	private int wine_info_id;
	private String i_chinese_name, editSay;
	/**
	 * mWineId stays 0 until the detail loads. numOnclik counts like clicks since the page opened,
	 * and its parity, taken together with hasFavor, decides which like request the next click
	 * sends.
	 */
	private int mWineId, numOnclik = 0;
	/**
	 * Non-null only after GetWinesDetailTask returns a Wine. The comment handler and the image
	 * click both read it.
	 */
	private Wine mWineInfo;
	private Integer shopId;
	private LinearLayout linear_recommend, linear_coupoinicon_house;
	/**
	 * Favourite flag as loaded, where "y" means liked. Clicks never update it, so the click parity
	 * is always measured against the loaded state.
	 */
	private String hasFavor;
	/**
	 * Plain picture URL without the suffix used for display. shareClick derives a local file path
	 * from it.
	 */
	private String shareUrl;
	private LinearLayout linear_like, share, mwine_comment, linear_se, linear_tian, linear_suan;
	private ImageView like_img;
	/**
	 * Null until the detail loads; the like handler returns early while it is null.
	 */
	private Integer favNum;
	private TextView tv_country, tv_kinds, tv_product, tv_year;
	private TextView tv_jiuzhuang, tv_jiujing, tv_pingzhong;
	private View wine_detail_footer, wine_detail_header;
	private ListView mlistview_comment;
	private WineCommentListViewAdapter mWineCommentAdapter;
	private WineCommentInfo[] wines_comment;
	private ImageView mbackimageview;
	private TextView mtitletext;
	/**
	 * Compared with the sweetness, astringency and acidity strings of the loaded Wine in
	 * getWineData. Each known value selects one level image.
	 */
	private final static String SWEET = "甜型";
	private final static String SEMI_SWEET = "半甜";
	private final static String DRY_MOUDLE = "干型";
	private final static String BAN_GAN = "半干";
	private final static String VERY_ASTRINGENT = "很涩";
	private final static String SLIGHTLY_ASTRINGENT = "微涩";
	private final static String NOT_ASTRINGENT = "不涩";
	private final static String ACERBITY = "中涩";
	private final static String ACID = "中酸";
	private final static String PERACID = "高酸";
	private final static String LOW_ACID = "低酸";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wine_detail_info_layout_2);
		Bundle mBundle = getIntent().getExtras();
		wine_info_id = mBundle.getInt("wineId");
		// The controller must exist before weixin(), which registers its custom entries on it, and
		// before any share click uses it.
		controller = UMServiceFactory.getUMSocialService("WineInfo100Activity", RequestType.SOCIAL);
		controller.getConfig().setSinaSsoHandler(new SinaSsoHandler());
		SocializeConfig config = controller.getConfig();
		// SINA and TENCENT are the listed platforms and mail sharing is turned off. weixin() adds
		// two custom entries on top of these.
		config.setPlatforms(SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT);
		config.setShareMail(false);
		config.setDefaultShareLocation(true);
		weixin();
		// Runs after the share setup, so the share button it wires already has a configured
		// controller. It also starts the detail download.
		initUI();
	}

	private UMSocialService controller;

	private View.OnClickListener wineImageOnclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			Intent intent = new Intent();
			intent.setClass(Wine100InfoActivity.this, PartyViewPagerActivity.class);
			// mWineInfo is non-null here because getWineData attaches this listener only after a
			// successful load.
			intent.putExtra("wine__info_url", mWineInfo.getPic());
			startActivity(intent);

		}
	};
	private View.OnClickListener likeOnclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String logined = SharePreferenceUtil.getStringValueByKey("logined");
			// The login flag is stored as a string, and only the exact value "true" counts as
			// logged in.
			if (StringUtils.isNotBlank(logined) && !"null".equals(logined) && logined.equals("true")) {
				// Until the detail has loaded (or when its load failed) there is no count or like
				// state to change.
				if (favNum == null) {
					return;
				}
				// Example with hasFavor "y" and favNum 10. Click 1 is odd, so a cancel is sent and
				// the count shows 9 with like_2. Click 2 is even, so a like is sent and the count
				// returns to 10 with like_3.
				numOnclik++;
				// an odd click count inverts the favourite state loaded from the server
				if (StringUtils.isNotBlank(hasFavor) && !"null".equals(hasFavor) && "y".equals(hasFavor)) {
					if (numOnclik % 2 == 1) {

						new WineInfoCancelTask().execute();
						// The count and icons change before the request runs. The background task
						// never reports back, so this optimistic state is what stays on screen.
						favNum--;
						tv_like.setText(favNum + "");
						like_img.setImageResource(R.drawable.like_2);
						wine_img_like.setImageResource(R.drawable.like_2);
					} else {
						new WineInfoTask().execute();
						favNum++;
						tv_like.setText(favNum + "");
						like_img.setImageResource(R.drawable.like_3);
						wine_img_like.setImageResource(R.drawable.like_3);
					}
				} else {
					// When the wine was not liked at load, odd clicks like and even clicks cancel,
					// the mirror of the branch above.
					if (numOnclik % 2 == 1) {
						new WineInfoTask().execute();
						favNum++;
						tv_like.setText(favNum + "");
						like_img.setImageResource(R.drawable.like_3);
						wine_img_like.setImageResource(R.drawable.like_3);
					} else {
						new WineInfoCancelTask().execute();
						favNum--;
						tv_like.setText("" + String.valueOf(favNum));
						like_img.setImageResource(R.drawable.like_2);
						wine_img_like.setImageResource(R.drawable.like_2);
					}
				}
			} else {
				Intent intentBespoke = new Intent(Wine100InfoActivity.this, ShopsLogin.class);
				Bundle mBundle = new Bundle();
				mBundle.putString("wineinfo_mine", "wineinfo_mine");
				intentBespoke.putExtras(mBundle);
				// onActivityResult in this class handles only request 606, so a 200 result goes
				// straight to the superclass.
				startActivityForResult(intentBespoke, 200);
			}
		}
	};
	private View.OnClickListener shareOnclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			shareClick();
		}
	};
	private View.OnClickListener mBackOnclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Wine100InfoActivity.this.finish();
		}
	};

	private View.OnClickListener commentOnclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String logined = SharePreferenceUtil.getStringValueByKey("logined");
			if (StringUtils.isNotBlank(logined) && !"null".equals(logined) && logined.equals("true")) {
				// Without the loaded detail there is no wine id to comment on (mWineId is 0).
				if (mWineInfo == null) {
					return;
				}
				// AddCommentActivity receives the type "sku" and the wine id from the loaded
				// detail. Request code 606 lets onActivityResult reload the comments when it
				// returns result 1 with data.
				String type = "sku";
				Intent intentComment = new Intent(Wine100InfoActivity.this, AddCommentActivity.class);
				intentComment.putExtra("id", String.valueOf(mWineId));
				intentComment.putExtra("type", type);
				startActivityForResult(intentComment, 606);

			} else {
				Intent intentBespoke = new Intent(Wine100InfoActivity.this, ShopsLogin.class);
				Bundle mBundle = new Bundle();
				mBundle.putString("wineinfo_mine", "wineinfo_mine");
				intentBespoke.putExtras(mBundle);
				startActivityForResult(intentBespoke, 200);
			}
		}
	};

	public void initUI() {
		// Header and footer are inflated without a parent and added before any adapter is set,
		// which older ListView versions require. The adapters set later for the comments keep them
		// around their rows.
		wine_detail_header = LayoutInflater.from(this).inflate(R.layout.wine_detail_info_layout_2_header, null);
		wine_detail_footer = LayoutInflater.from(this).inflate(R.layout.wine_detail_info_layout_2_footer, null);
		mlistview_comment = (ListView) findViewById(R.id.listview_comment);
		mlistview_comment.addHeaderView(wine_detail_header);
		mlistview_comment.addFooterView(wine_detail_footer);
		mtitletext = (TextView) findViewById(R.id.title_text);
		mtitletext.setText(R.string.wine_detail_info);

		mbackimageview = (ImageView) findViewById(R.id.back_imageview);
		mbackimageview.setOnClickListener(mBackOnclick);

		// Most detail views live in the list header, so they are found through wine_detail_header
		// rather than the activity.
		wine_chinese_name = (TextView) wine_detail_header.findViewById(R.id.wine_chinese_name);
		wine_english_name = (TextView) wine_detail_header.findViewById(R.id.wine_english_name);
		tv_like = (TextView) wine_detail_header.findViewById(R.id.tv_like);
		// The dish suggestion is in the footer, below the comment rows.
		tv_collocation = (TextView) wine_detail_footer.findViewById(R.id.tv_collocation);
		wine_award_text_2 = (TextView) wine_detail_header.findViewById(R.id.wine_award_text_2);
		wine_image = (RemoteImageView) wine_detail_header.findViewById(R.id.wine_image);
		img_se = (ImageView) wine_detail_header.findViewById(R.id.img_se);
		img_suan = (ImageView) wine_detail_header.findViewById(R.id.img_suan);
		img_tian = (ImageView) wine_detail_header.findViewById(R.id.img_tian);
		pinkwine_img = (ImageView) wine_detail_header.findViewById(R.id.pinkwine_img);
		img_award = (ImageView) wine_detail_header.findViewById(R.id.img_award);
		// like_img and the like, comment, share and recommendation controls below are found in the
		// activity layout, not in the list header.
		like_img = (ImageView) findViewById(R.id.like_img);
		wine_img_like = (ImageView) wine_detail_header.findViewById(R.id.wine_img_like);
		wine_img_glass_big = (ImageView) wine_detail_header.findViewById(R.id.wine_image_glass_big);
		mwine_price_origin = (TextView) wine_detail_header.findViewById(R.id.wine_price_origin);
		mwine_price = (TextView) wine_detail_header.findViewById(R.id.wine_price);
		tv_country = (TextView) wine_detail_header.findViewById(R.id.tv_country);
		tv_jiujing = (TextView) wine_detail_header.findViewById(R.id.tv_jiujing);
		tv_kinds = (TextView) wine_detail_header.findViewById(R.id.tv_kinds);
		tv_pingzhong = (TextView) wine_detail_header.findViewById(R.id.tv_pingzhong);
		tv_product = (TextView) wine_detail_header.findViewById(R.id.tv_product);
		tv_year = (TextView) wine_detail_header.findViewById(R.id.tv_year);
		tv_jiuzhuang = (TextView) wine_detail_header.findViewById(R.id.tv_jiuzhuang);
		tv_wine_detail_1 = (TextView) wine_detail_header.findViewById(R.id.tv_wine_detail_1);
		tv_wine_detail_2 = (TextView) wine_detail_header.findViewById(R.id.tv_wine_detail_2);
		tv_wine_detail_3 = (TextView) wine_detail_header.findViewById(R.id.tv_wine_detail_3);

		mwine_comment = (LinearLayout) findViewById(R.id.comment);
		linear_suan = (LinearLayout) wine_detail_header.findViewById(R.id.linear_suan);
		linear_se = (LinearLayout) wine_detail_header.findViewById(R.id.linear_se);
		linear_tian = (LinearLayout) wine_detail_header.findViewById(R.id.linear_tian);
		linear_coupoinicon_house = (LinearLayout) wine_detail_header.findViewById(R.id.linear_shop_house);
		linear_like = (LinearLayout) findViewById(R.id.linear_like);
		linear_recommend = (LinearLayout) findViewById(R.id.linear_tuijian);
		tv_recommend = (TextView) findViewById(R.id.tv_tuijian);
		share = (LinearLayout) findViewById(R.id.share);
		mWineCommentAdapter = new WineCommentListViewAdapter(this);

		share.setOnClickListener(shareOnclick);
		linear_like.setOnClickListener(likeOnclick);
		mwine_comment.setOnClickListener(commentOnclick);
		// The shop block is always hidden on this page.
		linear_coupoinicon_house.setVisibility(View.GONE);

		// The task ignores its arguments and reads wine_info_id instead. The two string resources
		// are the loading and failure messages passed to LoadingDialog.
		new GetWinesDetailTask(Wine100InfoActivity.this, R.string.searching_wines_in_this_shop, R.string.searching_fail)
				.execute(new String[] {});

	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the call in onPause so the analytics library can track time on this page.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);
	}

	public void getWineData(Wine wines_info) {
		// The loop runs its body exactly once, and i is never read.
		for (int i = 0; i < 1; i++) {

			i_chinese_name = wines_info.getWineCnname();
			String i_english_name = wines_info.getWineEnname();
			String i_award_medal = wines_info.getAwards();

			Float i_conventionalPrice = wines_info.getReferenceRetailPrice();
			shopId = wines_info.getShopId();
			Log.e("WineInfoActivity", "skuId = " + wine_info_id + "\t" + shopId);
			favNum = wines_info.getFavorNum();
			editSay = wines_info.getEditSay();
			String wineKindsInfo = wines_info.getWineKindsValue();
			final String acidTag = wines_info.getAcidTag();
			String sweetTag = wines_info.getSweetTag();
			String[] detailTags = wines_info.getDetailTags();
			// Only lengths one to three fill tag views. For any longer array none of the three tag
			// views is changed.
			if (detailTags != null && detailTags.length > 0) {
				switch (detailTags.length) {
				case 1:
					tv_wine_detail_1.setText(detailTags[0]);
					tv_wine_detail_1.setVisibility(View.VISIBLE);
					break;
				case 2:
					tv_wine_detail_1.setText(detailTags[0]);
					tv_wine_detail_2.setText(detailTags[1]);
					tv_wine_detail_1.setVisibility(View.VISIBLE);
					tv_wine_detail_2.setVisibility(View.VISIBLE);
					break;
				case 3:
					tv_wine_detail_1.setText(detailTags[0]);
					tv_wine_detail_2.setText(detailTags[1]);
					tv_wine_detail_3.setText(detailTags[2]);
					tv_wine_detail_1.setVisibility(View.VISIBLE);
					tv_wine_detail_2.setVisibility(View.VISIBLE);
					tv_wine_detail_3.setVisibility(View.VISIBLE);
					break;
				default:
				}

			}

			final String bitternessTag = wines_info.getBitternessTag();
			final String dishesSuggestion = wines_info.getDishesSuggestion();
			hasFavor = wines_info.getHasFavor();
			Log.e("WineInfoActivity", "==============hasFavor====" + hasFavor);
			// The literal text "null" is treated like a blank value here and in the tag checks
			// below.
			if (StringUtils.isNotBlank(dishesSuggestion) && !"null".equals(dishesSuggestion)) {
				tv_collocation.setText(dishesSuggestion);
			} else {
				tv_collocation.setText("" + getString(R.string.no_find_wine));

			}

			// Sets the initial like icons from the loaded flag; likeOnclick changes them on later
			// clicks.
			if (StringUtils.isNotBlank(hasFavor) && !"null".equals(hasFavor) && "y".equals(hasFavor)) {
				like_img.setImageResource(R.drawable.like_3);
				wine_img_like.setImageResource(R.drawable.like_3);
			} else {
				like_img.setImageResource(R.drawable.like_2);
				wine_img_like.setImageResource(R.drawable.like_2);
			}

			// Four known astringency values map to none, l1, l2 and l4. An unknown non-blank value
			// shows the row and leaves its image unchanged.
			if (StringUtils.isNotBlank(bitternessTag) && !"null".equals(bitternessTag)) {
				linear_se.setVisibility(View.VISIBLE);
				if (NOT_ASTRINGENT.equals(bitternessTag)) {
					img_se.setImageResource(R.drawable.none);
				} else if (SLIGHTLY_ASTRINGENT.equals(bitternessTag)) {
					img_se.setImageResource(R.drawable.l1);
				} else if (ACERBITY.equals(bitternessTag)) {
					img_se.setImageResource(R.drawable.l2);
				} else if (VERY_ASTRINGENT.equals(bitternessTag)) {
					img_se.setImageResource(R.drawable.l4);
				}
			} else {
				linear_se.setVisibility(View.GONE);
			}

			// Sweetness uses all four level images, from l1 for the dry value to l4 for the sweet
			// value.
			if (StringUtils.isNotBlank(sweetTag) && !"null".equals(sweetTag)) {
				linear_tian.setVisibility(View.VISIBLE);
				if (DRY_MOUDLE.equals(sweetTag)) {
					img_tian.setImageResource(R.drawable.l1);
				} else if (BAN_GAN.equals(sweetTag)) {
					img_tian.setImageResource(R.drawable.l2);
				} else if (SEMI_SWEET.equals(sweetTag)) {
					img_tian.setImageResource(R.drawable.l3);
				} else if (SWEET.equals(sweetTag)) {
					img_tian.setImageResource(R.drawable.l4);
				}

			} else {
				linear_tian.setVisibility(View.GONE);
			}

			// Three known acidity values map to l1, l2 and l4; l3 is not used for acidity.
			if (StringUtils.isNotBlank(acidTag) && !"null".equals(acidTag)) {
				linear_suan.setVisibility(View.VISIBLE);
				if (LOW_ACID.equals(acidTag)) {
					img_suan.setImageResource(R.drawable.l1);
				} else if (ACID.equals(acidTag)) {
					img_suan.setImageResource(R.drawable.l2);
				} else if (PERACID.equals(acidTag)) {
					img_suan.setImageResource(R.drawable.l4);
				}
			} else {
				linear_suan.setVisibility(View.GONE);
			}

			mWineId = wines_info.getWineId();
			wine_image.setDefaultImage(R.drawable.default_pic);
			// The displayed image loads from the picture URL with a suffix appended, while
			// shareUrl below keeps the plain URL.
			wine_image.setImageUrl(wines_info.getPic() + "!400.320");
			wine_image.SetCircleImageView(false);
			shareUrl = wines_info.getPic();
			wine_img_glass_big.setOnClickListener(wineImageOnclick);
			wine_chinese_name.setText(i_chinese_name);
			wine_english_name.setText(i_english_name);
			tv_like.setText("" + favNum);
			// A null or empty editor text hides the recommendation row.
			if (editSay != null && !"".equals(editSay)) {
				linear_recommend.setVisibility(View.VISIBLE);
				tv_recommend.setText(editSay);
			} else {
				linear_recommend.setVisibility(View.GONE);
			}
			// Only the exact white and red kind values get their own icons; every other value
			// shows the pink icon.
			if (wineKindsInfo.equals("白葡萄酒")) {
				pinkwine_img.setImageResource(R.drawable.whitewine);
			} else if (wineKindsInfo.equals("红葡萄酒")) {
				pinkwine_img.setImageResource(R.drawable.redwine);
			} else {
				pinkwine_img.setImageResource(R.drawable.pinkwine);
			}
			// The first three awards need an exact match, while the last only needs to be
			// contained in the text. An unmatched award leaves the medal image and text as the
			// layout set them.
			if (i_award_medal.equals("金奖")) {
				img_award.setImageResource(R.drawable.gold_medal);
				wine_award_text_2.setText("WINE100金奖 ");
			} else if (i_award_medal.equals("银奖")) {
				img_award.setImageResource(R.drawable.silver_medal);
				wine_award_text_2.setText("WINE100银奖 ");
			} else if (i_award_medal.equals("铜奖")) {
				img_award.setImageResource(R.drawable.copper_medal);
				wine_award_text_2.setText("WINE100铜奖 ");
			} else if (i_award_medal.contains("特别奖")) {
				img_award.setImageResource(R.drawable.other);
				wine_award_text_2.setText("WINE100特别奖 ");
			}

			// A price of exactly 0 shows a grey placeholder text instead of a zero amount.
			if (0.0 == i_conventionalPrice) {
				mwine_price.setText("价格暂无");
				mwine_price.setTextColor(Color.rgb(128, 128, 128));
			} else {
				String price = Float.toString(i_conventionalPrice);
				// Cuts the text at the last dot, dropping the fraction without rounding. For
				// example, 128.5 becomes "128" and 99.9 becomes "99".
				price = price.substring(0, price.lastIndexOf("."));
				mwine_price.setText('￥' + price);
			}

			// Concatenating with an empty string turns a null value into the text "null" instead
			// of throwing.
			tv_jiuzhuang.setText("" + wines_info.getWineryValue());
			tv_country.setText(wines_info.getCountryValue() + "");
			tv_kinds.setText("" + wines_info.getWineKindsValue());
			tv_year.setText("" + wines_info.getPickingYear());
			tv_product.setText("" + wines_info.getRegionValue());
			tv_pingzhong.setText("" + wines_info.getMainGrapeVarietiesValue());
			tv_jiujing.setText("" + wines_info.getAlcoholicStrength());

		}
	}

	public void shareClick() {
		try {
			// The text is built from i_chinese_name at click time, so it names whichever wine has
			// been loaded.
			String txt = "刚刚喝了," + i_chinese_name
					+ ",口感柔顺，感觉味道不错,我非常喜欢,推荐你也尝尝！更多葡萄酒推荐请戳我：http://winedemo.example/d  _分享自示例客户端)";

			controller.setShareContent(txt);

			UMImage localImage;
			// With a picture URL, the bitmap is decoded from the local path that RemoteImageView's
			// helpers derive from the plain URL. BitmapFactory.decodeFile returns null when that
			// file cannot be decoded. Without a URL, a bundled picture is shared instead.
			if (StringUtils.isNotBlank(shareUrl) && !"null".equals(shareUrl)) {
				String fileNameSmall = RemoteImageView.convertUrlToFileName(shareUrl);
				String filePathSmall = RemoteImageView.getDirectory(fileNameSmall);
				filePathSmall = filePathSmall + "/" + fileNameSmall;
				Bitmap bitmap = BitmapFactory.decodeFile(filePathSmall);
				localImage = new UMImage(this, bitmap);
			} else {
				localImage = new UMImage(this, R.drawable.eventpic2);
			}

			controller.setShareMedia(localImage);
			// Any exception while building or opening the share panel is only printed, and the
			// page stays as it is.
			controller.openShare(this, false);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void weixin() {
		// 添加微信平台
		UMWXHandler wxHandler = UMServiceFactory.getUMWXHandler(this);
		// Both custom entries use the same handler. The boolean is false for the chat entry and
		// true for the 朋友圈 entry.
		wxHandler.addWXCustomPlatform(controller, "微信", R.drawable.weixin_icon, false,
				new SocializeListeners.OnCustomPlatformClickListener() {
					@Override
					public void onClick(CustomPlatform platform, String text, UMediaObject localImage) {
						// CONTENT_TITLE is a static field, so each click sets it to the current
						// wine name.
						UMWXHandler.CONTENT_TITLE = i_chinese_name;
					}
				});

		wxHandler.addWXCustomPlatform(controller, "朋友圈", R.drawable.weixin_pengyou_icon, true,
				new SocializeListeners.OnCustomPlatformClickListener() {
					@Override
					public void onClick(CustomPlatform platform, String text, UMediaObject localImage) {
						UMWXHandler.CONTENT_TITLE = i_chinese_name;
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 606, the return from AddCommentActivity, is handled. Result code 1 with
		// non-null data reloads the comment list.
		switch (requestCode) {
		case 606:
			if (resultCode == 1 && data != null) {
				new GetWineCommentInfoForThisWine().execute(mWineInfo.getWineId());
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Loads the comments for the wine id passed to execute and shows them in mlistview_comment,
	 * between the header and the footer.
	 */
	private class GetWineCommentInfoForThisWine extends AsyncTask<Integer, WSError, WineCommentInfo[]> {

		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(WSError... values) {
			super.onProgressUpdate(values);
		}

		@Override
		public WineCommentInfo[] doInBackground(Integer... params) {
			Integer WineId = params[0];
			MasterWineGet2ApiImpl server = new MasterWineGet2ApiImpl();
			WineCommentInfo[] array_wine_comment_info = null;
			try {
				// A JSONException or WSError leaves the result null, which onPostExecute shows as
				// the no-comment row. A WSError is also published, but onProgressUpdate only calls
				// super.
				array_wine_comment_info = server.getWineCommentInfoForThisWine(WineId);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (WSError e) {
				publishProgress(e);
			}
			return array_wine_comment_info;
		}

		@Override
		public void onPostExecute(WineCommentInfo[] array_wine_comment_info) {
			if (array_wine_comment_info != null && array_wine_comment_info.length > 0) {
				wines_comment = array_wine_comment_info;
				mlistview_comment.setVisibility(View.VISIBLE);
				mWineCommentAdapter.setList(wines_comment);
				// Setting the adapter again replaces the previous rows on each reload, while the
				// header and footer stay attached.
				mlistview_comment.setAdapter(mWineCommentAdapter);
				mWineCommentAdapter.setListView(mlistview_comment);
			} else {
				mlistview_comment.setVisibility(View.VISIBLE);
				// An ArrayAdapter built with only a layout id needs that layout to be a TextView.
				// It shows a single placeholder row in place of the comments.
				ArrayAdapter<String> gridAdapter = new ArrayAdapter<String>(Wine100InfoActivity.this,
						R.layout.shop_recommend_detail_no);
				gridAdapter.add("" + "  暂时还没有人做出评价");
				mlistview_comment.setAdapter(gridAdapter);
				mlistview_comment.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Fetches the detail for wine_info_id through LoadingDialog, passing any WSError to
	 * publishProgress for that class.
	 */
	private class GetWinesDetailTask extends LoadingDialog<String, Wine> {

		public GetWinesDetailTask(Activity activity, int loadingMsg, int failMsg) {
			super(activity, loadingMsg, failMsg);
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		public Wine doInBackground(String... arg0) {
			Wine wineinfo = null;
			try {
				wineinfo = MasterWineGet2ApiImpl.getWine100_detail(wine_info_id);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (WSError e) {
				publishProgress(e);
			}
			return wineinfo;
		}

		@Override
		public void doStuffWithResult(Wine wines_info) {
			// A null result leaves mWineInfo and favNum null, so the comment and like handlers do
			// nothing, and no comments are requested.
			if (wines_info != null) {
				mWineInfo = wines_info;
				getWineData(mWineInfo);
				// Comments are requested with the id from the response, and only after the header
				// has been filled.
				new GetWineCommentInfoForThisWine().execute(mWineInfo.getWineId());
			}
		}
	}

	/**
	 * Un-like request started by likeOnclick. onPostExecute is empty, so the outcome never reaches
	 * the UI.
	 */
	class WineInfoCancelTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			try {
				// This uses wine_info_id, the id from the intent, not mWineId from the response. A
				// WSError is dropped and the optimistic UI change is not undone.
				MasterWineGet2ApiImpl.userLikeCancel(wine_info_id);
				Log.e("WineInfoActivity", "===========Cancel===" + wine_info_id + "\t shopId = " + shopId);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (WSError e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

		}

	}

	/**
	 * Like request started by likeOnclick for wine_info_id. Errors are swallowed and onPostExecute
	 * does nothing, so the screen keeps the state the click already showed.
	 */
	class WineInfoTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			try {
				MasterWineGet2ApiImpl.userLike(wine_info_id, 0);

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (WSError e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

		}
	}

}
