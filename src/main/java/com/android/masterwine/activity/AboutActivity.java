/*
 * Shows a static about screen: it inflates the layout, sets the title text, and closes itself when
 * the back image is tapped.
 */
package com.android.masterwine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.masterwine.BaseActivity;
import com.android.masterwine.R;

public class AboutActivity extends BaseActivity {
	private ImageView mbackimageview;
	private TextView mtitletext;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_about);
		mbackimageview = (ImageView) findViewById(R.id.back_imageview);
		mtitletext = (TextView) findViewById(R.id.title_text);
		
		mbackimageview.setOnClickListener(backOnclick);
		
		mtitletext.setText("关于酒伯乐");
	}
	
	/**
	 * Finishing pops this screen off the back stack; nothing is returned to the caller.
	 */
	private View.OnClickListener backOnclick = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			finish();
		}
	};
}
