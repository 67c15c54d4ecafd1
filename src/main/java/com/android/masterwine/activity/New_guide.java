package com.android.masterwine.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.android.masterwine.R;
import com.android.masterwine.netapi.util.New_Guide_OnViewChangeListener;
import com.android.masterwine.netapi.util.New_guide_ScrollLayout;

/**
 * Guide screen made of swipeable pages in New_guide_ScrollLayout. The start button always finishes
 * it, and it opens ShopsActivity on the first run and on the first run of a newer version.
 */
public class New_guide extends Activity implements New_Guide_OnViewChangeListener{

	public static final String TAG ="New_guide"; 
	private New_guide_ScrollLayout mScrollLayout;
	private Button startBtn;
	
	private int count;   //引导图片张数
	private int currentItem; //当前页面
	private Context mcontext;
	private int Shop_Type =0;
	private boolean isFirstIn; //是否是第一次
	private int party_id;
	private int recommend_detail_id;
	private int storedVersionCode;
	private int newVersionCode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ship_new_guide);
		mcontext = this;

		initView();
		
		// The stored flags default to "first time" (true) and version 0 when nothing has been
		// saved yet.
		SharedPreferences pref = getSharedPreferences("myActivityName", 0);
		isFirstIn = pref.getBoolean("isFirstIn", true);
		storedVersionCode = pref.getInt("versionCode", 0);
		try {
			PackageInfo info=getPackageManager().getPackageInfo(getPackageName(), 0);
			// If this lookup fails, newVersionCode stays 0, so only the first-run flag lets the
			// start button open ShopsActivity.
			newVersionCode = info.versionCode;   //获取新版本号
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Opens the party or the recommendation named in the launch extras. getInt returns 0 for a
	 * missing key, so 0 means none. When both ids are set, both activities start.
	 */
	public void noticPushCheck(){
		
		Intent intent_detail_name = getIntent();
    	Bundle bundle = intent_detail_name.getExtras();
    	if(bundle != null){
    		party_id = bundle.getInt("PARTY_ID");
    		recommend_detail_id = bundle.getInt("recommend_detail_id");
    		Log.e(TAG, "recommend_detail_id =1 "+recommend_detail_id );
    		
    		if(party_id != 0){
    			 Intent partyIntent = new Intent(mcontext, PartyInfoActivity.class);
 	             partyIntent.putExtra("PARTY_ID", party_id);
 	             partyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
 	             mcontext.startActivity(partyIntent);
    		}
    		if(recommend_detail_id != 0){
    			Intent recommendIntent = new Intent(mcontext, RecommendDetailActivity.class);
                Bundle bundlDetail = new Bundle();
                bundlDetail.putInt("id",recommend_detail_id);
                recommendIntent.putExtras(bundlDetail);
                recommendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mcontext.startActivity(recommendIntent);
    		}
    	}
	}
	
	private void initView(){
		mScrollLayout = (New_guide_ScrollLayout)findViewById(R.id.ScrollLayout);
		
		startBtn = (Button)findViewById(R.id.startBtn);
		startBtn.setOnClickListener(onClick);

		count = mScrollLayout.getChildCount();
		mScrollLayout.SetOnViewChangeListener(this);
	}
	
	private View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
				case R.id.startBtn:
					 // For example, a stored version 0 and an installed version 5 pass this check.
					 // The flag and version stored below keep it from passing again until a newer
					 // version is installed.
					 if(isFirstIn || newVersionCode > storedVersionCode){
						 Intent intent = new Intent(New_guide.this, ShopsActivity.class);
						 startActivity(intent);
						 
						 SharedPreferences pref = getSharedPreferences("myActivityName",0);
						 SharedPreferences.Editor editor = pref.edit();
						 editor.putBoolean("isFirstIn", false);
						 editor.putInt("versionCode", newVersionCode); 
						 editor.commit();
					 }
					 New_guide.this.finish();
				break;
				default:
					break;
			}
		}
	};

	@Override
	public void OnViewChange(int position) {
		setcurrentPoint(position);
	}


	private void setcurrentPoint(int position) {
		// Out-of-range and repeated positions are ignored. For example, with count = 3 only 0 to 2
		// are accepted.
		if (position < 0 || position > count - 1 || currentItem == position) { 
			return;
		}
		
		currentItem = position;
	}
	
}
