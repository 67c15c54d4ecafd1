/*
 * Shows the detail screen for one wine party. onCreate reads PARTY_ID, sets up the share service
 * with two extra WeChat entries, binds views in initUI, then loads the detail on a background
 * task. That task's result fills the views and picks the listener for the sign-up row. The loaded
 * PartyDetailInfo in mpartydetailinfo is shared state that the click handlers check before acting.
 * Sign-up and "interested" require a stored "logined" value of "true"; otherwise the login screen
 * opens with request code 200, and onActivityResult resumes the action when it returns result code
 * 1. Most taps also send a tracking hit through PrintTask, built from Constant.BASTPATH_DADIAN and
 * the party id.
 */
package com.android.masterwine.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.masterwine.BaseActivity;
import com.android.masterwine.MasterWineApplication;
import com.android.masterwine.R;
import com.android.masterwine.dialog.LoadingDialog;
import com.android.masterwine.netapi.PartyDetailInfo;
import com.android.masterwine.netapi.WSError;
import com.android.masterwine.netapi.impl.MasterWineGet2ApiImpl;
import com.android.masterwine.netapi.util.Constant;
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

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;

//活动页面详细信息Activity

public class PartyInfoActivity extends BaseActivity{
	private static final String TAG = "PartyInfoActivity";
	private ImageView mbackimageview;
	private RemoteImageView  mshop_image;
	private TextView mtitletext;
	private TextView mparty_name;
	private TextView mprice_text;
	private TextView mparty_start_time;
	private TextView mparty_time_remain;
	private TextView mparty_location;
	private TextView mpointInfo;
	private TextView mDescription;
	private TextView mactivity_tags;
	private Button mbutton_shopinfo;
	private TextView bespoke_text;
	private TextView share_text;
	private TextView mlike_text;
	/**
	 * Filled from the loaded detail; while it is still null, the call row shows the no-phone
	 * notice.
	 */
	private String party_phone;
	/**
	 * Set from the loaded detail; while it is null, tapping the shop row does nothing.
	 */
	private Long shop_id;
	private UMSocialService controller;
	private LinearLayout mShare;
	private LinearLayout mBespoke;
	private LinearLayout linear_dateline_end_bg;
	private RelativeLayout relative_wine_jiao;
	private TextView tv_telPhone;
	private LinearLayout like_interest;
	private RelativeLayout mrelative_location;
	private RelativeLayout relative_call_phone;
	private TextView tv_wine_shopname;
	/**
	 * Server flag where "y" means the current user already marked interest; it picks the like_3
	 * icon over like_2.
	 */
	private String hasFavor;
	/**
	 * Stays null until GetPartyDetailInfoTask delivers a non-null result, so handlers that check
	 * it do nothing before the load finishes or after a failed load.
	 */
	private PartyDetailInfo mpartydetailinfo; // 活动详细信息
	private List<String> mImgList; // 活动详情图片
	private RemoteImageView[] mImageViews;
	private ImageView mlike_img;
	private ImageView bespoke_img;
	private ImageView img_luo_wine_jiao4;
	private ImageView share_img;
	/**
	 * Bundle.getInt yields 0 when the PARTY_ID extra is absent; the id is used in the detail
	 * request, the sign-up request and every tracking URL.
	 */
	private Integer party_id;
	/**
	 * Count shown as "<n>人感兴趣"; after a "200" from the add or cancel call it is changed locally by
	 * one, e.g. 12 becomes 13 after an add, without reloading the detail.
	 */
	private Integer favNum;
	/**
	 * Both coordinates are copied from the application object in initUI, which onCreate calls
	 * before it starts the detail request that sends them.
	 */
	private String latitude = null;
	private String longitude = null;
	/**
	 * Shared by WineInfoTask and WineInfoCancelTask: each shows a new dialog in onPreExecute and
	 * dismisses this reference in onPostExecute, so an overlapping second task replaces the first
	 * reference.
	 */
	private ProgressDialog mDialog;
	private int numOnclik = 0;
	/**
	 * Values of the server's reserved flag; only Y is compared in this class.
	 */
	private static final String Y = "y";
	private static final String N = "n";
	/**
	 * FINISHED is matched against the party state, CLOSE against the sign-up status that marks the
	 * party as full.
	 */
	private static final String FINISHED = "finished";
	private static final String CLOSE = "close";
	// 服务器返回码
	protected static final String SUCCESS_CODE = "200";
	/**
	 * Sign-up response that makes BespokeInfoTask show the re-login dialog.
	 */
	protected static final String NO_SUCCESS_CODE = "300";
	/**
	 * Resized URL of the first detail image; shareClick uses it to find the locally cached copy of
	 * that image.
	 */
	private String shareUrl;
	/**
	 * Party state from the detail; "finished", "begining" and "newly" are the values this class
	 * reacts to.
	 */
	private String state;

