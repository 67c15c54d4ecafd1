package com.android.masterwine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.masterwine.BaseActivity;
import com.android.masterwine.R;

/**
 * Shows the place it is given: "SHOP_NAME" is the address, "SHOP_LAN" the latitude and "SHOP_LAG"
 * the longitude (Baidu bd09ll). The map renderer is not part of this build: a plain picture
 * stands in for it, with the address and coordinates on it.
 */
public class MasterWineMapActivity extends BaseActivity {
	private ImageView mbackimageview;
	private TextView mtitletext;
	private TextView map_text;
	private double latitude;
	private double longitude;
	private String address;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			latitude = bundle.getDouble("SHOP_LAN");
			longitude = bundle.getDouble("SHOP_LAG");
			address = bundle.getString("SHOP_NAME");
		}
		mbackimageview = (ImageView) findViewById(R.id.back_imageview);
		mtitletext = (TextView) findViewById(R.id.title_text);
		map_text = (TextView) findViewById(R.id.map_text);
		mtitletext.setText("地图");
		mbackimageview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		map_text.setText((address == null ? "" : address) + "\n纬度 " + latitude + "，经度 " + longitude);
	}
}
