/*
 * Shows one wine's detail page. onCreate reads the integer extra "id", configures the social share
 * controller and its two custom platforms, then initUI attaches an inflated header and footer to
 * the comment ListView and starts GetWinesDetailTask. When that task returns a WineInfo, it is
 * kept in mWineInfo, getWineData fills the widgets and caches the values the click handlers need,
 * and GetWineCommentInfoForThisWine then fills the list. The like and comment handlers do nothing
 * until that load has succeeded. Like changes are sent in the background while the shown count
 * changes at once, and a comment screen returning result 1 reloads the comments.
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
import android.view.View.OnClickListener;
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
import com.android.masterwine.netapi.WineCommentInfo;
import com.android.masterwine.netapi.WineInfo;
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
import com.umeng.socialize.controller.listener.SocializeListeners.OnCustomPlatformClickListener;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.sso.SinaSsoHandler;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;

/**
 * 酒的详细信息页
 */
public class WineInfoActivity extends BaseActivity {
	/**
	 * Serves as the log tag and also as the descriptor under which the social service instance is
	 * obtained in onCreate.
	 */
	private static final String TAG = "WineInfoActivity";
	/**
	 * Sweetness tag values matched exactly in getWineData and shown as level images l1 to l4 in
	 * this order.
	 */
	private static final String DRY_MOUDLE = "干型";
	private static final String BAN_GAN = "半干";
	private static final String SEMI_SWEET = "半甜";
	private static final String SWEET = "甜型";
	/**
	 * Astringency tag values, shown as none, l1, l2 and l4; no value maps to l3.
	 */
	private static final String NOT_ASTRINGENT = "不涩";
	private static final String SLIGHTLY_ASTRINGENT = "微涩";
	private static final String ACERBITY = "中涩";
	private static final String VERY_ASTRINGENT = "很涩";
	/**
	 * Acidity tag values, shown as l1, l2 and l4.
	 */
	private static final String LOW_ACID = "低酸";
	private static final String ACID = "中酸";
	private static final String PERACID = "高酸";

	/**
	 * The header and footer are separate inflated views added to the ListView, so most detail
	 * widgets are looked up inside them rather than in the activity layout.
	 */
	private View wine_detail_header;
	private View wine_detail_footer;
	private ImageView img_se;
	private ImageView img_tian;

	private ImageView img_suan;
	private LinearLayout linear_se;
	private LinearLayout linear_tian;
	private LinearLayout linear_suan;
	private LinearLayout linear_coupoinicon_house;
	private LinearLayout linear_like;
	private LinearLayout linear_recommend;
	private LinearLayout share;
	private LinearLayout mwine_comment; // 点评
	/**
	 * Holds the header, the comment rows and the footer; it has no adapter until the comment task
	 * finishes.
	 */
	private ListView mlistview_comment;
	private RemoteImageView mwine_image;
	private ImageView wine_img_glass_big;
	private ImageView pinkwine_img;
	private ImageView like_img;
	private ImageView wine_img_like;
	private ImageView img_award;
	private TextView mwine_chinese_name;
	private TextView mwine_english_name;
	private TextView mwine_award_text_2;
	private TextView mwine_price;
	private TextView mwine_price_origin;
	private TextView mtitletext;
	private TextView tv_like;
	private TextView tv_collocation;
	private TextView tv_jiuzhuang;
	private TextView tv_country;
	private TextView tv_kinds;
	private TextView tv_year;
	private TextView tv_product;
	private TextView tv_pingzhong;
	private TextView tv_jiujing;
	private TextView tv_recommend;
	private TextView tv_wine_detail_1;
	private TextView tv_wine_detail_2;
	private TextView tv_wine_detail_3;

	private ImageView mbackimageview;

	/**
	 * Null until GetWinesDetailTask succeeds; the comment handler checks it, and onActivityResult
	 * uses it because a comment can only be started after the load.
	 */
	private WineInfo mWineInfo;
	private WineCommentListViewAdapter mWineCommentAdapter;
	private WineCommentInfo[] wines_comment;

	/**
	 * Boxed so that null can mark "detail not loaded"; the like handler returns early in that case
	 * and otherwise changes it locally on each click.
	 */
	private Integer favNum;
	/**
	 * skuId and shopId are both sent by WineInfoTask, but WineInfoCancelTask sends only skuId.
	 */
	private Integer skuId;
	private Integer shopId;