	/**
	 * Created with the no-argument constructor while the activity is built, so messages run on the
	 * main thread. Message 33 is sent by BespokeInfoTask after a "200" sign-up response.
	 */
	private Handler listHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 33:
					bespoke_img.setImageResource(R.drawable.book_select);	//设置“报名”图标
					bespoke_text.setText("已报名");
					// Marking the local detail as reserved makes a later tap on
					// mbespokeClickListener show the already-submitted toast instead of reopening
					// the contact form.
					mpartydetailinfo.setReserved(Y);								//修改服务器返回的key值
					break;
			}

		}
	};

    /**
     * 进入商家详情页面的点击
     */
	private View.OnClickListener relative_wine_jiaoOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // shop_id is a Long, so the comparison with the text "null" does not match, and only a
            // null id skips the click.
            if(shop_id == null || shop_id.equals("null")){

            } else{
                Bundle bundle=new Bundle();
                // Without a loaded detail, the shop screen receives only the id and the source
                // tag, and no coordinates.
                if(mpartydetailinfo!=null){
                    bundle.putDouble("SHOP_LAN",mpartydetailinfo.getLatitude());
                    bundle.putDouble("SHOP_LAG",mpartydetailinfo.getLongtitude());
                }
                Long ship_id_long = shop_id;
                // intValue keeps the low 32 bits of the Long, so an id such as 2147483648 would
                // arrive as -2147483648.
                int ss_id = ship_id_long.intValue();
                bundle.putInt("shop_id",ss_id);
                bundle.putString("from_detail", "600_99");
                Intent ShopDetailIntent = new Intent(PartyInfoActivity.this,ShopDetailActivity.class);
                ShopDetailIntent.putExtras(bundle);
                startActivity(ShopDetailIntent);

				// The tracking hit is sent after the shop screen has been started.
				String url_learn = Constant.BASTPATH_DADIAN+
									"?CLK=actDetail&actDetailId="+party_id+
									"&shopAction=shopView";

				new PrintTask().execute(url_learn);

            }


        }
    };

  //"感兴趣"图标点击
	private View.OnClickListener like_interestOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
           String valueCookie= SharePreferenceUtil.getStringValueByKey("logined");
            // Until the detail has loaded there is no party to mark, so a tap does nothing, logged
            // in or not. The user counts as logged in only when the stored "logined" value is
            // exactly "true".
            if(mpartydetailinfo == null){
                return;
            }
            if(StringUtils.isNotBlank(valueCookie) && !"null".equals(valueCookie) && "true".equals(valueCookie)){
                // The icon on screen, not hasFavor, decides the action: if its constant state
                // matches the like_3 resource, the interest is cancelled; otherwise it is added.
                Drawable.ConstantState hasSetDrawable = mlike_img.getDrawable().getConstantState();
                Drawable.ConstantState likedDrawable = getResources().getDrawable(R.drawable.like_3).getConstantState();
                if (hasSetDrawable.equals(likedDrawable)) {
                    //取消感兴趣
                    new WineInfoCancelTask().execute();
                }else {
                    //设置感兴趣
                    new WineInfoTask().execute();
                }
            }else {
                // A missing or non-"true" login value sends the user to the login screen instead.
                loginHave();
            }

        }
    };

    /**
     * 活动获取报名信息
     */
	private View.OnClickListener mbespokeClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// state is null until the detail loads, so before then this check passes through to
			// the login and sign-up branch.
			if(StringUtils.isNotBlank(state) && FINISHED.equals(state)){
				Toast.makeText(PartyInfoActivity.this,
						R.string.shop_activity_dayline, Toast.LENGTH_SHORT).show();
			}else {
				String valueCookie= SharePreferenceUtil.getStringValueByKey("logined");
				if(valueCookie!=null && valueCookie.equals("true")){
					// With no detail loaded, neither the toast nor the contact form appears, but
					// the tracking hit below is still sent.
					if(mpartydetailinfo!=null){
						String reserver=mpartydetailinfo.getReserved();
						if(reserver!=null && reserver.equals(Y)){
							Toast.makeText(PartyInfoActivity.this, getString(R.string.sign_up_has_commit), Toast.LENGTH_SHORT).show();
						}else{ //填写报名联系人
							Intent intentAddContact = new Intent(PartyInfoActivity.this,AddContactActivity.class);
							// When AddContactActivity returns result code 1 for request 301,
							// onActivityResult submits the sign-up through BespokeInfoTask.
							startActivityForResult(intentAddContact,301);
						}
					}

					String url_learn = Constant.BASTPATH_DADIAN+
										"?CLK=actDetail&actDetailId="+party_id+
										"&goApplyAction=goApplyView";
					new PrintTask().execute(url_learn);

				}else{
					Intent intentBespoke = new Intent(PartyInfoActivity.this,	ShopsLogin.class);
					// After login returns result code 1 with data that lacks the interest_back
					// marker, onActivityResult submits the sign-up; if data is null, nothing
					// follows.
					startActivityForResult(intentBespoke,200);

					String url_learn = Constant.BASTPATH_DADIAN+
										"?CLK=actDetail&actDetailId="+party_id+
										"&goApplyAction=loginView";
					new PrintTask().execute(url_learn);


				}
			}
		}
	};

    /**
     * 已报名
     */
	private View.OnClickListener hasBaoMing = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Toast.makeText(PartyInfoActivity.this, getString(R.string.sign_up_has_commit), Toast.LENGTH_SHORT).show();
		}
	};
    /**
     * 已报名满
     */
	private View.OnClickListener hasFullActivity = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Toast.makeText(PartyInfoActivity.this, getString(R.string.activity_has_closed), Toast.LENGTH_SHORT).show();
		}
	};


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.party_detail_info_layout_2);
		Intent intent = getIntent();
		party_id = intent.getExtras().getInt("PARTY_ID");
		// The share service is looked up under the key "PartyInfoActivity" with Sina single
		// sign-on, and only the SINA and TENCENT built-in platforms are listed.
		controller = UMServiceFactory.getUMSocialService("PartyInfoActivity", RequestType.SOCIAL);
		controller.getConfig().setSinaSsoHandler(new SinaSsoHandler());
		SocializeConfig socializeConfig = controller.getConfig();
		socializeConfig.setPlatforms(SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT);
		socializeConfig.setShareMail(false);
		socializeConfig.setDefaultShareLocation(true);
		// weixin registers its entries on controller, so it has to run after controller is
		// assigned above.
		weixin();

		// initUI copies the coordinates that the next line passes to the detail task; if the two
		// lines are swapped, both coordinates are sent as null.
		initUI();
		// The parameter order (Integer id, String latitude, String longitude) matches the casts in
		// doInBackground.
		new GetPartyDetailInfoTask(this, R.string.progress_loading, R.string.searching_fail).execute(party_id,latitude,longitude);
		
		// A view hit is sent once per creation of the screen.
		String url_learn = Constant.BASTPATH_DADIAN+
							"?SHOW=actDetail&actDetailId="+party_id;
		
		new PrintTask().execute(url_learn);
		
	}

	/**
	 * Binds every view and wires the listeners that do not need loaded data; the sign-up row and
	 * header image get their listeners later, in doStuffWithResult.
	 */
	public void initUI() {
		MasterWineApplication ma = MasterWineApplication.getInstance();
		latitude = ma.getlatitude();
        longitude = ma.getlongitude();
		like_interest = (LinearLayout) findViewById(R.id.like_interest);
		share_img = (ImageView) findViewById(R.id.share_img);
		mbackimageview = (ImageView) findViewById(R.id.back_imageview);
		mshop_image = (RemoteImageView) findViewById(R.id.shop_image);
		bespoke_img = (ImageView) findViewById(R.id.bespoke_img);
		mlike_img = (ImageView) findViewById(R.id.mlike_img);
		img_luo_wine_jiao4 = (ImageView) findViewById(R.id.img_luo_wine_jiao4);
		tv_wine_shopname = (TextView) findViewById(R.id.tv_wine_shopname);
		mlike_text = (TextView) findViewById(R.id.mlike_text);
		mtitletext = (TextView) findViewById(R.id.title_text);
		mparty_name = (TextView) findViewById(R.id.party_name);
		mprice_text = (TextView) findViewById(R.id.price_text);
		share_text = (TextView) findViewById(R.id.share_text);
		tv_telPhone = (TextView) findViewById(R.id.tv_telPhone);
		mparty_start_time = (TextView) findViewById(R.id.party_start_time);
		mparty_time_remain = (TextView) findViewById(R.id.party_time_remain);
		mparty_location = (TextView) findViewById(R.id.party_location);
		mpointInfo = (TextView) findViewById(R.id.pointInfo_text);
		mDescription = (TextView) findViewById(R.id.description_text);
		bespoke_text = (TextView) findViewById(R.id.bespoke_text);
		mactivity_tags = (TextView) findViewById(R.id.mactivity_tags);
		mShare = (LinearLayout) findViewById(R.id.share);
		mBespoke = (LinearLayout) findViewById(R.id.bespoke);
		linear_dateline_end_bg = (LinearLayout) findViewById(R.id.linear_dateline_end_bg);
		mrelative_location = (RelativeLayout) findViewById(R.id.relative_location);
		relative_call_phone = (RelativeLayout) findViewById(R.id.relative_call_phone);
		relative_wine_jiao = (RelativeLayout) findViewById(R.id.relative_wine_jiao);
		share_text.setText("分享");
		mtitletext.setText(R.string.wine_party_detail);
		like_interest.setOnClickListener(like_interestOnclick);
		relative_wine_jiao.setOnClickListener(relative_wine_jiaoOnclick);
		
		relative_call_phone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The call prompt opens first; the tracking hit is sent whether or not the user
				// confirms.
				dialog_makecall();
				
				String url_learn = Constant.BASTPATH_DADIAN+
									"?CLK=actDetail&actDetailId="+party_id+
									"&dailAction=telephone";
				new PrintTask().execute(url_learn);
				
			}
		});
		
		// 使用mrelative_location点击件启动地图
		mrelative_location.setOnClickListener(new View.OnClickListener() { // 使用内部匿名类，设置点击事件

					@Override
					public void onClick(View v) {
						// With no detail loaded there is no place to show, so the map does not open;
						// the tracking hit below is still sent.
						if(mpartydetailinfo!=null){
							Bundle bundle=new Bundle();
							bundle.putDouble("SHOP_LAN",mpartydetailinfo.getLatitude());
							bundle.putDouble("SHOP_LAG",mpartydetailinfo.getLongtitude());
							bundle.putString("SHOP_NAME", mpartydetailinfo.getAddress());
							Intent MasterWineMapIntent = new Intent(PartyInfoActivity.this,MasterWineMapActivity.class);
							MasterWineMapIntent.putExtras(bundle);
							startActivity(MasterWineMapIntent);
						}
						
						String url_learn = Constant.BASTPATH_DADIAN+
											"?CLK=actDetail&actDetailId="+party_id+
											"&addressAction=mapView";
						new PrintTask().execute(url_learn);
						
					}
				});
		
		// 分享监听
		mShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The share tracking hit is sent even when shareClick opens nothing because the
				// detail has not loaded.
				shareClick();
				
				String url_learn = Constant.BASTPATH_DADIAN+
									"?CLK=actDetail&actDetailId="+party_id+
									"&shareAction=shareView";
				new PrintTask().execute(url_learn);
			}
		});
		mbackimageview.setOnClickListener(new View.OnClickListener() { // 使用内部匿名类，设置点击事件

					@Override
					public void onClick(View v) {
						PartyInfoActivity.this.finish();
					}
				});
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    // Starts the analytics session for this screen; onPause ends it.
	    MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}
	

	// 分享
	public void shareClick() {
		// The share text and panel are built only once the detail has loaded; before that, a tap
		// has no effect.
		String shareUrlContent = null;
		try {
			if (mpartydetailinfo != null) {
				shareUrlContent = "活动主题：" + mpartydetailinfo.getName()+ ","
						          +"活动时间：" + mpartydetailinfo.getTimeRegion()+ ","
						          +"活动地址：" + mpartydetailinfo.getLocale() + ","
						          +"活动费用：" + mpartydetailinfo.getPrice()
						          +",想我们一起去参加吧！"
						          +"更多介绍请下载http://download.example/d  _分享自示例应用客户端 @示例应用";
				controller.setShareContent(shareUrlContent);

				// Uses the file that RemoteImageView stores for shareUrl, so the share image
				// depends on the header image having been downloaded and cached.
				// BitmapFactory.decodeFile returns null if that file cannot be decoded.
				if (StringUtils.isNotBlank(shareUrl)&& !"null".equals(shareUrl)) {
					String filename = RemoteImageView.convertUrlToFileName(shareUrl);
					String dir = RemoteImageView.getDirectory(filename);
					String pathFileName = dir + "/" + filename;
					Bitmap bitmap=BitmapFactory.decodeFile(pathFileName);
					UMImage umImage = new UMImage(PartyInfoActivity.this,bitmap);
					controller.setShareMedia(umImage);
				} else {
					// With no usable image URL, the bundled event picture is shared.
					UMImage umImage = new UMImage(PartyInfoActivity.this, R.drawable.eventpic2);
					controller.setShareMedia(umImage);
				}

				controller.openShare(this, false);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 微信分享
	public void weixin() {
		// 添加微信平台
		UMWXHandler wxHandler = UMServiceFactory.getUMWXHandler(this);
		// Adds two WeChat entries, the first with false and the second with true as the fourth
		// argument. Both listeners set the static CONTENT_TITLE when tapped, to the party name or
		// to an empty string if the detail has not loaded.
		wxHandler.addWXCustomPlatform(controller, "微信", R.drawable.weixin_icon,
				false, new SocializeListeners.OnCustomPlatformClickListener() {
					@Override
					public void onClick(CustomPlatform customPlatform,
							String content, UMediaObject media) {
						if (mpartydetailinfo != null) {
							UMWXHandler.CONTENT_TITLE = mpartydetailinfo
									.getName();
						} else {
							UMWXHandler.CONTENT_TITLE = "";
						}
					}
				});

		wxHandler.addWXCustomPlatform(controller, "朋友圈",
				R.drawable.weixin_pengyou_icon, true,
				new SocializeListeners.OnCustomPlatformClickListener() {
					@Override
					public void onClick(CustomPlatform customPlatform,
							String content, UMediaObject media) {

						if (mpartydetailinfo != null) {
							UMWXHandler.CONTENT_TITLE = mpartydetailinfo
									.getName();
						} else {
							UMWXHandler.CONTENT_TITLE = "";
						}

					}
				});
		
	}

	private void dialog_makecall() {
		// A blank number, the text "null" (shown as "暂无号码") or the text "无" shows the "no
		// phone" notice instead of the call prompt.
		if(StringUtils.isNotBlank(party_phone) && !"null".equals(party_phone) && !party_phone.equals("无")){
			// Confirming dismisses the prompt and dials party_phone through makecall; cancelling
			// only closes it.
			AlertDialog alertDialog = new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("确认拨打:" + party_phone + "吗？")
					.setPositiveButton("确认",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int whichButton) {
									dialog.dismiss();
									makecall(party_phone);
								}
							})
					.setNegativeButton("取消", null)
					.create();

			alertDialog.show();
			
		}else{
			AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("很抱歉!暂无电话信息,正在收集中")
                    .setPositiveButton("确认", new DialogInterface.OnClickListener(){

                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    })
                    .create();
            alertDialog.show();
		}
	}

	// 调用系统电话
	private void makecall(String phonenumber) {
		// ACTION_CALL starts the call directly rather than opening the dialer, which on Android
		// requires the CALL_PHONE permission.
		Uri uri = Uri.parse("tel:" + phonenumber);
		Intent it = new Intent(Intent.ACTION_CALL, uri);
		startActivity(it);
	}
	
	/**
	 * Loads the party detail off the main thread through LoadingDialog, given string ids for the
	 * loading and failure messages.
	 */
	private class GetPartyDetailInfoTask extends
			LoadingDialog<Object, PartyDetailInfo> {

		public GetPartyDetailInfoTask(Activity activity, int loadingMsg,
				int failMsg) {
			super(activity, loadingMsg, failMsg);
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		public PartyDetailInfo doInBackground(Object... params) {
			MasterWineGet2ApiImpl server = new MasterWineGet2ApiImpl();
			Integer party_id = (Integer) params[0];
			String mlatitude = (String) params[1];
			String mlongitude = (String) params[2];
			PartyDetailInfo array_party_detail_info = null;
			try {
				// A JSONException is printed and a WSError is passed to publishProgress; in both
				// cases null is returned and the screen is left unchanged.
				array_party_detail_info = server.getPartyDetailInfo(party_id,mlatitude,mlongitude);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (WSError e) {
				publishProgress(e);
			}
			return array_party_detail_info;
		}

		@Override
		public void doStuffWithResult(PartyDetailInfo array_party_detail_info) {
			// On a null result, mpartydetailinfo stays unset, so the tap handlers keep skipping
			// their actions.
			if (array_party_detail_info != null) {
              mpartydetailinfo = array_party_detail_info;
              mImgList = mpartydetailinfo.getImgs();
              mparty_name.setText(mpartydetailinfo.getName());
              mprice_text.setText(mpartydetailinfo.getPrice());
              mparty_start_time.setText(mpartydetailinfo.getTimeRegion());
              // state is stored for mbespokeClickListener. "finished" hides the sign-up row;
              // "begining" and "newly" show it. Any other value leaves the row as the layout
              // defines it, with no listener.
              state = mpartydetailinfo.getState();
              String reserver = mpartydetailinfo.getReserved(); // 获取报名状态
              String status = mpartydetailinfo.getStatue();
				//过期和进行中判断
				if (StringUtils.isNotBlank(state) && FINISHED.equals(state)) {
					mparty_time_remain.setText("  " + "已结束"+ "  ");
					mBespoke.setEnabled(false);
					mBespoke.setVisibility(LinearLayout.GONE);
				}else if(StringUtils.isNotBlank(state) && "begining".equals(state)){
					mparty_time_remain.setText("  " + "进行中"
                            + "  ");
                    mBespoke.setEnabled(true);
                    // Colour 0 is fully transparent, which clears the row background.
                    mBespoke.setBackgroundColor(0);
                    mBespoke.setVisibility(LinearLayout.VISIBLE);

					// A reserved flag of "y" is checked before the full status, so a user who
					// signed up for a party that is now full still sees the signed-up label.
					if (StringUtils.isNotBlank(reserver) && !"null".equals(reserver) && reserver.equals(Y) ) {
						bespoke_img.setImageResource(R.drawable.book_select);
						bespoke_text.setText("已报名");
						mBespoke.setOnClickListener(hasBaoMing);
					} else if(StringUtils.isNotBlank(status) && !"null".equals(status) && CLOSE.equals(status)){
						mBespoke.setEnabled(true);
						mBespoke.setVisibility(View.VISIBLE);
						bespoke_text.setText("报名已满");
						mBespoke.setOnClickListener(hasFullActivity);
					}else{
						bespoke_img.setImageResource(R.drawable.book_unselect);
						bespoke_text.setText("去报名");
						mBespoke.setOnClickListener(mbespokeClickListener);
					}
				}else if(StringUtils.isNotBlank(state) && "newly".equals(state)){
					mBespoke.setEnabled(true);
					mBespoke.setBackgroundColor(0);
					mBespoke.setVisibility(LinearLayout.VISIBLE);
					// For a party that has not started, the remaining time is shown followed by
					// "后".
					mparty_time_remain.setText(mpartydetailinfo.getRemainTime() + "后");

					if (StringUtils.isNotBlank(reserver) && !"null".equals(reserver) && reserver.equals(Y)) {
						bespoke_img.setImageResource(R.drawable.book_select);
						bespoke_text.setText("已报名");
						mBespoke.setOnClickListener(hasBaoMing);
					} else if(StringUtils.isNotBlank(status) && !"null".equals(status) && CLOSE.equals(status)){
						mparty_time_remain.setText(mpartydetailinfo.getRemainTime() + "后");
						mBespoke.setEnabled(true);
						mBespoke.setVisibility(View.VISIBLE);
						bespoke_text.setText("报名已满");
						mBespoke.setOnClickListener(hasFullActivity);
					}else{
						bespoke_img.setImageResource(R.drawable.book_unselect);
						bespoke_text.setText("去报名");
						mBespoke.setOnClickListener(mbespokeClickListener);
					}
				}

				// Shown as locale and address joined by "|".
				mparty_location.setText(mpartydetailinfo.getLocale()+"|"+mpartydetailinfo.getAddress());

				// Only the first image is shown in the header and becomes shareUrl; with no
				// images, shareUrl stays null and sharing falls back to the bundled picture.
				if (mImgList != null && mImgList.size() > 0) {
					String imgUrl = mImgList.get(0);
					// Replaces everything from the last "!" with the fixed size suffix, e.g.
					// ".../a.jpg!200.200" becomes ".../a.jpg!600.700". A URL without a "!" is
					// shown as it is.
					if (imgUrl.contains("!")) {
						imgUrl = imgUrl.substring(0, imgUrl.lastIndexOf("!")) + "!600.700";
					}
					shareUrl = imgUrl;
					
					mshop_image.setDefaultImage(R.drawable.default_pic);
					mshop_image.setImageUrl(imgUrl);
					mshop_image.SetCircleImageView(false);
				} else {
					mshop_image.setDefaultImage(R.drawable.default_pic);
					mshop_image.SetCircleImageView(false);
				}
          
				// 点赞数目
				hasFavor = mpartydetailinfo.getHasFavor();
				favNum = mpartydetailinfo.getFavorNum();
				String shopName = mpartydetailinfo.getShopName();
				// A blank or "null" shop name hides both the shop row and its divider image, so
				// there is no way to reach the shop screen.
				if(StringUtils.isNotBlank(shopName) && !"null".equals(shopName) ){
					tv_wine_shopname.setText(shopName);
					relative_wine_jiao.setVisibility(View.VISIBLE);
					img_luo_wine_jiao4.setVisibility(View.VISIBLE);
				}else{
					tv_wine_shopname.setText("");
					relative_wine_jiao.setVisibility(View.GONE);
					img_luo_wine_jiao4.setVisibility(View.GONE);
				}
				// If favNum is null, String.valueOf prints "null" before the label.
				mlike_text.setText(String.valueOf(favNum) + "人感兴趣");
				if (StringUtils.isNotBlank(hasFavor)&& "y".equals(hasFavor)) {
					mlike_img.setImageResource(R.drawable.like_3);
				} else {
					mlike_img.setImageResource(R.drawable.like_2);
				}

				// 启动图片展示页面
				mshop_image
						.setOnClickListener(new View.OnClickListener() { // 使用内部匿名类，设置点击事件
							@Override
							public void onClick(View v) {
								if (mImgList != null && mImgList.size() > 0) {
									Intent mPartyImagesIntent = new Intent(PartyInfoActivity.this,PartyViewPagerActivity.class);
									mPartyImagesIntent.putExtra("PARTY_DETAIL_INFO", mpartydetailinfo);
									startActivity(mPartyImagesIntent);
									
									String url_learn = Constant.BASTPATH_DADIAN+
														"?CLK=actDetail&actDetailId="+party_id+
														"&imageAction=maxImage";
									
									new PrintTask().execute(url_learn);
									
								}
							}
						});
              mpointInfo
                  .setText(mpartydetailinfo.getPointInfo());
              mDescription.setText(mpartydetailinfo
                  .getDescription());
				String mtags = mpartydetailinfo.getmTags();
				if (StringUtils.isNotBlank(mtags) && !"null".equals(mtags)) {
					// Tags are rendered as HTML, so markup in the server text is interpreted.
					mactivity_tags.setText(Html.fromHtml(mpartydetailinfo.getmTags()));
				} else {
					mactivity_tags.setText("暂无标签");
				}

              // Stored for dialog_makecall; the label shows "暂无号码" when the number is blank or
              // "null".
              party_phone = mpartydetailinfo.getTel();
              if(StringUtils.isNotBlank(party_phone) && !"null".equals(party_phone) ){
					tv_telPhone.setText(party_phone+"");
              }else{
            	  tv_telPhone.setText("暂无号码");
              }
				
              shop_id = mpartydetailinfo.getShopId();
              if(shop_id == null){
                  
              }else{
                  // A loaded shop id hides the separate shop-info button, leaving the shop row as
                  // the entry point.
                  mbutton_shopinfo = (Button) findViewById(R.id.shopinfo_button);
                  mbutton_shopinfo.setVisibility(View.GONE);
              }
          }
	  }
  }
	
  /**
   * Builds a horizontal LinearLayout of five RemoteImageViews, all loading strUrl, and keeps them
   * in mImageViews. One weight-1 LayoutParams object is shared by all five, so the 10-pixel
   * margins set inside the loop apply to that one object.
   */
  private void dynamicData(String strUrl){
      mImageViews = new RemoteImageView[5];
      LinearLayout partyitemlayout = new LinearLayout(this);   
      partyitemlayout.setHorizontalGravity(Gravity.CENTER_VERTICAL);
      LinearLayout.LayoutParams img_layoutparams = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT);
      img_layoutparams.weight = 1.0f ;
      for(int i=0; i<5; i++){
          mImageViews[i] = new RemoteImageView(this);
          mImageViews[i].setLayoutParams(img_layoutparams);
          mImageViews[i].setImageUrl(strUrl);
          mImageViews[i].SetCircleImageView(false);
          mImageViews[i].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
          img_layoutparams.setMargins(10, 10, 10, 10);
          partyitemlayout.addView(mImageViews[i], img_layoutparams);
      }
  }
  	// 未登录时跳转到登录页面
  	public void loginHave(){
  		// The from_interest extra goes to the login screen; on return, onActivityResult runs
  		// WineInfoTask only if the data carries interest_back equal to "interest_back", and
  		// otherwise submits a sign-up. This method also runs when an add or cancel call fails.
  		Intent intentBespoke = new Intent(PartyInfoActivity.this,ShopsLogin.class);//没登录
		intentBespoke.putExtra("from_interest","from_interest_200");
		startActivityForResult(intentBespoke,200);
		
		String url_learn = Constant.BASTPATH_DADIAN+
							"?CLK=actDetail&actDetailId="+party_id+
							"&likeAction=loginView";
		
		new PrintTask().execute(url_learn);
    	
    	
    }
	
	/**
	 * Submits the sign-up for a party id, with the head count read from the application object.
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
			int i_party_id = params[0];
			String i_response_body = null;
			String peopleNum = MasterWineApplication.getInstance().getPeopleNum();	//报名人数
			try {
				i_response_body = MasterWineGet2ApiImpl.isBespoke(
						String.valueOf(i_party_id),peopleNum);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (WSError e) {
				publishProgress(e);
			}
			return i_response_body;
		}

		@Override
		public void doStuffWithResult(String result) {
			// On "200", the success dialog opens and message 33 is queued. Because "200" is not
			// "300", the else branch then sets book_unselect, and the queued message runs after
			// this method and sets book_select. "300" opens the re-login dialog; null or other
			// codes reset the icon.
			if (result != null && result.equals(SUCCESS_CODE)) {
				dialog_success();
                Message msg =new Message();
                msg.what = 33;
                listHandler.sendMessage(msg);
			}
			if (result != null && result.equals(NO_SUCCESS_CODE)) {
				dialog_reLogin();

			}else{
                bespoke_img.setImageResource(R.drawable.book_unselect);
            }
		}
	}
	
	// 报名成功
	private void dialog_success(){
		
		AlertDialog alertDialog = new AlertDialog.Builder(this)
				.setMessage(getString(R.string.sign_up_success))
                .setPositiveButton(getString(R.string.sign_up_sure), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				})
				.create();

		alertDialog.show();
		
	}
	
	// 重复登录
	private void dialog_reLogin(){
		
		AlertDialog alertDialog = new AlertDialog.Builder(this)
		.setMessage(getString(R.string.has_login))
        .setPositiveButton(getString(R.string.sign_up_sure), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// Opens login without the from_interest extra, so a successful return goes through
				// the sign-up branch of request 200, unless the returned data carries the
				// interest_back marker.
				Intent intentBespoke = new Intent(PartyInfoActivity.this,ShopsLogin.class);			//重新登录新号密码
				startActivityForResult(intentBespoke,200);
				dialog.dismiss();
			}
		})
        .setNegativeButton(getString(R.string.sign_up_cancel), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int whichButton) {
				dialogInterface.dismiss();
			}
		})
		.create();
		
		alertDialog.show();
	}
	
	/**
	 * Sends one tracking URL on a background thread. A JSONException is printed, a WSError is
	 * ignored, and nothing happens after it completes.
	 */
	class PrintTask extends AsyncTask<String, String, Void> {

		@Override
		protected Void doInBackground(String... params) {
			try {
				String url = params[0];
				MasterWineGet2ApiImpl.getFeedBack_DaDian(url);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (WSError e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

	}
	
	// 访问加入感兴趣的网络
		class WineInfoTask extends AsyncTask<Void, Void, String> {

			@Override
			protected String doInBackground(Void... params) {
				// The party id is read from mpartydetailinfo on the background thread.
				String strInfo = null;
				try {
					strInfo = MasterWineGet2ApiImpl.getInterestAdd(mpartydetailinfo.getId());
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (WSError e) {
					
				}
				return strInfo;
			}

			@Override
			protected void onPostExecute(String result) {
				// Only the exact text "200" counts as success; anything else, including null after
				// an exception, is treated as a login problem and opens the login screen.
				if (StringUtils.isNotBlank(result)&& !"null".equals(result) && SUCCESS_CODE.equals(result) ) {
					favNum ++;
					mlike_text.setText(String.valueOf(favNum) + "人感兴趣");
					mlike_img.setImageResource(R.drawable.like_3);
					Toast.makeText(PartyInfoActivity.this, getString(R.string.activity_has_store), Toast.LENGTH_LONG).show();
					
					String url_learn = Constant.BASTPATH_DADIAN+
										"?CLK=actDetail&actDetailId="+party_id+
										"&likeAction=incrFavor";
					
					new PrintTask().execute(url_learn);
					
				}else{					//访问失败，跳转到登录
					loginHave();
				}

				if (mDialog != null) {
					mDialog.dismiss();
				}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Shows an indeterminate loading dialog before the request and stores it in the
				// shared mDialog field.
				mDialog = ProgressDialog.show(PartyInfoActivity.this, "",getString(R.string.progress_loading), true);
			}

		}

        // 访问取消感兴趣的网络
        class  WineInfoCancelTask extends AsyncTask<Void, Void, String> {

            @Override
            protected String doInBackground(Void... params) {
                String strInfo =  null;
                try {
                    // The cancel request uses the same party id source and the same error handling
                    // as the add request.
                    strInfo = MasterWineGet2ApiImpl.getInterestCancel(mpartydetailinfo.getId());
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (WSError e) {

                }
                return strInfo;
            }

            @Override
            protected void onPostExecute(String result) {
                // The same "200" rule applies: success lowers the count by one and shows like_2,
                // and any other result opens login.
                if (StringUtils.isNotBlank(result)&& !"null".equals(result) && SUCCESS_CODE.equals(result) ) {
                    favNum -- ;
                    mlike_text.setText(String.valueOf(favNum) + "人感兴趣");
                    mlike_img.setImageResource(R.drawable.like_2);
					
                    String url_learn = Constant.BASTPATH_DADIAN+
										"?CLK=actDetail&actDetailId="+party_id+
										"&likeAction=decrFavor";
                    
                    new PrintTask().execute(url_learn);

                }else{					//访问失败，跳转到登录
                    loginHave();
                }
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }

            @Override
            protected void onPreExecute() {
                mDialog = ProgressDialog.show(PartyInfoActivity.this, "" ,getString(R.string.progress_loading), true);
                super.onPreExecute();
            }
        }
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The launched screens report success with result code 1. Request 200 comes from login,
		// 301 from the contact form, 205 adds interest, and 306, like 301, submits the sign-up.
		switch (requestCode) {
			case 205:
				if(resultCode == 1){
					new WineInfoTask().execute();		//访问成功后点赞个数
				}
				break;
			case 200:
				if(resultCode == 1){
					if(data != null){
						String interest_back = data.getStringExtra("interest_back");
						if(StringUtils.isNotBlank(interest_back) && !"null".equals(interest_back) && "interest_back".equals(interest_back)){//如果返回由感兴趣跳转来的(点赞)-----设置：感兴趣
							new WineInfoTask().execute();
						}else{//返回由去报名而来
							new BespokeInfoTask(PartyInfoActivity.this,R.string.searching_party_detail,R.string.searching_fail).execute(party_id);
						}
				    }
					
				}
				break;
				case 301:
					// Logs every return for request 301, whatever its result code.
					Log.e(TAG, "resultCode= " + resultCode+ "   requestCode = "+  requestCode);
					if(resultCode == 1){
						new BespokeInfoTask(PartyInfoActivity.this,R.string.searching_party_detail,R.string.searching_fail).execute(party_id);
					}
					break;
			case 306:
				if(resultCode == 1){
					new BespokeInfoTask(PartyInfoActivity.this,R.string.searching_party_detail,R.string.searching_fail).execute(party_id);
				}
				break;
		}
		// super runs after the switch, so this class's handling happens first.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
