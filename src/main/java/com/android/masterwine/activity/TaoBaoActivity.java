/*
 * Opens the address passed in the "taobao" extra in a WebView with JavaScript and zoom, and adds
 * back, forward and reload buttons over its history. TaoBaoClient turns page starts and link taps
 * into message 1 and page ends into message 0 on handler, which shows one shared ProgressDialog
 * for 1 and dismisses and drops it for 0. The hardware back key walks back through the page
 * history before it leaves the screen, but the title bar's back image leaves at once.
 */
package com.android.masterwine.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.masterwine.BaseActivity;
import com.android.masterwine.R;

public class TaoBaoActivity extends BaseActivity {
	private WebView mwebView;
	private ProgressDialog dialog;
	private String urlStr;
	private ImageView img_pre_one, img_pre_two, img_pre_refresh,mbackimageview;
	private TextView mtitletext;
	private TaoBaoClient taobaoClient;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_taobao);

		Intent intentTaobao = getIntent();
		Bundle bundle = intentTaobao.getExtras();
		if (bundle != null) {
			// urlStr stays null when the intent carries no extras.
			urlStr = bundle.getString("taobao");
		}
		initUI();
	}

	public void initUI() {

		img_pre_one = (ImageView) findViewById(R.id.img_pre_one);
		img_pre_two = (ImageView) findViewById(R.id.img_pre_two);
		img_pre_refresh = (ImageView) findViewById(R.id.img_pre_refresh);
		img_pre_one.setOnClickListener(img_pre_oneClick);
		img_pre_two.setOnClickListener(img_pre_twoClick);
		img_pre_refresh.setOnClickListener(img_pre_refreshClick);
		mbackimageview = (ImageView) findViewById(R.id.back_imageview);
		mtitletext = (TextView) findViewById(R.id.title_text);
		mbackimageview.setOnClickListener(backOnclick);
		mtitletext.setText("酒伯乐精品商城");
		mwebView = (WebView) findViewById(R.id.mWebView);
		WebSettings webSettings = mwebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setSaveFormData(true);
		// Form data is saved but passwords are not.
		webSettings.setSavePassword(false);
		mwebView.setClickable(true);
		mwebView.setVerticalScrollBarEnabled(false);
		mwebView.setHorizontalScrollBarEnabled(false);
		mwebView.loadUrl(urlStr);
		mwebView.requestFocus();
		taobaoClient = new TaoBaoClient();
		mwebView.setWebViewClient(taobaoClient);
	}

	private class TaoBaoClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			handler.sendEmptyMessage(1);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			handler.sendEmptyMessage(0);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Link navigations also show the dialog, because they load inside this view. The
			// view loads the address itself, so true keeps the WebView from loading it again.
			handler.sendEmptyMessage(1);
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// never load pages whose certificate fails validation
			handler.cancel();
		}

	}

	/**
	 * Any message other than 0 shows the dialog. A link tap sends 1 twice, once from
	 * shouldOverrideUrlLoading and once from onPageStarted, and the isShowing check keeps that to
	 * a single dialog.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					// Clearing the field makes the next page start build a fresh dialog.
					dialog = null;
				}
				break;
			default:
				if (dialog == null) {
					dialog = new ProgressDialog(TaoBaoActivity.this);
					dialog.setMessage("请求中,请稍候...");
				}
				// Showing a dialog for a finishing activity can fail because its window is going
				// away, so the dialog is not shown then.
				if (!isFinishing() && !dialog.isShowing()) {
					dialog.show();
				}
				break;
			}
		}
	};

	private View.OnClickListener img_pre_refreshClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				mwebView.reload();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private View.OnClickListener img_pre_oneClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				// Moves back through the WebView history and shows a toast when there is no
				// earlier page.
				boolean result = mwebView.canGoBack();
				if (result) {
					mwebView.goBack();
				} else {
					Toast.makeText(getApplicationContext(), "亲,已经是第一页了~",
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	private View.OnClickListener img_pre_twoClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				// The forward button mirrors the back button and shows a toast when there is no
				// later page.
				boolean result = mwebView.canGoForward();
				if (result) {
					mwebView.goForward();
				} else {
					Toast.makeText(getApplicationContext(), "亲,已经是最后一页了~",
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// The event is consumed while there is history; otherwise the default handling ends the
		// activity.
		if( (keyCode == KeyEvent.KEYCODE_BACK) && mwebView.canGoBack() ){
			mwebView.goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// A page still loading leaves the dialog showing; it goes with the screen.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
	}
	
	/**
	 * 退出操作
	 */
	private View.OnClickListener backOnclick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Leaves at once whatever the page history, unlike the hardware back key.
			finish();
		}
	};

}
