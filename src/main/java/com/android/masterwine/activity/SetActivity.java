/*
 * Shows a settings screen whose rows open the about, feedback and current-version screens or a
 * share panel, and shows the installed version name. onCreate sets up the social sharing
 * controller first, then initUI, so the controller exists before the share listener or weixin can
 * use it. initUI also adds a floating view to the activity's WindowManager. Its button removes
 * that view and finishes the activity, while onDestroy removes it only if it is still attached, so
 * each path removes it at most once.
 */
package com.android.masterwine.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.masterwine.BaseActivity;
import com.android.masterwine.R;
import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMWXHandler;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.sso.SinaSsoHandler;

public class SetActivity extends BaseActivity {

	private ImageView mbackimageview;
	private TextView mtitletext;
	private RelativeLayout relative_about, relative_recommand, relative_share, relative_current_version;
	private TextView tv_version;

	private WindowManager.LayoutParams wmParams;
	private WindowManager mWindowManager;
	private LinearLayout mFloatLayout;
	private ImageView mRedHouse;

	private UMSocialService controller;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_set);

		// Fetches the sharing service under the "SetActivity" key. weixin() and shareOnclick read
		// this field, so the assignment must come before both.
		controller = UMServiceFactory.getUMSocialService("SetActivity", RequestType.SOCIAL);
		controller.getConfig().setSinaSsoHandler(new SinaSsoHandler());
		SocializeConfig socializeConfig = controller.getConfig();
		// Only Sina and Tencent are set as share platforms here. The two WeChat entries are added
		// afterwards as custom platforms by weixin().
		socializeConfig.setPlatforms(SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT);
		socializeConfig.setShareMail(false);
		socializeConfig.setDefaultShareLocation(true);
		weixin();
		initUI();
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void initUI() {
		mbackimageview = (ImageView) findViewById(R.id.back_imageview);
		// The back arrow is hidden, so the user leaves this screen by the system Back key or the
		// floating button.
		mbackimageview.setVisibility(View.GONE);
		mtitletext = (TextView) findViewById(R.id.title_text);
		tv_version = (TextView) findViewById(R.id.tv_version);
		relative_about = (RelativeLayout) findViewById(R.id.relative_about);
		relative_recommand = (RelativeLayout) findViewById(R.id.relative_recommand);
		relative_share = (RelativeLayout) findViewById(R.id.relative_share);
		relative_current_version = (RelativeLayout) findViewById(R.id.relative_current_version);
		relative_about.setOnClickListener(aboutOnclick);
		relative_recommand.setOnClickListener(feedbackOnclick);
		relative_share.setOnClickListener(shareOnclick);// 分享给好友
		relative_current_version.setOnClickListener(currentOnclick);
		mtitletext.setText("更多");
		// getVersionName declares Exception. A failure here only prints the trace and leaves the
		// layout's default text, and the floating view is still created below.
		try {
			// Concatenating with "" shows a null versionName as the text "null" instead of
			// throwing.
			tv_version.setText("" + getVersionName());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Runs last, after every row and its listener are bound.
		createFloatView();
	}

	private void createFloatView() {
		// The layout params are built locally. They only take effect when passed to addView below,
		// so every field must be set before that call.
		wmParams = new WindowManager.LayoutParams();
		mWindowManager = getWindowManager();

		wmParams.format = PixelFormat.RGBA_8888;
		/**
		 * 确保悬浮窗口不会占据用户输入焦点
		 */
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

		// 调整悬浮窗口至左上角，便于调整坐标
		wmParams.gravity = Gravity.LEFT | Gravity.TOP;
		// 以屏幕左上角为原点，设置x、y初始值，相对于gravity
		wmParams.x = 10;
		wmParams.y = 0;

		// 设置悬浮窗口长宽数据
		wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

		LayoutInflater inflater = LayoutInflater.from(getApplication());
		// 获取浮动窗口视图所在布局
		mFloatLayout = (LinearLayout) inflater.inflate(R.layout.floating_red_house_list, null);
		// 添加mFloatLayout
		mWindowManager.addView(mFloatLayout, wmParams);

		// 浮动窗口按钮
		mRedHouse = (ImageView) mFloatLayout.findViewById(R.id.draw_manu_button);

		// Measuring with UNSPECIFIED in both directions lets the layout report its natural
		// wrap-content size with no constraint.
		mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

		// The floating view is removed here, before finish(); onDestroy then finds it gone.
		mRedHouse.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The null check guards removeView. The view was added through this same manager
				// in createFloatView.
				if (mWindowManager != null) {
					mWindowManager.removeView(mFloatLayout);
				}
				finish();
			}
		});
		mRedHouse.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		// Leaving by Back (or any other way) takes the floating view away too, unless the red house
		// already removed it.
		if (mFloatLayout.getParent() != null) {
			mWindowManager.removeView(mFloatLayout);
		}
		super.onDestroy();
	}

	/**
	 * 返回的响应事件
	 */
	private View.OnClickListener backBtnOnclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			finish();
		}
	};

	/**
	 * 推荐
	 */
	private View.OnClickListener shareOnclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Any exception while setting content or opening the share panel is caught and
			// printed, so the tap does not crash the activity.
			try {
				String shareContent = "我发现一款葡萄酒选酒神器app！,能方便快捷的发现你周围的葡萄酒，推荐给你，你也下载个试试。下载地址：http://download.example/d";
				controller.setShareContent(shareContent);
				controller.openShare(SetActivity.this, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 意见反馈
	 */
	private View.OnClickListener feedbackOnclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			startActivity(new Intent(SetActivity.this, FeedBackActivity.class));
		}
	};

	/**
	 * 关于
	 */
	private View.OnClickListener aboutOnclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			startActivity(new Intent(SetActivity.this, AboutActivity.class));
		}
	};

	// 获取APP版本号
	private String getVersionName() throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是当前应用的包名
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
		// This is the versionName from the installed package's manifest. It can be null, which
		// initUI then shows as "null".
		return packInfo.versionName;
	}

	/**
	 * 当前版本
	 */
	private View.OnClickListener currentOnclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			startActivity(new Intent(SetActivity.this, CurrentVersionActivity.class));

		}
	};

	/**
	 * Adds two WeChat custom platforms to the controller. They differ only in label, icon and the
	 * boolean flag, so call this only after controller is assigned.
	 */
	public void weixin() {

		UMWXHandler wxHandler = UMServiceFactory.getUMWXHandler(this);
		wxHandler.addWXCustomPlatform(controller, "微信", R.drawable.weixin_icon,
				false, new SocializeListeners.OnCustomPlatformClickListener() {

					@Override
					public void onClick(CustomPlatform customPlatform, String str, UMediaObject media) {
						// CONTENT_TITLE is static, so setting it on click applies to every later
						// WeChat share, not just this entry.
						UMWXHandler.CONTENT_TITLE = getString(R.string.app_name);
					}
				});
		wxHandler.addWXCustomPlatform(controller, "朋友圈", R.drawable.weixin_pengyou_icon,
				true, new SocializeListeners.OnCustomPlatformClickListener() {

					@Override
					public void onClick(CustomPlatform customPlatform, String str, UMediaObject media) {
						// This sets the same static title as the first entry, so both WeChat
						// targets share under the app name.
						UMWXHandler.CONTENT_TITLE = getString(R.string.app_name);
					}
				});
	}

}
