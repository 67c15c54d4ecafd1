/*
 * Shows the installed version name under the title and lets the user ask the update library for a
 * new version.
 */
package com.android.masterwine.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.masterwine.BaseActivity;
import com.android.masterwine.R;
import com.umeng.update.UmengUpdateAgent;

/**
 * 当前版本
 */
public class CurrentVersionActivity extends BaseActivity {
	private ImageView mbackimageview;
	private TextView mtitletext;
	private TextView count_text_code;
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_current);
		mbackimageview = (ImageView) findViewById(R.id.back_imageview);
		mtitletext = (TextView) findViewById(R.id.title_text);
		count_text_code = (TextView) findViewById(R.id.count_text_code);
		
		mbackimageview.setOnClickListener(backOnclick);
		
		mtitletext.setText("当前版本");
		
		
			// Any failure in looking up package info is printed, and the version text keeps its
			// layout value.
			try {
				count_text_code.setText(getVersionName()+"");
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
	}
	
	private View.OnClickListener backOnclick = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			finish();
		}
		
		
	};
	
	/**
	 * 检查更新
	 */

	public void checkAppOnclick(View view){
		// Public with a View argument so it can act as a click handler. Clearing the Wi-Fi-only
		// flag first lets the check run on any network.
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);
	}
	
	/**
	 * 获取版本名称
	 */
	private String getVersionName() throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是当前应用的包名
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),0);
		// Looks up this app's own package with no extra flags. versionName is the user-facing
		// string, not the numeric code.
		return packInfo.versionName;
	}
	
	
	
	
}
