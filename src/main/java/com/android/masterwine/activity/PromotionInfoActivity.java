package com.android.masterwine.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.masterwine.BaseActivity;
import com.android.masterwine.R;

import org.apache.commons.lang.StringUtils;

/**
 * Shows a shop's coupon page, the URL of the "scale_url" extra, in a WebView, as TaoBaoActivity
 * shows its shop page. Started from the shop and shop-detail screens for a "dianping" promotion.
 */
public class PromotionInfoActivity extends BaseActivity {
	private WebView mwebView;
	private ImageView mbackimageview;
	private TextView mtitletext;
	private String urlStr;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.promotion_info);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			urlStr = bundle.getString("scale_url");
		}
		initUI();
	}

	public void initUI() {
		mbackimageview = (ImageView) findViewById(R.id.back_imageview);
		mtitletext = (TextView) findViewById(R.id.title_text);
		mtitletext.setText("优惠券");
		mbackimageview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mwebView = (WebView) findViewById(R.id.webView);
		WebSettings webSettings = mwebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		// Links open inside this view rather than in a browser.
		mwebView.setWebViewClient(new WebViewClient());
		// The promotion may carry no coupon URL; the page then stays empty.
		if (StringUtils.isNotBlank(urlStr) && !"null".equals(urlStr)) {
			mwebView.loadUrl(urlStr);
		}
	}
}
