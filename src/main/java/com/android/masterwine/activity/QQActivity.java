/*
 * Runs an OAuth 2 implicit-grant sign-in inside a WebView and hands the resulting token back to
 * the activity that started it. onCreate reads a serialized OAuthV2 from the "oauth" extra, builds
 * the authorization URL from it, and initUI loads that URL. The WebViewClient checks each page
 * start for "access_token=" in the URL; on a match it fills the same OAuthV2 with the parsed
 * token, returns it under RESULT_CODE and finishes. Page start and finish events drive the
 * Handler, which shows or hides one shared progress dialog.
 */
package com.android.masterwine.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.masterwine.BaseActivity;
import com.android.masterwine.R;
import com.tencent.weibo.oauthv2.OAuthV2;
import com.tencent.weibo.oauthv2.OAuthV2Client;

public class QQActivity extends BaseActivity {	

	private static final String TAG = "QQActivity";
	
	public static final int RESULT_CODE =2;
	
	private OAuthV2 oAuth ;
	
	private String urlStr;
	
	private WebView mwebView;
	
	private TextView title_text;
	
	private ImageView backBtn;
	
	private QQWeiboClient qqWeiboClient;
	
	private ProgressDialog dialog ;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auth_tencent);
		Intent  intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The launching intent must carry an "oauth" extra; with no extras at all, bundle is null
		// and this line throws.
		oAuth = (OAuthV2) bundle.getSerializable("oauth");
		urlStr =OAuthV2Client.generateImplicitGrantUrl(oAuth);
		initUI();
	}

	/**
	 * what 0 dismisses the dialog and nulls it so the next show builds a fresh one; any other
	 * value creates the dialog lazily and shows it, but only while the activity is not finishing,
	 * so a window is never attached to a dying activity.
	 */
	private Handler handler = new Handler(){
		 @Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			    case 0:
			    	if(dialog!=null&&dialog.isShowing()){
                         dialog.dismiss();
                         dialog =null;
			    	}
			    	break;
			   default :
				   if(dialog==null){
				    	dialog = new ProgressDialog(QQActivity.this);
				    	dialog.setMessage("请求中,请稍候...");
				    }
					if(!QQActivity.this.isFinishing()&&!dialog.isShowing()){
						dialog.show();
					}
			    	break;
			}
		}
	};
	
	@SuppressLint("SetJavaScriptEnabled")
	public void initUI(){
		mwebView = (WebView) findViewById(R.id.webview_tencent);
		WebSettings webSettings = mwebView.getSettings();
	    webSettings.setJavaScriptEnabled(true);
	    webSettings.setBuiltInZoomControls(true);
	    webSettings.setSupportZoom(true);
	    webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
	    mwebView.setClickable(true);
	    mwebView.setVerticalScrollBarEnabled(false);
	    mwebView.setHorizontalScrollBarEnabled(false);
		mwebView.loadUrl(urlStr);
		mwebView.requestFocus();
		backBtn = (ImageView)findViewById(R.id.back_imageview);
		title_text = (TextView)findViewById(R.id.title_text);
		title_text.setText("腾讯微博");
		backBtn.setOnClickListener(backBtnOnclick);
		qqWeiboClient = new QQWeiboClient();
		// Set last, after urlStr has started loading, so the first page start may be reported
		// before the client is attached.
		mwebView.setWebViewClient(qqWeiboClient);
	}
	
	/**
     * click the Back button
     */
	private View.OnClickListener backBtnOnclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	
	
	/**
	 * Watches navigation for the redirect that carries the token and keeps the progress dialog in
	 * step with page loads.
	 */
	private class QQWeiboClient extends WebViewClient {
		 @Override
		 public void onPageStarted(WebView view, String url, Bitmap favicon) {
			 handler.sendEmptyMessage(1);
			 // The token comes back in the redirect URL itself, e.g.
			 // "...#access_token=abc&expires_in=..." gives responseData
			 // "access_token=abc&expires_in=..." for the parser.
			 int tokenStart = url.indexOf("access_token=");
		    	if (tokenStart != -1) {
		    		String responseData = url.substring(tokenStart);
		    		 OAuthV2Client.parseAccessTokenAndOpenId(QQActivity.this,responseData, oAuth);  
		    		 // 返回授权结果
		    		 Intent intent = new Intent();
			         intent.putExtra("oauth", oAuth);
			         setResult(RESULT_CODE , intent);
			         view.destroyDrawingCache();
			         // The WebView is destroyed before finish so it stops loading once the token
			         // is captured.
			         view.destroy();
			         finish();
		    	}
		    	super.onPageStarted(view, url, favicon);
		 }
	
		 @Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			handler.sendEmptyMessage(0);
		}
		 
		 @Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Shows the dialog for every in-page navigation, which this client loads itself.
			handler.sendEmptyMessage(1);
			view.loadUrl(url);
			return true;// loaded above, so the WebView does not load it a second time
		}
			
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Certificate errors cancel the load rather than proceed.
			handler.cancel();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissed here because the activity may close while a page is still loading and the
		// dialog is showing.
		if(dialog!=null&&dialog.isShowing()){
            dialog.dismiss();
		}
	}
}
