package com.umeng.update;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for UMeng's update check (UmengUpdateAgent): the check finds nothing, so no update is
 * ever offered.
 */
public class UmengUpdateAgent {

	private static final String TAG = "UmengUpdateAgent";

	private static boolean updateOnlyWifi = true;

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		updateOnlyWifi = onlyWifi;
	}

	public static void update(Context context) {
		Log.i(TAG, "update check (only wifi: " + updateOnlyWifi + "): no update");
	}
}
