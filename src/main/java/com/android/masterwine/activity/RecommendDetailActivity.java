/*
 * Shows one recommendation in detail: a swipeable photo gallery with page dots, then the title,
 * editor, text, like and comment counts, and a bottom bar whose buttons depend on the
 * recommendation's type. initUI reads the id from the intent. loadData fetches the detail on a
 * worker thread and passes it through listHandler_default to detail_Data, which fills the fields
 * that the click listeners later read (shopId, offerId, activityId, taobaoUrl, hasFav, favNum,
 * isResvered, state). Likes, cancels and reservation checks run as background tasks that update
 * the screen when they finish. Actions that need a signed-in user open ShopsLogin with request
 * code 200 and carry on in onActivityResult. Most screen views and clicks also start a PrintTask
 * that sends an event URL built from the recommendation id.
 */
package com.android.masterwine.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.masterwine.BaseActivity;
import com.android.masterwine.MasterWineApplication;
import com.android.masterwine.R;
import com.android.masterwine.adapter.ViewPageAdapterRecommand;
import com.android.masterwine.dialog.LoadingDialog;
import com.android.masterwine.netapi.WSError;
import com.android.masterwine.netapi.impl.MasterWineGet2ApiImpl;
import com.android.masterwine.netapi.util.Constant;
import com.android.masterwine.netapi.util.SharePreferenceUtil;
import com.android.masterwine.util.MasterWineHttpClient_V2;
import com.android.masterwine.widget.HackyViewPager;
import com.android.masterwine.widget.RemoteImageView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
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

import java.util.ArrayList;
import java.util.List;

import mobi.beldara.bean.common.Photo;
import mobi.beldara.bean.promotion.PromotionInfo;
import mobi.beldara.bean.recommend.ActivityInfo;
import mobi.beldara.bean.recommend.RecommendDetail;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to its own gallery through ViewPager.OnPageChangeListener, so onPageSelected can move
 * the highlighted dot when the user swipes.
 */
public class RecommendDetailActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener {
	private HackyViewPager mViewPager;
	private ViewPageAdapterRecommand mPageAdapter;
	private List<View> shop_Views;
	private List<String> imglist;
	private List<Photo> listPhoto;
	/**
	 * One dot per gallery page, built by initPoint. The dot of the page on screen is the disabled
	 * one.
	 */
	private ImageView mImageViews[];
	private int mViewCount;
	/**
	 * Index of the page whose dot is disabled. It starts at 0 in initPoint and only setCurPoint
	 * changes it.
	 */
	private int mCurSel;
	private LinearLayout linearLayout;
	private RemoteImageView img_recommend;

	/**
	 * Recommendation id taken from the intent extras. It is used for the detail load, the like
	 * request, and every event URL sent by this screen.
	 */
	private Integer id;
	/**
	 * offerId, activityId and shopId come from detail_Data. A value of 0 hides the matching detail
	 * row there.
	 */
	private Integer offerId;
	private Integer activityId;
	private Integer price;
	private String recommendTitle;

	private TextView mTv_youhui_recommend;
	private TextView mshop_recommend_price;
	private Button mbt_buy_01;
	private Button mbt_buy_02;
	private TextView shop_recommend_title;
	private TextView shop_recommend_content;
	private TextView recommend_user_name;
	private TextView tv_comment_num;
	private LinearLayout linear_youhui;
	private Button shopinfo_button;
	private ImageView mbackimageview;
	private TextView mTv_lightsport_recommend;
	private Integer recommend_detail_id;
	private Integer shopId;
	private String recommend_words;
	private String time;
	private String tel;
	private RemoteImageView recommend_user_img;
	private String taobaoUrl;
	private PromotionInfo mPromotion;
	private ActivityInfo mactivityInfo;
	/**
	 * Phase of an activity-type recommendation. detail_Data handles "finished", "newly" and
	 * "begining" and treats any other value as a plain register button. status is compared with
	 * CLOSE to detect a full activity.
	 */
	private String state;
	private String status;
	private TextView mTv_recommend_1;
	private ImageView img_recommend_1;
	/**
	 * Holds "y" or "n" as loaded from the server. It is not updated after a like or cancel.
	 * mlinear_likeOnclick combines it with num to decide what the next tap does.
	 */
	private String hasFav;
	private TextView mtitletext;
	private RelativeLayout mrelative_first;
	private RelativeLayout mrelative_second;
	private TextView mtv_remain_time;
	private boolean likeFlag = true;
	/**
	 * Like count shown as the number followed by the like_num string. WineInfoTask raises it and
	 * WineInfoCancelTask lowers it.
	 */
	private Integer favNum;
	public static final String OPEN = "open";
	public static final String CLOSE = "close";
	public static final String TAGBAO = "taobao";
	private static final String RECOMMEND = "recommend";
	private static final String OFFER_IN_SHOP = "offer_in_shop";
	private static final String SHOP = "shop";
	private static final String ACTIVITY = "activity";

	private View list_footer;
	private ProgressBar foot_progress;
	private TextView tv_foot_more;

	/**
	 * Server fields may carry the literal text "null". Each check here treats that text the same
	 * as a blank value.
	 */
	protected static final String NULL = "null";

	/**
	 * Result codes of the reservation check in BespokeInfoTask: 200 shows the success dialog, 300
	 * offers a new login, and 303 reports a reservation that was already submitted.
	 */
	protected static final String SUCCESS_CODE = "200";
	protected static final String NO_SUCCESS_CODE = "300";
	protected static final String NO_SUCCESS_CODE_303 = "303";

	private RelativeLayout relative_shop_detail, relative_wine_detail,
			relative_shop_activity_detail;

	/**
	 * Set to "y" once the user holds a reservation, either from the loaded activity info or by
	 * listHandler after a 200 or 303 result. goToReserveOnclick then shows a toast instead of
	 * opening the form.
	 */
	private String isResvered;

	private static final String N = "n";
	private static final String Y = "y";

