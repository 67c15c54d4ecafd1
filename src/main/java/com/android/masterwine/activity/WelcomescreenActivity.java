/*
 * Runs a 1.5 second fullscreen splash and then hands off to the next screen. onCreate first reads
 * launch extras, the stored first-run flag and version, and the installed versionCode. It then
 * posts a delayed runnable that starts a fade-out animation, and the animation's end listener
 * picks the target, starts it and finishes this activity. onCreate also stores the Wi-Fi MAC
 * address and screen size on the MasterWineApplication instance. Two separate helpers either
 * broadcast a home-screen shortcut request or query the launcher for one.
 */
package com.android.masterwine.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.android.masterwine.BaseActivity;
import com.android.masterwine.MasterWineApplication;
import com.android.masterwine.R;
import com.android.masterwine.widget.RemoteImageView;

public class WelcomescreenActivity extends BaseActivity  {
	private LinearLayout welcomelayout;
	// end animation
	private Animation endAnimation;
	private Handler endAnimationHandler;
	// 欢迎界面效果完毕
	private Runnable endAnimationRunnable;
	private Context mcontext;
	
	/**
	 * Filled by noticPushCheck from launch extras; a missing key leaves 0, which the
	 * end-of-animation code reads as "no target".
	 */
	private int party_id;
	private int shop_id;
	private int shop_detail_id;
	private int recommend_detail_id;
	private int newVersionCode;
	private int storedVersionCode;
	/**
	 * Defaults to true when the preference has never been written, so a fresh install counts as a
	 * first run.
	 */
	private boolean isFirstIn;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	// requestWindowFeature has to come before setContentView, or Android throws when the
    	// content is already set.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	setContentView(R.layout.welcomescreen);
    	
        welcomelayout = (LinearLayout) findViewById(R.id.welcomelayout);
        
        // This RemoteImageView instance only receives the screen's pixel size and is never added
        // to the layout.
        RemoteImageView remote = new RemoteImageView(this);
        
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		remote.setDisplayWidth(dm.widthPixels);
		remote.setDisplayHeight(dm.heightPixels);
		
		mcontext = this;
        
        // Must run before the animation ends, because the listener reads party_id and
        // recommend_detail_id that this call fills.
        noticPushCheck();
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences pref = getSharedPreferences("myActivityName",0);  
        isFirstIn = pref.getBoolean("isFirstIn", true);    
        storedVersionCode = pref.getInt("versionCode", 0);
        try {  
        	PackageInfo info = getPackageManager().getPackageInfo(getPackageName(),0);  
        	// If this lookup throws, newVersionCode stays 0, so only the first-run flag can open
        	// the guide below.
        	newVersionCode = info.versionCode; 
          } catch(Exception e) {  
            e.printStackTrace();  
        }  
        
        endAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        // Keeps the faded-out state after the animation, so the layout stays faded until finish()
        // takes effect.
        endAnimation.setFillAfter(true);
        endAnimationHandler = new Handler();
        endAnimationRunnable = new Runnable() {
            @Override
            public void run() {
                welcomelayout.startAnimation(endAnimation);
            }
        };
        // ///////////////////////////////////////////////////////////////
        // 动画监听
        endAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Intent i = null; 
                // The guide opens when the first-run flag is set or the installed versionCode is
                // above the stored one. For example, stored 0 and installed 5 opens the guide.
                if(isFirstIn || (newVersionCode > storedVersionCode)) 
                {
                	// 如果为第一次运行或版本更新，显示引导页
                    i = new Intent(mcontext, New_guide.class);//new_guide呈现
                }
                else 
                {
                    i = new Intent(mcontext, ShopsActivity.class);

                    // party_id takes priority: with party 7 and recommend 3, only PARTY_ID=7 is
                    // passed on.
                    if(party_id != 0)
                    {
                        i.putExtra("PARTY_ID", party_id);
                    }else if(recommend_detail_id !=0){
                        Bundle bundle=new Bundle();
                        bundle.putInt("recommend_detail_id", recommend_detail_id);
                        i.putExtras(bundle);
                    }
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                startActivity(i);
                // Finishing removes the splash from the back stack, so Back from the next screen
                // does not return here.
                finish();
            }
        });
 
        // Clears any pending post of the same runnable so at most one fade start is queued.
        endAnimationHandler.removeCallbacks(endAnimationRunnable);
        endAnimationHandler.postDelayed(endAnimationRunnable, 1500);
        WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        // The address and both Display sizes go onto the application singleton; getWidth/getHeight
        // are the Display's own values, not the DisplayMetrics read above.
        String mac = info.getMacAddress();
        MasterWineApplication.getInstance().setMacAddress(mac);
        MasterWineApplication.getInstance().setScreenWidth(getWindowManager().getDefaultDisplay().getWidth());
        MasterWineApplication.getInstance().setScreenHeight(getWindowManager()
                .getDefaultDisplay().getHeight());
        getDisplay_2();
  
    }
    public void getDisplay_2()
    {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
    }
    
    public void noticPushCheck()
    {
        // getExtras is null when the activity is launched without extras, and then every id stays
        // 0.
        Intent intent_detail_name = getIntent();
        Bundle bundle = intent_detail_name.getExtras();
        if(bundle != null)
        {
        	party_id = bundle.getInt("PARTY_ID");
            shop_id = bundle.getInt("SHOP_ID");
            shop_detail_id = bundle.getInt("SHOP_DETAIL_ID");
            
            recommend_detail_id = bundle.getInt("recommend_detail_id");
            
            Log.e("WelcomeActivity","============>"+ recommend_detail_id);
        }
    }
    public void addShortCut() 
	{
    	
		// Builds the launcher's install-shortcut broadcast; the shortcut re-launches this activity
		// with ACTION_MAIN, and "duplicate" false asks the launcher not to add a second copy.
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		// 快捷方式名称
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,getResources().getString(R.string.app_name));
		Parcelable icon = Intent.ShortcutIconResource.fromContext(mcontext,R.drawable.ic_launcher);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
		shortcut.putExtra("duplicate", false);
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setClass(this, WelcomescreenActivity.class);
		// 快捷方式的动作
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
		sendBroadcast(shortcut);
	}
    
    /**
     * Returns true when the launcher2 favorites provider has at least one row titled with the app
     * name; any exception, such as a missing provider, is swallowed and yields false, and the
     * cursor is closed in finally either way.
     */
    public boolean IfaddShortCut() {
    	
        boolean isInstallShortcut = false;
        final ContentResolver cr = getContentResolver();
        String AUTHORITY = "content://com.android.launcher2.settings/favorites?notify=true";
        final Uri CONTENT_URI =  Uri.parse(AUTHORITY);
        Cursor c = null;
        try {
                c = cr.query(CONTENT_URI, new String[] { "title", "iconResource" },"title=?",  new String[] { getString(R.string.app_name)}, null);
                if (c != null && c.getCount() > 0)
                {
                    isInstallShortcut = true;
                }
        } catch (Exception e){
        } finally {
            if (c != null)
            {
                c.close();
            }
        }
        return isInstallShortcut;
    }

}
