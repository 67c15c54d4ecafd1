/*
 * Holds the state that the screens share for as long as the process lives. onCreate stores the one
 * instance that getInstance returns, then registers lifecycle callbacks that keep a list of the
 * live activities, so that appExit can finish all of them. isNetworkConnected asks the system for
 * the active network. The rest are plain get and set pairs that other screens use to share
 * position, device, photo and shop values.
 */
package com.android.masterwine;

import java.util.ArrayList;
import java.util.List;

import mobi.beldara.bean.common.Photo;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.android.masterwine.netapi.ShopInfo;

/**
 * The application: holds the state the screens share while the process lives (position, device,
 * the photos handed to the viewer) and the open screens, so that the app can be quit at once.
 */
public class MasterWineApplication extends Application {

	/**
	 * Set in onCreate, so getInstance returns null until the application's onCreate has run.
	 */
	private static MasterWineApplication instance;

	/**
	 * Filled and emptied only by the callbacks registered in onCreate, in the order the activities
	 * are created. The callbacks run on the main thread.
	 */
	private final List<Activity> activities = new ArrayList<Activity>();

	private String latitude;
	private String longitude;
	/**
	 * Starts as a single space instead of null, so getaddress returns a non-null string until
	 * setaddress stores another value.
	 */
	private String address = " ";
	private String city;
	private String macAddress;
	private int screenWidth;
	private int screenHeight;
	private String peopleNum;
	private List<Photo> mPhotoList;
	private ShopInfo[] current_shops_hotel_info_array;
	private String activityTag;

	public static MasterWineApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Only the created and destroyed events matter here. The other five callbacks are empty
		// because the interface requires them.
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				activities.add(activity);
			}

			public void onActivityDestroyed(Activity activity) {
				activities.remove(activity);
			}

			public void onActivityStarted(Activity activity) {
			}

			public void onActivityResumed(Activity activity) {
			}

			public void onActivityPaused(Activity activity) {
			}

			public void onActivityStopped(Activity activity) {
			}

			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}
		});
	}

	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null manager and the case where no network is active both give false.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Finishes every open screen, which ends the app. */
	public void appExit(Context context) {
		// Loops over a copy, so removals that onActivityDestroyed makes from the live list cannot
		// disturb the loop.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		// Emptied at once, without waiting for each activity's onActivityDestroyed to remove it.
		activities.clear();
	}

	public String getlatitude() {
		return latitude;
	}

	public void setlatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getlongitude() {
		return longitude;
	}

	public void setlongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getaddress() {
		return address;
	}

	public void setaddress(String address) {
		this.address = address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}

	public String getPeopleNum() {
		return peopleNum;
	}

	public void setPeopleNum(String peopleNum) {
		this.peopleNum = peopleNum;
	}

	public List<Photo> getmPhotoList() {
		return mPhotoList;
	}

	public void setmPhotoList(List<Photo> mPhotoList) {
		this.mPhotoList = mPhotoList;
	}

	public void set_current_shops_hotel_info_array(ShopInfo[] shops) {
		this.current_shops_hotel_info_array = shops;
	}

	public void setActivityTag(String activityTag) {
		this.activityTag = activityTag;
	}
}