	/**
	 * Progress dialog for the detail load. The load handler, the async loader or the back key
	 * dismisses it.
	 */
	private ProgressDialog mDialog;

	private Integer commentNum;

	private String shareContent;
	private LinearLayout mlinear_comment;
	private LinearLayout linear_like;
	private LinearLayout mlinear_like;
	private LinearLayout linear_share;
	private LinearLayout linear_toolbar_bg;

	private UMSocialService controller;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_recommend_detail_v2);
		// The share controller must exist before weixin() runs, because both custom platforms
		// register on it. initUI runs last so the share setup is in place before loading starts.
		controller = UMServiceFactory.getUMSocialService("RecommendDetailActivity", RequestType.SOCIAL);
		controller.getConfig().setSinaSsoHandler(new SinaSsoHandler());
		SocializeConfig socializeConfig = controller.getConfig();
		socializeConfig.setPlatforms(SHARE_MEDIA.SINA,SHARE_MEDIA.TENCENT);//设置分享列表
		socializeConfig.setShareMail(false);
		socializeConfig.setDefaultShareLocation(true);
		weixin();
		initUI();
	}

	public void initUI() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			id = bundle.getInt("id");
		}
		// The footer view and its progress bar and text are only inflated and looked up here. They
		// are not added to the screen in this method.
		list_footer = getLayoutInflater()
				.inflate(R.layout.listview_footer, null);
		foot_progress = (ProgressBar) list_footer
				.findViewById(R.id.listview_foot_progress);
		tv_foot_more = (TextView) list_footer
				.findViewById(R.id.listview_foot_more);
		mtitletext = (TextView) findViewById(R.id.title_text);
		mtv_remain_time = (TextView) findViewById(R.id.remain_time_text);
		shopinfo_button = (Button) findViewById(R.id.shopinfo_button);
		mbt_buy_01 = (Button) findViewById(R.id.bt_buy_01);
		mbt_buy_02 = (Button) findViewById(R.id.bt_buy_02);
		shopinfo_button.setVisibility(Button.VISIBLE);
		shopinfo_button.setText("分享");
		mshop_recommend_price = (TextView) findViewById(R.id.shop_recommend_price);
		mTv_youhui_recommend = (TextView) findViewById(R.id.mTv_youhui_recommend);
		mTv_recommend_1 = (TextView) findViewById(R.id.tv_recommend_1);
		shop_recommend_title = (TextView) findViewById(R.id.shop_recommend_title);
		shop_recommend_content = (TextView) findViewById(R.id.shop_recommend_content);
		recommend_user_name = (TextView) findViewById(R.id.recommend_user_name);
		tv_comment_num = (TextView) findViewById(R.id.tv_comment_num);
		mTv_lightsport_recommend = (TextView) findViewById(R.id.mTv_lightsport_recommend);
		img_recommend_1 = (ImageView) findViewById(R.id.img_recommend_1);

		mbackimageview = (ImageView) findViewById(R.id.back_imageview);
		recommend_user_img = (RemoteImageView) findViewById(R.id.recommend_user_photo);

		mrelative_first = (RelativeLayout) findViewById(R.id.relative_first);
		mrelative_second = (RelativeLayout) findViewById(R.id.relative_second);

		relative_shop_detail = (RelativeLayout) findViewById(R.id.relative_shop_detail);
		relative_wine_detail = (RelativeLayout) findViewById(R.id.relative_wine_detail);
		relative_shop_activity_detail = (RelativeLayout) findViewById(R.id.relative_shop_activity_detail);

		linear_toolbar_bg=(LinearLayout) findViewById(R.id.linear_toolbar_bg);
		mlinear_comment = (LinearLayout) findViewById(R.id.mlinear_comment);
		mlinear_like = (LinearLayout) findViewById(R.id.mlinear_like);
		linear_share = (LinearLayout)findViewById(R.id.share);
		linear_like=(LinearLayout)findViewById(R.id.linear_like);
		linear_youhui=(LinearLayout)findViewById(R.id.linear_youhui);
		relative_shop_detail.setOnClickListener(relativeShopOnClick);
		relative_wine_detail.setOnClickListener(relativeWineOnClick);
		relative_shop_activity_detail
				.setOnClickListener(relativeActivityOnClick);
		shopinfo_button.setOnClickListener(shopinfo_buttonOnclick);
		mbackimageview.setOnClickListener(backOnClick);
		mtitletext.setText(R.string.recommend_detail);
		mlinear_like.setOnClickListener(mlinear_likeOnclick);
		mlinear_comment.setOnClickListener(mlinear_commentOnclick);
		// Starts the detail load. The SHOW event below is sent separately, whether or not the load
		// succeeds.
		loadData(id);
		String url = Constant.BASTPATH_DADIAN + "?SHOW=recDetail&recDetailId=" + id;
		new PrintTask().execute(url);
	}

	private View.OnClickListener shopinfo_buttonOnclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// shareClick reads recommend_words and imglist, so the share text and image reflect
			// whatever detail_Data has loaded when the button is tapped.
			shareClick();
			String url = Constant.BASTPATH_DADIAN + "?CLK=recDetail&recDetailId=" + id + "&shareAction=shareView";
			new PrintTask().execute(url);
		}
	};

	/**
	 * Counts like-area taps by a signed-in user while this screen is open. Its parity, together
	 * with hasFav, decides whether a tap likes or cancels.
	 */
	private int num = 0;

	private View.OnClickListener mlinear_likeOnclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String valueCookie = SharePreferenceUtil
					.getStringValueByKey("logined");
			if (valueCookie != null && valueCookie.equals("true")) {
				// Trace with hasFav "n": tap 1 gives num 1 (odd), which sends a like; tap 2 gives
				// num 2 (even), which cancels; tap 3 likes again. With hasFav "y" the two branches
				// are swapped. If hasFav is blank or "null", the tap only raises num.
				num++;
				if (StringUtils.isNotBlank(hasFav) && !NULL.equals(hasFav)
						&& Y.equals(hasFav)) {
					if (num % 2 == 1) {
						// A cancel is sent only while the like count is not 0, so the shown count
						// is not lowered below zero by this path.
						if (favNum != 0) {
							new WineInfoCancelTask().execute(id);
						}
					} else {
						new WineInfoTask().execute();
					}
				} else if (StringUtils.isNotBlank(hasFav)
						&& !NULL.equals(hasFav) && N.equals(hasFav)) {
					if (num % 2 == 1) {
						new WineInfoTask().execute();
					} else {
						if (favNum != 0) {
							new WineInfoCancelTask().execute(id);
						}
					}
				}

			} else {
				// Signed-out users go to the login screen with request code 200. The result comes
				// back in onActivityResult.
				loginRecommendDetail();
			}
		}
	};

	private View.OnClickListener mlinear_commentOnclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent addCommentIntent = new Intent(RecommendDetailActivity.this,
					RecommendCommentActivity.class);
			Bundle bundel = new Bundle();
			// recommend_detail_id is only set once detail_Data has run; before that (still loading,
			// or the load failed) the comments are those of the id this screen was opened with.
			bundel.putInt("id", recommend_detail_id != null ? recommend_detail_id : id);
			addCommentIntent.putExtras(bundel);
			startActivity(addCommentIntent);
		}
	};

	private View.OnClickListener relativeShopOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(RecommendDetailActivity.this,
					ShopDetailActivity.class);
			// Passes shopId loaded by detail_Data. This row is visible only when shopId is not 0.
			intent.putExtra("shop_id", shopId);
			intent.putExtra("from_detail", "600_91");
			startActivity(intent);
			String url = Constant.BASTPATH_DADIAN + "?CLK=recDetail&recDetailId=" + id + "&shopAction=shopDetailView";
			new PrintTask().execute(url);
		}
	};

	private View.OnClickListener relativeWineOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(RecommendDetailActivity.this,
					WineInfoActivity.class);
			// offerId comes from detail_Data. This row is hidden when it is 0.
			intent.putExtra("id", offerId);
			startActivity(intent);
			String url = Constant.BASTPATH_DADIAN + "?CLK=recDetail&recDetailId=" + id + "&activityAction=wineDetailView";
			new PrintTask().execute(url);
		}
	};

	private View.OnClickListener relativeActivityOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(RecommendDetailActivity.this,
					PartyInfoActivity.class);
			intent.putExtra("PARTY_ID", activityId);
			startActivity(intent);
			String url = Constant.BASTPATH_DADIAN + "?CLK=recDetail&recDetailId=" + id + "&activityAction=activityDetailView";
			new PrintTask().execute(url);
		}
	};

	private View.OnClickListener backOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			RecommendDetailActivity.this.finish();
		}
	};

	/**
	 * Created as a field while the activity is built on the main thread, so handleMessage runs on
	 * the main thread. That lets detail_Data change views even though loadData posts from a worker
	 * thread.
	 */
	private Handler listHandler_default = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Error messages use what = -1: the loading dialog goes and the failure is shown. Only
			// what 20 carries a RecommendDetail.
			if (msg.what >= 0) {
				switch (msg.what) {
				case 20:
					RecommendDetail recommendDetail = (RecommendDetail) msg.obj;
					// Fills the screen before the dialog is dismissed. If detail_Data throws, the
					// dialog stays up until the back key closes it.
					detail_Data(recommendDetail);
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.dismiss();
					}
					break;
				default:
					break;
				}
			} else {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				Toast.makeText(RecommendDetailActivity.this,
						getString(R.string.searching_fail), Toast.LENGTH_SHORT)
						.show();
			}
		}
	};

	/**
	 * Shared login step for the like area. The extra "recommend_comment_like" goes to ShopsLogin,
	 * and its result arrives under request code 200.
	 */
	public void loginRecommendDetail() {
		Intent intentBespoke = new Intent(RecommendDetailActivity.this,
				ShopsLogin.class);
		Bundle bundel = new Bundle();
		bundel.putString("recommend_comment_like", "recommend_comment_like");
		intentBespoke.putExtras(bundel);
		startActivityForResult(intentBespoke, 200);
		String url = Constant.BASTPATH_DADIAN + "?CLK=recDetail&recDetailId=" + id + "&likeAction=loginView";
		new PrintTask().execute(url);
	}

	/**
	 * Attached to the first bar's button when the loaded activity is already reserved. It only
	 * shows a toast.
	 */
	private View.OnClickListener hasBaoMing = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Toast.makeText(RecommendDetailActivity.this,
					getString(R.string.sign_up_has_commit), Toast.LENGTH_SHORT)
					.show();
		}
	};

	private View.OnClickListener hasCloseActivity = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Toast.makeText(RecommendDetailActivity.this,
					getString(R.string.activity_has_closed), Toast.LENGTH_SHORT)
					.show();
		}
	};

	/**
	 * Attached only by the offer_in_shop branch of detail_Data, after taobaoUrl has been loaded.
	 */
	private View.OnClickListener buyOnclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String valueCookie = SharePreferenceUtil
					.getStringValueByKey("logined");
			if (valueCookie != null && valueCookie.equals("true")) {
				Intent taobaoUrlIntent = new Intent(
						RecommendDetailActivity.this, TaoBaoActivity.class);
				Bundle bundle = new Bundle();
				// TaoBaoActivity receives the purchase URL under the key TAGBAO ("taobao").
				bundle.putString(TAGBAO, taobaoUrl);
				taobaoUrlIntent.putExtras(bundle);
				startActivity(taobaoUrlIntent);
				String url = Constant.BASTPATH_DADIAN + "?CLK=recDetail&recDetailId=" + id + "&goBuyAction=taobaoView";
				new PrintTask().execute(url);
			} else {
				Intent intentBespoke = new Intent(
						RecommendDetailActivity.this, ShopsLogin.class);
				Bundle bundle = new Bundle();
				// On return, onActivityResult checks for "recommend_buy_back" in the result data
				// and then opens the purchase page itself.
				bundle.putString("recommend_buy", "recommend_buy");
				intentBespoke.putExtras(bundle);
				startActivityForResult(intentBespoke, 200);
				String url = Constant.BASTPATH_DADIAN + "?CLK=recDetail&recDetailId=" + id + "&goBuyAction=loginView";
				new PrintTask().execute(url);
			}
		}
	};

	/**
	 * Attached only in the shop branch of detail_Data, so shopId has been set before this runs.
	 */
	private View.OnClickListener mBt_02Onclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent wineInShopIntent = new Intent(RecommendDetailActivity.this,
					WinesInTheShopActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("SHOP_ID", shopId);
			wineInShopIntent.putExtras(bundle);
			startActivity(wineInShopIntent);
			String url = Constant.BASTPATH_DADIAN + "?CLK=recDetail&recDetailId=" + id + "&gogoAction=wineInShopView";
			new PrintTask().execute(url);
		}
	};

	/**
	 * Used by both bottom bars for activity recommendations. A signed-in user is checked first for
	 * an ended activity, then for an existing reservation, and only then sent to the contact form.
	 */
	private View.OnClickListener goToReserveOnclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String valueCookie = SharePreferenceUtil
					.getStringValueByKey("logined");
			if (valueCookie != null && valueCookie.equals("true")) {
				if (StringUtils.isNotBlank(state) && !"null".equals(state)
						&& "finished".equals(state)) {
					Toast.makeText(RecommendDetailActivity.this,
							"活动已结束",
							Toast.LENGTH_SHORT).show();
				} else {
					if (isResvered != null && isResvered.equals("y")) {
						Toast.makeText(RecommendDetailActivity.this,
								getString(R.string.sign_up_has_commit),
								Toast.LENGTH_SHORT).show();
					} else {
						Intent intentAddContact = new Intent(
								RecommendDetailActivity.this,
								AddContactActivity.class);
						// AddContactActivity answers under request code 301. A result of 1 starts
						// the reservation check in BespokeInfoTask.
						startActivityForResult(intentAddContact, 301);
						String url = Constant.BASTPATH_DADIAN + "?CLK=recDetail&recDetailId=" + id + "&goApplyAction=goApplyView";
						new PrintTask().execute(url);
					}
				}
			} else {
				// No extras are passed here. If login returns result 1 with data carrying neither
				// known extra, onActivityResult falls to its last branch and runs BespokeInfoTask
				// for activityId.
				Intent intentBespoke = new Intent(
						RecommendDetailActivity.this, ShopsLogin.class);
				startActivityForResult(intentBespoke, 200);
				String url = Constant.BASTPATH_DADIAN + "?CLK=recDetail&recDetailId=" + id + "&goApplyAction=loginView";
				new PrintTask().execute(url);
			}
		}
	};

	/**
	 * Receives what 33 from BespokeInfoTask after a successful or repeated reservation. It runs on
	 * the main thread because it is created with the activity.
	 */
	private Handler listHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 33:
				(mrelative_first.getVisibility() == View.VISIBLE ? mbt_buy_01 : mbt_buy_02).setText("已报名");
				isResvered = "y";
				break;
			}
		}
	};

	/**
	 * The parameter shadows the id field. The worker thread never touches views; it only builds a
	 * Message that listHandler_default handles on the main thread.
	 */
	private void loadData(int id) {
		mDialog = ProgressDialog.show(RecommendDetailActivity.this, "",
				getString(R.string.progress_loading), true);
		// A cancelable dialog lets the user close it with back while the load is still running.
		mDialog.setCancelable(true);
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					RecommendDetail recommendDetail = MasterWineGet2ApiImpl
							.getRecommendDetail(id);
					// what 20 carries the RecommendDetail. Any WSError or other exception becomes
					// what -1, and the exception is put in obj.
					msg.what = 20;
					msg.obj = recommendDetail;
				} catch (WSError wsError) {
					wsError.printStackTrace();
					msg.what = -1;
					msg.obj = wsError;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				listHandler_default.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Loads the same detail with the asynchronous HTTP client instead of a thread. It sends the id
	 * and the device MAC address as query parameters.
	 */
	public void ayncLoadRecommandDetailData(int id) {
		mDialog = ProgressDialog.show(RecommendDetailActivity.this, "",
				getString(R.string.progress_loading), true);
		String url = Constant.SHOP_RECOMMAND_DETAIL + "?";
		RequestParams params = new RequestParams();
		params.put("id", String.valueOf(id));
		params.put("macAddress", MasterWineGet2ApiImpl.getMacAddress());
		MasterWineHttpClient_V2.get(url, params, new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(JSONObject timeline) {
						try {
							// Expects the response JSON to hold the detail under the "data" key.
							// fastjson maps that object onto RecommendDetail.
							com.alibaba.fastjson.JSONObject reinfo = JSON
									.parseObject(timeline.toString())
									.getJSONObject("data");
							RecommendDetail recommendDetail = JSON.parseObject(
									reinfo.toString(), RecommendDetail.class);
							detail_Data(recommendDetail);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (mDialog != null && mDialog.isShowing()) {
							mDialog.dismiss();
						}
					}
				});
	}

	/**
	 * Copies the loaded fields into activity state, then sets up the bottom bar by type, the like
	 * icon, the visibility of the three detail rows, the text fields, and the gallery. A null
	 * detail leaves the screen unchanged.
	 */
	public void detail_Data(RecommendDetail recommendDetail) {
		if (recommendDetail != null) {
			recommendTitle = recommendDetail.getTitle();
			String recommend_userName = recommendDetail.getEditorName();
			String recommend_userPhoto = recommendDetail.getHeadImg();
			recommend_words = recommendDetail.getWords();
			String recommend_descibse = recommendDetail.getPromoDesc();
			String lightPort = recommendDetail.getLightspot();
			recommendDetail.getCoverImg();
			String type = recommendDetail.getType();
			price = recommendDetail.getPrice();
			recommend_detail_id = recommendDetail.getId();
			shopId = recommendDetail.getShopId();
			time = recommendDetail.getPubTime();
			taobaoUrl = recommendDetail.getTaobaoUrl();
			hasFav = recommendDetail.getHasFavor();
			offerId = recommendDetail.getOfferId();
			activityId = recommendDetail.getActivityId();
			favNum = recommendDetail.getFavorNum();
			commentNum = recommendDetail.getCommentNum();
			mactivityInfo = recommendDetail.getActivityInfo();
			// Shows the count followed by "人评论" (people commented).
			tv_comment_num.setText(commentNum + "人评论");
			tel = recommendDetail.getTel();
			mPromotion = recommendDetail.getPromotionInfo();
			// Only "activity", "offer_in_shop" and "shop" change the bottom bar. Any other type
			// leaves it as the layout defines it.
			if (StringUtils.isNotBlank(type) && !"null".equals(type)) {
				if (ACTIVITY.equals(type)) {
					mshop_recommend_price.setVisibility(View.VISIBLE);
					mshop_recommend_price.setText("￥" + price);
					linear_youhui.setVisibility(View.GONE);
					if (mactivityInfo != null) {
						isResvered = mactivityInfo.getReserved();
						String remainTime = mactivityInfo.getRemainTime();
						state = mactivityInfo.getState();
						status = mactivityInfo.getStatus();
						// State checks run only when activity info was returned. For "newly" and
						// "begining", the first bar shows the time text and the action button,
						// checked in this order: reserved, then full (status CLOSE), then open to
						// register.
						if (StringUtils.isNotBlank(state) && !"null".equals(state)) {
							if ("finished".equals(state)) {
								// For "finished", the second bar shows "已结束" (ended). Its button
								// still uses goToReserveOnclick, which then shows the
								// activity-ended toast.
								linear_toolbar_bg.setVisibility(View.VISIBLE);
								mrelative_first.setVisibility(View.GONE);
								mrelative_second.setVisibility(View.VISIBLE);
								mbt_buy_02.setText("已结束");
								mbt_buy_02.setBackgroundResource(R.drawable.finish);
								mbt_buy_02.setOnClickListener(goToReserveOnclick);
							} else if ("newly".equals(state)) {
								linear_toolbar_bg.setVisibility(View.VISIBLE);
								mrelative_second.setVisibility(View.GONE);
								mrelative_first.setVisibility(View.VISIBLE);
								// Example: remainTime "2天" gives "距活动开始2天", meaning two days until
								// the activity starts.
								mtv_remain_time.setText("距活动开始"+ remainTime);
								if (StringUtils.isNotBlank(isResvered)
										&& Y.equals(isResvered)) {
									mbt_buy_01.setText("已报名");
									mbt_buy_01.setOnClickListener(hasBaoMing);
								} else if (StringUtils.isNotBlank(status)
										&& !"null".equals(status)
										&& CLOSE.equals(status)) {
									mbt_buy_01.setText("报名已满");
									mbt_buy_01.setBackgroundResource(R.drawable.finish);
									mbt_buy_01.setOnClickListener(hasCloseActivity);
								} else {
									mbt_buy_01.setText("去报名");
									mbt_buy_01.setBackgroundResource(R.drawable.buybg);
									mbt_buy_01.setOnClickListener(goToReserveOnclick);
								}
							} else if ("begining".equals(state)) {
								linear_toolbar_bg.setVisibility(View.VISIBLE);
								mrelative_second.setVisibility(View.GONE);
								mrelative_first.setVisibility(View.VISIBLE);
								mtv_remain_time.setText("活动进行中");
								if (StringUtils.isNotBlank(isResvered)
										&& Y.equals(isResvered)) {
									mbt_buy_01.setText("已报名");
									mbt_buy_01.setOnClickListener(hasBaoMing);
								} else if (StringUtils.isNotBlank(status)
										&& !"null".equals(status)
										&& CLOSE.equals(status)) {
									mbt_buy_01.setText("报名已满");
									mbt_buy_01.setBackgroundResource(R.drawable.finish);
									mbt_buy_01.setOnClickListener(hasCloseActivity);
								} else {
									mbt_buy_01.setText("去报名");
									mbt_buy_01.setBackgroundResource(R.drawable.buybg);
									mbt_buy_01.setOnClickListener(goToReserveOnclick);
								}
							} else {
								// Any other state uses the second bar with a register button that
								// follows the same rules as goToReserveOnclick.
								mrelative_first.setVisibility(View.GONE);
								mrelative_second.setVisibility(View.VISIBLE);
								mbt_buy_02.setText("去报名");
								mbt_buy_02.setBackgroundResource(R.drawable.buybg);
								mbt_buy_02.setOnClickListener(goToReserveOnclick);
							}
						}
					}
				} else if (OFFER_IN_SHOP.equals(type)) {
					// With promotion info, the first bar shows the flash price and the time left.
					// Without it, the second bar shows the regular price. In that case the toolbar
					// is visible only when a taobaoUrl is present.
					if (mPromotion != null) {
						linear_toolbar_bg.setVisibility(View.VISIBLE);
						mrelative_first.setVisibility(View.VISIBLE);
						mrelative_second.setVisibility(View.GONE);
						mshop_recommend_price.setVisibility(View.VISIBLE);
						linear_youhui.setVisibility(View.VISIBLE);
						Integer flashPrice = mPromotion.getFlashPrice();
						String leftTime = mPromotion.getLeftTime();
						String mPromotionDescrip = mPromotion.getDescription();
						if (StringUtils.isNotBlank(mPromotionDescrip)
								&& !"null".equals(mPromotionDescrip)) {
							linear_youhui.setVisibility(View.VISIBLE);
							mTv_youhui_recommend.setText(mPromotionDescrip);
						} else {
							linear_youhui.setVisibility(View.GONE);
						}
						mshop_recommend_price.setText("￥" + flashPrice);
						if (StringUtils.isNotBlank(leftTime)
								&& !"null".equals(leftTime)) {
							// Example: leftTime "3小时" gives "距优惠结束还有3小时", meaning three hours
							// until the offer ends. A blank or "null" value clears the text.
							mtv_remain_time.setText("距优惠结束还有" + leftTime);
						} else {
							mtv_remain_time.setText("");
						}
						mbt_buy_01.setText("去购买");
						mbt_buy_01.setOnClickListener(buyOnclick);
					} else {
						linear_toolbar_bg.setVisibility(View.VISIBLE);
						mrelative_first.setVisibility(View.GONE);
						mrelative_second.setVisibility(View.VISIBLE);
						mshop_recommend_price.setVisibility(View.VISIBLE);
						linear_youhui.setVisibility(View.VISIBLE);
						if (StringUtils.isNotBlank(recommend_descibse)
								&& !"null".equals(recommend_descibse)) {
							linear_youhui.setVisibility(View.VISIBLE);
							mTv_youhui_recommend.setText(recommend_descibse);
						} else {
							linear_youhui.setVisibility(View.GONE);
						}
						mshop_recommend_price.setText("￥" + price);
						if (StringUtils.isNotBlank(taobaoUrl)
								&& !"null".equals(taobaoUrl)) {
							linear_toolbar_bg.setVisibility(View.VISIBLE);
							mbt_buy_02.setText("去购买");
							mbt_buy_02.setBackgroundResource(R.drawable.buybg);
							mbt_buy_02.setOnClickListener(buyOnclick);
						} else {
							linear_toolbar_bg.setVisibility(View.GONE);
						}
					}
				} else if (SHOP.equals(type)) {
					// A shop recommendation has no price or offer text. Its second-bar button
					// "去逛逛" (browse) opens the shop's wine list.
					linear_toolbar_bg.setVisibility(View.VISIBLE);
					mrelative_first.setVisibility(View.GONE);
					mrelative_second.setVisibility(View.VISIBLE);
					mbt_buy_02.setOnClickListener(mBt_02Onclick);
					mbt_buy_02.setText("去逛逛");
					mbt_buy_02.setBackgroundResource(R.drawable.buybg);
					mshop_recommend_price.setVisibility(View.GONE);
					linear_youhui.setVisibility(View.GONE);
				}
			}
			// The like icon follows hasFav as loaded. The like tasks switch it later without
			// changing hasFav.
			if (StringUtils.isNotBlank(hasFav) && !"null".equals(hasFav)
					&& Y.equals(hasFav)) {
				img_recommend_1.setImageResource(R.drawable.like_3);
			} else {
				img_recommend_1.setImageResource(R.drawable.like_2);
			}

			// Each of the three detail rows appears only when its id is not 0.
			if (shopId == 0) {
				relative_shop_detail.setVisibility(View.GONE);
			} else {
				relative_shop_detail.setVisibility(View.VISIBLE);
			}
			if (activityId == 0) {
				relative_shop_activity_detail.setVisibility(View.GONE);
			} else {
				relative_shop_activity_detail.setVisibility(View.VISIBLE);
			}
			if (offerId == 0) {
				relative_wine_detail.setVisibility(View.GONE);
			} else {
				relative_wine_detail.setVisibility(View.VISIBLE);
			}
			mTv_recommend_1.setText(favNum + getString(R.string.like_num));
			if (StringUtils.isNotBlank(lightPort) && !"null".equals(lightPort)) {
				mTv_lightsport_recommend.setText(lightPort);
			} else {
				mTv_lightsport_recommend.setText("");
			}
			if (StringUtils.isNotBlank(recommendTitle)
					&& !"null".equals(recommendTitle)) {
				shop_recommend_title.setText(recommendTitle);
			}
			if (StringUtils.isNotBlank(recommend_userName)
					&& !"null".equals(recommend_userName)) {
				recommend_user_name.setText(recommend_userName);
			}
			if (StringUtils.isNotBlank(recommend_userPhoto)
					&& !"null".equals(recommend_userPhoto)) {
				recommend_user_img.setImageUrl_round(recommend_userPhoto,
						"round", 15.0f);
				recommend_user_img.SetCircleImageView(false);
			}
			if (StringUtils.isNotBlank(recommend_words)
					&& !"null".equals(recommend_words)) {
				shop_recommend_content.setText(recommend_words);
			}
			// The gallery and dots are built only when the detail has at least one photo.
			// initPoint relies on mViewCount set by initViewPage, so the order of these two calls
			// matters.
			if (recommendDetail.getPhotos() != null
					&& recommendDetail.getPhotos().size() > 0) {
				initViewPage(recommendDetail);
				initPoint();
			}
		}
	}

	/**
	 * Collects one image URL per photo into imglist, which shareClick also reads. It then inflates
	 * one page per URL and gives the pages and photos to the adapter.
	 */
	private void initViewPage(RecommendDetail recommendDetail) {
		shop_Views = new ArrayList<View>();
		LayoutInflater mLayoutInflater = getLayoutInflater();
		if (recommendDetail != null) {
			imglist = new ArrayList<String>();
			listPhoto = recommendDetail.getPhotos();
			if (listPhoto != null && listPhoto.size() > 0) {
				for (int i = 0; i < listPhoto.size(); i++) {
					Photo photo = listPhoto.get(i);
					imglist.add(photo.getImg());
				}
			}
			mViewCount = imglist.size();
		}
		for (int j = 0; j < imglist.size(); j++) {
			View view = mLayoutInflater.inflate(
					R.layout.party_img_recommend_item, null);
			img_recommend = (RemoteImageView) view
					.findViewById(R.id.shop_index_image);
			img_recommend.setDefaultImage(R.drawable.default_pic);
			String imgUrl = imglist.get(j);
			// Each page loads its own URL and shows default_pic until the image arrives.
			img_recommend.setImageUrl(imgUrl);
			img_recommend.SetCircleImageView(false);
			shop_Views.add(view);
		}
		mPageAdapter = new ViewPageAdapterRecommand(shop_Views, this,
				listPhoto);
		mViewPager = (HackyViewPager) findViewById(R.id.viewpager);
		mViewPager.setAdapter(mPageAdapter);
		// Registering the activity here lets onPageSelected keep the dots in step with swipes.
		mViewPager.setOnPageChangeListener(this);
	}

	private void initPoint() {
		linearLayout = (LinearLayout) findViewById(R.id.linear_point);
		// Sized from mViewCount, so it has exactly one dot per gallery page.
		mImageViews = new ImageView[mViewCount];
		LinearLayout partyitemlayout = new LinearLayout(this);
		// A single 15×15 px LayoutParams object is shared by every dot. The margins set inside the
		// loop therefore apply to all dots.
		LinearLayout.LayoutParams img_layoutparams = new LinearLayout.LayoutParams(15, 15);
		img_layoutparams.gravity = Gravity.BOTTOM;
		for (int i = 0; i < mViewCount; i++) {
			mImageViews[i] = new ImageView(this);
			mImageViews[i].setLayoutParams(img_layoutparams);
			mImageViews[i].setImageDrawable(getResources().getDrawable(
					R.drawable.page_indicator_bg));
			mImageViews[i].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			img_layoutparams.setMargins(3, 3, 20, 3);
			partyitemlayout.addView(mImageViews[i], img_layoutparams);
		}
		linearLayout.addView(partyitemlayout);
		mCurSel = 0;
		// Page 0 is shown first, so its dot starts disabled.
		mImageViews[mCurSel].setEnabled(false);
	}

	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		setCurPoint(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * Ignores an index outside the pages or the current one. Example: with 3 pages and mCurSel 0,
	 * index 2 enables dot 0, disables dot 2 and sets mCurSel to 2; index 3 or 0 returns at once.
	 */
	private void setCurPoint(int index) {
		if (index < 0 || index > mViewCount - 1 || mCurSel == index) {
			return;
		}
		mImageViews[mCurSel].setEnabled(true);
		mImageViews[index].setEnabled(false);
		mCurSel = index;
	}

	/**
	 * Shown for a 300 reservation result. Confirming opens login under request code 200, and a
	 * successful return runs the reservation check again through onActivityResult.
	 */
	private void dialog_reLogin() {
		AlertDialog alertDialog = new AlertDialog.Builder(this)
				.setMessage(getString(R.string.has_login))
				.setPositiveButton(getString(R.string.sign_up_sure),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								Intent intentBespoke = new Intent(
										RecommendDetailActivity.this,
										ShopsLogin.class);
								startActivityForResult(intentBespoke, 200);
								dialog.dismiss();
							}
						})
				.setNegativeButton(getString(R.string.sign_up_cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface,
									int i) {
								dialogInterface.dismiss();
							}
						}).create();
		alertDialog.show();
	}

	private void dialog_success() {
		AlertDialog alertDialog = new AlertDialog.Builder(this)
				.setMessage(getString(R.string.sign_up_success))
				.setPositiveButton(getString(R.string.sign_up_sure),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
							}
						}).create();
		alertDialog.show();
	}

	/**
	 * 获取activity页面的返回值
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 200:
			// Result code 1 is taken as success for every request code here. Any other result, or
			// null data under 200, does nothing.
			if (resultCode == 1) {
				if (data != null) {
					String interest_back = data.getStringExtra("interest_back");
					String recommend_buy = data
							.getStringExtra("recommend_buy_back");
					// The returned extras decide how to resume after login: "interest_back" sends
					// the like, "recommend_buy_back" opens the purchase page, and anything else
					// runs the reservation check for activityId.
					if (StringUtils.isNotBlank(interest_back)
							&& !"null".equals(interest_back)
							&& "interest_back".equals(interest_back)) {
						new WineInfoTask().execute();
					} else if (StringUtils.isNotBlank(recommend_buy)
							&& !"null".equals(recommend_buy)
							&& "recommend_buy_back".equals(recommend_buy)) {
						Intent taobaoUrlIntent = new Intent(
								RecommendDetailActivity.this,
								TaoBaoActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString(TAGBAO, taobaoUrl);
						taobaoUrlIntent.putExtras(bundle);
						startActivity(taobaoUrlIntent);
					} else {
						new BespokeInfoTask(this,
								R.string.progress_loading,
								R.string.searching_fail).execute(activityId);
					}
				}
			}
			break;
		case 205:
			if (resultCode == 1) {
				new WineInfoTask().execute();
			}
			break;
		case 301:
			if (resultCode == 1) {
				// 301 is answered by AddContactActivity after the contact form. The check shows
				// searching_party_detail as its loading text.
				new BespokeInfoTask(this,
						R.string.searching_party_detail,
						R.string.searching_fail).execute(activityId);
			}
			break;
		case 306:
			if (resultCode == 1) {
				new BespokeInfoTask(this,
						R.string.searching_party_detail,
						R.string.searching_fail).execute(activityId);
			}
			break;
		default:
			break;
		}
		// Super is called after the request codes are handled, so the base class sees every result
		// too.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Closes the loading dialog before the default back handling. If no dialog is showing,
		// back behaves as usual.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Sends a like for the field id. onPostExecute runs on the main thread after the request
	 * returns or throws, then updates the count, icon and toast and sends the "incr" event.
	 */
	class WineInfoTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// JSON errors are printed and WSError is ignored. Both are caught so the task
				// always reaches onPostExecute.
				MasterWineGet2ApiImpl.getRecommendLike(id);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (WSError wsError) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// favNum is still null when the detail failed to load (a like after login); there is
			// no count to raise then.
			if (favNum != null) {
				favNum++;
				mTv_recommend_1.setText(String.valueOf(favNum)
						+ getString(R.string.like_num));
			}
			img_recommend_1.setImageResource(R.drawable.like_3);
			Toast.makeText(RecommendDetailActivity.this,
					getString(R.string.has_add_mine), Toast.LENGTH_SHORT)
					.show();
			String url = Constant.BASTPATH_DADIAN + "?CLK=recDetail&recDetailId=" + id + "&likeAction=incr";
			new PrintTask().execute(url);
		}

	}

	/**
	 * Receives the recommendation id as its parameter. The local id shadows the field only inside
	 * doInBackground; the event URL in onPostExecute uses the field.
	 */
	class WineInfoCancelTask extends AsyncTask<Integer, Integer, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Integer... params) {
			try {
				int id = params[0];
				MasterWineGet2ApiImpl.getRecommendCancelLike(id);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (WSError wsError) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Lowers the shown count by one and sets the icon back to not liked.
			favNum--;
			mTv_recommend_1.setText(String.valueOf(favNum)
					+ getString(R.string.like_num));
			img_recommend_1.setImageResource(R.drawable.like_2);
			Toast.makeText(RecommendDetailActivity.this,
					getString(R.string.has_cancel_mine), Toast.LENGTH_SHORT)
					.show();
			String url = Constant.BASTPATH_DADIAN + "?CLK=recDetail&recDetailId=" + id + "&likeAction=decrFavor";
			new PrintTask().execute(url);
		}
	}

	/**
	 * Checks or submits a reservation for the activity id it is given, and uses the loading and
	 * failure texts passed to LoadingDialog. doStuffWithResult reacts to the returned code.
	 */
	private class BespokeInfoTask extends LoadingDialog<Integer, String> {
		public BespokeInfoTask(Activity activity, int loadingMsg, int failMsg) {
			super(activity, loadingMsg, failMsg);
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		public String doInBackground(Integer... params) {
			int activityId = params[0];
			String is_bospoke = null;
			// The people count kept by the application is sent with the activity id.
			String peopleNum = MasterWineApplication.getInstance().getPeopleNum();
			try {
				is_bospoke = MasterWineGet2ApiImpl.isBespoke(String.valueOf(activityId), peopleNum);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (WSError e) {
				// A WSError goes to publishProgress, and the result stays null. With null, none of
				// the branches in doStuffWithResult runs.
				publishProgress(e);
			}
			return is_bospoke;
		}

		@Override
		public void doStuffWithResult(String result) {
			// Trace: "200" shows the success dialog and posts what 33; "300" offers a new login;
			// "303" posts what 33 and shows a toast that a reservation was already submitted.
			if (result != null && result.equals(SUCCESS_CODE)) {
				dialog_success();
				Message msg = new Message();
				msg.what = 33;
				listHandler.sendMessage(msg);
			}
			if (result != null && result.equals(NO_SUCCESS_CODE)) {
				dialog_reLogin();
			} else if (StringUtils.isNotBlank(result)
					&& !"null".equals(result)
					&& result.equals(NO_SUCCESS_CODE_303)) {
				Message msg = new Message();
				msg.what = 33;
				listHandler.sendMessage(msg);
				Toast.makeText(RecommendDetailActivity.this, "您已经提交过报名",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Adds two custom share platforms labeled "微信" (chat) and "朋友圈" (moments), each with its own
	 * icon. They differ in label, icon and the boolean flag.
	 */
	public void weixin() {
		UMWXHandler umwxHandler = UMServiceFactory.getUMWXHandler(this);
		umwxHandler.addWXCustomPlatform(controller, "微信", R.drawable.weixin_icon,
				false, new SocializeListeners.OnCustomPlatformClickListener() {
					@Override
					public void onClick(CustomPlatform cp, String str,
							UMediaObject media) {
						// The title is copied when the platform is tapped, not when it is
						// registered, so it reflects the recommendTitle loaded by detail_Data.
						UMWXHandler.CONTENT_TITLE = recommendTitle;
					}
				});

		umwxHandler.addWXCustomPlatform(controller, "朋友圈",
				R.drawable.weixin_pengyou_icon, true,
				new SocializeListeners.OnCustomPlatformClickListener() {
					@Override
					public void onClick(CustomPlatform cp, String str,
							UMediaObject media) {
						UMWXHandler.CONTENT_TITLE = recommendTitle;
					}
				});
	}

	public void shareClick() {
		try {
			// The share text is the recommendation's words followed by a fixed promotional suffix.
			shareContent = recommend_words
					+ "," + "更多精彩内容请戳我：http://app.example/d  _分享自品鉴汇客户端 @品鉴汇";
			controller.setShareContent(shareContent);
			UMImage shareImage = null;
			if (imglist != null && imglist.size()>0){
				// Uses the first gallery image from the local file that RemoteImageView computes
				// for its URL. BitmapFactory.decodeFile returns null when that file can't be
				// decoded.
				String urlStr = imglist.get(0).trim();
				if (StringUtils.isNotBlank(urlStr)&&!"null".equals(urlStr)) {
					String fileName = RemoteImageView
							.convertUrlToFileName(urlStr);
					String dir = RemoteImageView
							.getDirectory(fileName);
					String pathFileName = dir + "/" + fileName;
					Bitmap bitmap = BitmapFactory
							.decodeFile(pathFileName);
					shareImage = new UMImage(
							RecommendDetailActivity.this, bitmap);
				}
			}else{
				// When the detail had no photos, a bundled drawable is shared instead.
				shareImage = new UMImage(
						RecommendDetailActivity.this, R.drawable.eventpic2);
			}
			controller.setShareMedia(shareImage);
			controller.openShare(RecommendDetailActivity.this, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends one event URL in the background with nothing to show afterward. Request errors are
	 * printed or ignored, so a failed send never affects the screen.
	 */
	class PrintTask extends AsyncTask<String, String, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(String... params) {

			try {
				String url = params[0];
				MasterWineGet2ApiImpl.getFeedBack_DaDian(url);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (WSError wsError) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
		}
	}
}