	/**
	 * Counts like clicks on this page and is never reset; its parity, with hasFavor, picks like or
	 * cancel.
	 */
	private int numOnclik = 0;
	/**
	 * Id received from the launching intent and used to fetch the detail, whereas mWineId is the
	 * wine id returned by the server and used for comments.
	 */
	private int wine_info_id;
	private int mWineId;
	private String i_chinese_name;
	/**
	 * Favor state as loaded from the server; it is not updated by clicks, which is why the click
	 * parity is needed.
	 */
	private String hasFavor;
	/**
	 * Picture URL without the display suffix; shareClick derives its cached file name from it.
	 */
	private String shareUrl;
	private String editSay;

	/**
	 * Configured in onCreate before weixin() registers platforms on it, and used later by
	 * shareClick to open the share panel.
	 */
	private UMSocialService controller;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wine_detail_info_layout_2);
		Bundle bundle = this.getIntent().getExtras();
		wine_info_id = bundle.getInt("id");
		// The controller must be set up before weixin() runs, because the custom platforms are
		// added to this same instance.
		controller = UMServiceFactory.getUMSocialService(TAG,
				RequestType.SOCIAL);
		controller.getConfig().setSinaSsoHandler(new SinaSsoHandler());
		SocializeConfig socializeConfig = controller.getConfig();
		socializeConfig.setPlatforms(SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT);
		socializeConfig.setShareMail(false);
		socializeConfig.setDefaultShareLocation(true);
		weixin();
		// Called last, since it starts the network load whose result needs the controller and
		// every widget already in place.
		initUI();

	}

	public void initUI() {

		// Inflated with no parent, so the list will own these views once they are added as header
		// and footer.
		wine_detail_header = LayoutInflater.from(this).inflate(
				R.layout.wine_detail_info_layout_2_header, null);
		wine_detail_footer = LayoutInflater.from(this).inflate(
				R.layout.wine_detail_info_layout_2_footer, null);
		mlistview_comment = (ListView) findViewById(R.id.listview_comment);

		// add a header View
		mlistview_comment.addHeaderView(wine_detail_header);
		// Header and footer are added before any adapter is set, which older ListView versions
		// require; adapters are only set later by the comment task.
		mlistview_comment.addFooterView(wine_detail_footer);

		mtitletext = (TextView) findViewById(R.id.title_text);
		mtitletext.setText(R.string.wine_detail_info);

		mbackimageview = (ImageView) findViewById(R.id.back_imageview);
		mbackimageview.setOnClickListener(mBackOnclick);

		// Searched within the header view that contains them; tv_collocation is the only one taken
		// from the footer.
		mwine_chinese_name = (TextView) wine_detail_header
				.findViewById(R.id.wine_chinese_name);
		mwine_english_name = (TextView) wine_detail_header
				.findViewById(R.id.wine_english_name);
		tv_like = (TextView) wine_detail_header.findViewById(R.id.tv_like);
		tv_collocation = (TextView) wine_detail_footer
				.findViewById(R.id.tv_collocation);
		mwine_award_text_2 = (TextView) wine_detail_header
				.findViewById(R.id.wine_award_text_2);
		mwine_image = (RemoteImageView) wine_detail_header
				.findViewById(R.id.wine_image);
		img_se = (ImageView) wine_detail_header.findViewById(R.id.img_se);
		img_suan = (ImageView) wine_detail_header.findViewById(R.id.img_suan);
		img_tian = (ImageView) wine_detail_header.findViewById(R.id.img_tian);
		pinkwine_img = (ImageView) wine_detail_header
				.findViewById(R.id.pinkwine_img);
		img_award = (ImageView) wine_detail_header.findViewById(R.id.img_award);
		// like_img and the like, comment, share and recommend containers belong to the activity
		// layout, so the like icon exists twice and every like change updates both like_img and
		// wine_img_like.
		like_img = (ImageView) findViewById(R.id.like_img);
		wine_img_like = (ImageView) wine_detail_header
				.findViewById(R.id.wine_img_like);
		wine_img_glass_big = (ImageView) wine_detail_header
				.findViewById(R.id.wine_image_glass_big);
		mwine_price_origin = (TextView) wine_detail_header
				.findViewById(R.id.wine_price_origin);
		mwine_price = (TextView) wine_detail_header
				.findViewById(R.id.wine_price);
		tv_country = (TextView) wine_detail_header.findViewById(R.id.tv_country);
		tv_jiujing = (TextView) wine_detail_header.findViewById(R.id.tv_jiujing);
		tv_kinds = (TextView) wine_detail_header.findViewById(R.id.tv_kinds);
		tv_pingzhong = (TextView) wine_detail_header
				.findViewById(R.id.tv_pingzhong);
		tv_product = (TextView) wine_detail_header.findViewById(R.id.tv_product);
		tv_year = (TextView) wine_detail_header.findViewById(R.id.tv_year);
		tv_jiuzhuang = (TextView) wine_detail_header
				.findViewById(R.id.tv_jiuzhuang);
		tv_wine_detail_1 = (TextView) wine_detail_header
				.findViewById(R.id.tv_wine_detail_1);
		tv_wine_detail_2 = (TextView) wine_detail_header
				.findViewById(R.id.tv_wine_detail_2);
		tv_wine_detail_3 = (TextView) wine_detail_header
				.findViewById(R.id.tv_wine_detail_3);
		mwine_comment = (LinearLayout) findViewById(R.id.comment);
		linear_suan = (LinearLayout) wine_detail_header
				.findViewById(R.id.linear_suan);
		linear_se = (LinearLayout) wine_detail_header
				.findViewById(R.id.linear_se);
		linear_tian = (LinearLayout) wine_detail_header
				.findViewById(R.id.linear_tian);
		linear_coupoinicon_house = (LinearLayout) wine_detail_header
				.findViewById(R.id.linear_shop_house);
		linear_like = (LinearLayout) findViewById(R.id.linear_like);
		linear_recommend = (LinearLayout) findViewById(R.id.linear_tuijian);
		tv_recommend = (TextView) findViewById(R.id.tv_tuijian);
		share = (LinearLayout) findViewById(R.id.share);
		// Created here but bound to the list only when a non-empty comment array arrives.
		mWineCommentAdapter = new WineCommentListViewAdapter(this);

		share.setOnClickListener(shareOnclick);
		linear_like.setOnClickListener(likeOnclick);
		mwine_comment.setOnClickListener(commentOnclick);
		// Started after every widget and listener is set, so the result callback can fill them
		// right away.
		new GetWinesDetailTask(this, R.string.searching_wines_in_this_shop,
				R.string.searching_fail).execute();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The analytics session is resumed here and paused in onPause, so the two calls stay
		// paired.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Called only from GetWinesDetailTask once a non-null result arrives; it writes the server
	 * fields into widgets and into the fields the handlers later read (skuId, shopId, favNum,
	 * editSay, hasFavor, mWineId, shareUrl, i_chinese_name).
	 */
	public void getWineData(final WineInfo mWineInfo) {
		String i_english_name;
		String i_award_medal;
		String i_conventionalPrice;
		String i_promotionPrice;
		String i_isPromotion;
		// Kept in a field because shareClick and the custom platform listeners read it at click
		// time.
		i_chinese_name = mWineInfo.get_wineCnname();
		i_english_name = mWineInfo.get_wineEnname();
		i_award_medal = mWineInfo.get_awards();
		i_conventionalPrice = mWineInfo.get_conventionalPrice();
		i_promotionPrice = mWineInfo.get_promotionPrice();
		i_isPromotion = mWineInfo.get_isPromotion();
		skuId = mWineInfo.get_skuId();
		shopId = mWineInfo.get_shopId();
		favNum = mWineInfo.getFavorNum();
		editSay = mWineInfo.getEditSay();
		String wineKindsInfo = mWineInfo.get_wineKindsValue();
		String acidTag = mWineInfo.getAcidTag(); // 酸
		String sweetTag = mWineInfo.getSweetTag();// 糖
		String[] detailTags = mWineInfo.getDetailTags(); // 详细标签
		// Up to three tags are shown in order; e.g. two tags fill and show the first two views,
		// while four or more hit the default branch and show none, leaving the views as the layout
		// defines them.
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
				break;
			}
		}

		String bitternessTag = mWineInfo.getBitternessTag(); // 涩
		String dishesSuggestion = mWineInfo.getDishesSuggestion(); // 搭配推荐

		hasFavor = mWineInfo.getHasFavor();
		// Only the exact value "y" counts as liked; blank, the literal text "null" or any other
		// value shows the unliked icon.
		if (StringUtils.isNotBlank(hasFavor) && !"null".equals(hasFavor)
				&& "y".equals(hasFavor)) {
			like_img.setImageResource(R.drawable.like_3);
			wine_img_like.setImageResource(R.drawable.like_3);

		} else {
			like_img.setImageResource(R.drawable.like_2);
			wine_img_like.setImageResource(R.drawable.like_2);
		}

		// The server may send the literal text "null", which is treated like a blank value and
		// replaced by the string resource.
		if (StringUtils.isNotBlank(dishesSuggestion)
				&& !"null".equals(dishesSuggestion)) {
			tv_collocation.setText(dishesSuggestion);
		} else {
			tv_collocation.setText("" + getString(R.string.no_find_wine));
		}

		// The row is visible whenever a tag is present, even if it matches no constant, in which
		// case img_se keeps its layout image; e.g. "很涩" selects l4.
		if (StringUtils.isNotBlank(bitternessTag)
				&& !"null".equals(bitternessTag)) {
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

		// type 为 house 时显示对应标签
		String isCoupon = mWineInfo.get_type();
		if (StringUtils.isNotBlank(isCoupon) && !"null".equals(isCoupon)
				&& "house".equals(isCoupon)) {
			linear_coupoinicon_house.setVisibility(View.VISIBLE);
		} else {
			// Hidden for any type other than exactly "house", including blank or "null".
			linear_coupoinicon_house.setVisibility(View.GONE);
		}

		// Same pattern as astringency: present tag shows the row, an unmatched value keeps the
		// layout image.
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
		// Only three acidity values are matched, so l3 is never chosen here.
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

		// Stored for the comment handler, which passes it to AddCommentActivity as a string.
		mWineId = mWineInfo.get_wineId();
		mwine_image.setDefaultImage(R.drawable.default_pic);
		// The display URL gets a fixed suffix, while shareUrl below keeps the bare URL.
		mwine_image.setImageUrl(mWineInfo.get_pic() + "!400.320");
		mwine_image.SetCircleImageView(false);
		shareUrl = mWineInfo.get_pic();
		wine_img_glass_big.setOnClickListener(wineImageOnclick);
		mwine_chinese_name.setText(i_chinese_name);
		mwine_english_name.setText(i_english_name);
		tv_like.setText("" + favNum);
		// Unlike the other fields, only null and empty are checked here, so the literal text
		// "null" would be shown.
		if (editSay != null && !"".equals(editSay)) {
			linear_recommend.setVisibility(View.VISIBLE);
			tv_recommend.setText(editSay);
		} else {
			linear_recommend.setVisibility(View.GONE);
		}

		// White and red kinds get their own icons; every other value, including an unexpected one,
		// gets the pink icon.
		if (wineKindsInfo.equals("白葡萄酒")) {
			pinkwine_img.setImageResource(R.drawable.whitewine);
		} else if (wineKindsInfo.equals("红葡萄酒")) {
			pinkwine_img.setImageResource(R.drawable.redwine);
		} else {
			pinkwine_img.setImageResource(R.drawable.pinkwine);
		}

		// Gold, silver and bronze need an exact match, the special award only a substring; with no
		// match, the image and text stay as in the layout.
		if (i_award_medal.equals("金奖")) {
			img_award.setImageResource(R.drawable.gold_medal);
			mwine_award_text_2.setText("WINE100金奖 ");
		} else if (i_award_medal.equals("银奖")) {
			img_award.setImageResource(R.drawable.silver_medal);
			mwine_award_text_2.setText("WINE100银奖 ");
		} else if (i_award_medal.equals("铜奖")) {
			img_award.setImageResource(R.drawable.copper_medal);
			mwine_award_text_2.setText("WINE100铜奖 ");
		} else if (i_award_medal.contains("特别奖")) {
			img_award.setImageResource(R.drawable.other);
			mwine_award_text_2.setText("WINE100特别奖 ");

		}
		// A blank regular price shows a grey placeholder. Otherwise, with promotion flag "y", e.g.
		// regular "199" and promotion "159", the origin view shows "￥199" and the main price
		// "￥159"; without the flag only the regular price is shown.
		if (StringUtils.isBlank(i_conventionalPrice)) {
			mwine_price.setText("价格暂无");
			mwine_price.setTextColor(Color.rgb(128, 128, 128));
		} else {
			if (!StringUtils.isBlank(i_isPromotion)
					&& i_isPromotion.equals("y")) {
				mwine_price_origin.setVisibility(View.VISIBLE);
				mwine_price_origin.setText("￥" + i_conventionalPrice);
				mwine_price.setText("￥" + i_promotionPrice);
			} else {
				mwine_price.setText("￥" + i_conventionalPrice);
			}
		}

		// Concatenating with "" turns a null field into the text "null" instead of throwing.
		tv_jiuzhuang.setText("" + mWineInfo.get_wineryValue());
		tv_country.setText(mWineInfo.get_countryValue() + "");
		tv_kinds.setText("" + mWineInfo.get_wineKindsValue());
		tv_year.setText("" + mWineInfo.get_pickingYear());
		tv_product.setText("" + mWineInfo.get_regionValue());
		tv_pingzhong.setText("" + mWineInfo.get_mainGrapeVarietiesValue());
		tv_jiujing.setText("" + mWineInfo.get_alcoholicStrength());
	}

	// 大图
	private OnClickListener wineImageOnclick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			// Registered only in getWineData, so mWineInfo is already set when this runs; the bare
			// picture URL is passed under the key "wine__info_url".
			intent.setClass(WineInfoActivity.this, PartyViewPagerActivity.class);
			intent.putExtra("wine__info_url", mWineInfo.get_pic());
			startActivity(intent);
		}
	};
	// 喜欢
	private OnClickListener likeOnclick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// A user counts as logged in only when the stored "logined" value is exactly "true";
			// any other value goes to the login screen.
			String isLogin = SharePreferenceUtil
					.getStringValueByKey("logined");
			if (StringUtils.isNotBlank(isLogin) && !"null".equals(isLogin)
					&& isLogin.equals("true")) {
				// The click count's parity, together with the favor state loaded with the page,
				// decides each action. If the page loaded as liked, odd clicks cancel and even
				// clicks like again; otherwise odd clicks like and even clicks cancel. For
				// example, loaded with "y", the first click (count 1) cancels and the second
				// (count 2) likes. Until the detail has loaded (or when its load failed) there is no
				// count or like state to change.
				if (favNum == null) {
					return;
				}
				numOnclik++;
				if (StringUtils.isNotBlank(hasFavor)
						&& !"null".equals(hasFavor) && "y".equals(hasFavor)) {
					if (numOnclik % 2 == 1) {
						WineInfoCancelTask mWineInfoCancelTask = new WineInfoCancelTask();
						mWineInfoCancelTask.execute();
						// The count and icons change immediately; the background request result is
						// not awaited or used to adjust them.
						favNum--;
						tv_like.setText("" + favNum);
						like_img.setImageResource(R.drawable.like_2);
						wine_img_like.setImageResource(R.drawable.like_2);
					} else {
						WineInfoTask mWineInfoTask = new WineInfoTask();
						mWineInfoTask.execute();
						favNum++;
						tv_like.setText("" + favNum);
						like_img.setImageResource(R.drawable.like_3);
						wine_img_like.setImageResource(R.drawable.like_3);
					}
				} else {
					if (numOnclik % 2 == 1) {
						WineInfoTask mWineInfoTask = new WineInfoTask();
						mWineInfoTask.execute();
						favNum++;
						tv_like.setText("" + favNum);
						like_img.setImageResource(R.drawable.like_3);
						wine_img_like.setImageResource(R.drawable.like_3);
					} else {
						WineInfoCancelTask mWineInfoCancelTask = new WineInfoCancelTask();
						mWineInfoCancelTask.execute();
						favNum--;
						tv_like.setText("" + favNum);
						like_img.setImageResource(R.drawable.like_2);
						wine_img_like.setImageResource(R.drawable.like_2);
					}
				}
			} else {
				goToLogin();
			}

		}
	};

	// 分享
	private OnClickListener shareOnclick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Delegates to shareClick, which works even before the detail loads, using placeholder
			// text and the bundled image.
			shareClick();
		}
	};

	// 后退
	private OnClickListener mBackOnclick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			WineInfoActivity.this.finish();
		}
	};

	// 评论

	private OnClickListener commentOnclick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			String isLogin = SharePreferenceUtil
					.getStringValueByKey("logined");
			if (StringUtils.isNotBlank(isLogin) && !"null".equals(isLogin)
					&& isLogin.equals("true")) {
				// Without the loaded detail there is no wine id to comment on (mWineId is 0).
				if (mWineInfo == null) {
					return;
				}
				Intent addCommentIntent = new Intent(WineInfoActivity.this,
						AddCommentActivity.class);
				addCommentIntent.putExtra("id", String.valueOf(mWineId));
				addCommentIntent.putExtra("type", "sku");
				// Request code 600 is the one onActivityResult reacts to by reloading comments.
				startActivityForResult(addCommentIntent, 600);
			} else {
				goToLogin();
			}

		}
	};

	// 跳转到登录页
	public void goToLogin() {

		// Started with request code 200, which onActivityResult does not handle, so it falls
		// through to the superclass call.
		Intent intentBespoke = new Intent(WineInfoActivity.this, ShopsLogin.class);
		Bundle bundel = new Bundle();
		bundel.putString("wineinfo_mine", "wineinfo_mine");
		intentBespoke.putExtras(bundel);
		startActivityForResult(intentBespoke, 200);
	}

	public void shareClick() {
		try {
			// Before the detail loads, i_chinese_name is null and the text contains "null" in its
			// place.
			String shareContent = "刚刚喝了," + i_chinese_name
					+ ",口感柔顺，感觉味道不错,我非常喜欢,推荐你也尝尝！更多葡萄酒推荐请戳我：http://wine-app.example/d  _分享自葡萄汇客户端 @葡萄汇";
			controller.setShareContent(shareContent);
			UMImage shareImage;
			if (StringUtils.isNotBlank(shareUrl) && !"null".equals(shareUrl)) {
				// The bitmap is read from the file RemoteImageView would have cached for shareUrl;
				// without a URL the bundled image is used instead. Any exception here is printed
				// and the share panel is not opened.
				String fileName = RemoteImageView
						.convertUrlToFileName(shareUrl);
				String dir = RemoteImageView.getDirectory(fileName);
				String pathFileName = dir + "/" + fileName;
				Bitmap bitmap = BitmapFactory.decodeFile(pathFileName);
				shareImage = new UMImage(WineInfoActivity.this, bitmap);
			} else {
				shareImage = new UMImage(WineInfoActivity.this,
						R.drawable.eventpic2);
			}
			controller.setShareMedia(shareImage);
			controller.openShare(WineInfoActivity.this, false);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds two custom sharing platforms to controller; the boolean argument differs between them.
	 * Each click listener copies the current Chinese name into the static CONTENT_TITLE at click
	 * time, so it reflects whichever wine is loaded when tapped.
	 */
	public void weixin() {
		UMWXHandler mWXHandler = UMServiceFactory
				.getUMWXHandler(WineInfoActivity.this);
		mWXHandler.addWXCustomPlatform(controller, "微信", R.drawable.weixin_icon,
				false, new OnCustomPlatformClickListener() {
					@Override
					public void onClick(CustomPlatform cp, String text,
							UMediaObject media) {
						UMWXHandler.CONTENT_TITLE = i_chinese_name;

					}
				});

		mWXHandler.addWXCustomPlatform(controller, "朋友圈",
				R.drawable.weixin_pengyou_icon, true,
				new OnCustomPlatformClickListener() {
					@Override
					public void onClick(CustomPlatform cp, String text,
							UMediaObject media) {
						UMWXHandler.CONTENT_TITLE = i_chinese_name;

					}
				});
	}

	/* 判断是否点评,若点评则更新点评信息 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Only request 600 returning result 1 with data reloads comments; mWineInfo is non-null
		// here because the comment screen is launched only after the detail load. Every result
		// still reaches the superclass.
		switch (requestCode) {
		case 600:// 点评页返回
			if (resultCode == 1 && intent != null) {
				GetWineCommentInfoForThisWine getWineCommentInfoForThisWine = new GetWineCommentInfoForThisWine();
				getWineCommentInfoForThisWine.execute(mWineInfo.get_wineId());
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * 获取该酒的详细信息
	 * 
	 */
	private class GetWinesDetailTask extends
			LoadingDialog<String, WineInfo> {
		/**
		 * The two string resource ids are the loading and failure messages handed to the
		 * LoadingDialog base.
		 */
		public GetWinesDetailTask(Activity activity, int loadingMsg,
				int failMsg) {
			super(activity, loadingMsg, failMsg);

		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		public WineInfo doInBackground(String... params) {
			MasterWineGet2ApiImpl server = new MasterWineGet2ApiImpl();
			WineInfo wineinfo = null;
			try {
				// A JSONException yields a null result; a WSError is passed to publishProgress for
				// the base class and also yields null.
				wineinfo = server.getWineInfoByWineID(wine_info_id);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (WSError e) {
				publishProgress(e);
			}
			return wineinfo;

		}

		@Override
		public void doStuffWithResult(WineInfo wines_info) {
			// On a null result nothing is filled and mWineInfo stays null, which keeps the like
			// and comment actions inert; on success the comment load is chained after the widgets
			// are filled.
			if (wines_info != null) {
				mWineInfo = wines_info;
				getWineData(mWineInfo);
				GetWineCommentInfoForThisWine getWineCommentInfoForThisWine = new GetWineCommentInfoForThisWine();
				getWineCommentInfoForThisWine
						.execute(mWineInfo.get_wineId());

			}
		}

	}

	/**
	 * 该酒的所有评论
	 * 
	 */
	private class GetWineCommentInfoForThisWine extends
			AsyncTask<Integer, WSError, WineCommentInfo[]> {

		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(WSError... err) {
			// Errors reported through publishProgress get no handling beyond the superclass, so a
			// failed load ends in the empty-list row.
			super.onProgressUpdate(err);

		}

		@Override
		public WineCommentInfo[] doInBackground(Integer... args) {
			// Expects exactly one argument, the wine id; both callers pass mWineInfo.get_wineId().
			Integer wine_id = args[0];
			MasterWineGet2ApiImpl server = new MasterWineGet2ApiImpl();
			WineCommentInfo[] array_wine_comment_info = null;
			try {
				array_wine_comment_info = server
						.getWineCommentInfoForThisWine(wine_id);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (WSError e) {
				publishProgress(e);
			}
			return array_wine_comment_info;

		}

		@Override
		public void onPostExecute(WineCommentInfo[] array_wine_comment_info) {

			// A non-empty array binds the comment adapter; null or empty shows a single message
			// row instead. Each reload replaces the adapter, while header and footer remain.
			if (array_wine_comment_info != null
					&& array_wine_comment_info.length > 0) {
				wines_comment = array_wine_comment_info;
				Log.e(TAG, "wines_comment= =  " + wines_comment.length);
				mlistview_comment.setVisibility(View.VISIBLE);
				mWineCommentAdapter.setList(wines_comment);
				mlistview_comment.setAdapter(mWineCommentAdapter);
				mWineCommentAdapter.setListView(mlistview_comment);

			} else {
				// ArrayAdapter with only a layout id needs that layout's root to be a TextView to
				// display the message.
				ArrayAdapter<String> arr = new ArrayAdapter<String>(
						WineInfoActivity.this,
						R.layout.shop_recommend_detail_no);
				mlistview_comment.setVisibility(View.VISIBLE);
				arr.add("  " + "暂时还没有人做出评价");
				mlistview_comment.setAdapter(arr);
				mlistview_comment.setVisibility(View.VISIBLE);

			}
		}

	}

	/**
	 * Sends a like for skuId and shopId in the background; errors are printed or ignored, and the
	 * count already shown is left unchanged.
	 */
	class WineInfoTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				MasterWineGet2ApiImpl.userLike(skuId,shopId);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (WSError e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void v) {
		}
	}

	/**
	 * Sends a like cancellation with only skuId; as with WineInfoTask, its outcome does not touch
	 * the UI.
	 */
	class WineInfoCancelTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				MasterWineGet2ApiImpl.userLikeCancel(skuId);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (WSError e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void v) {
		}
	}

}
