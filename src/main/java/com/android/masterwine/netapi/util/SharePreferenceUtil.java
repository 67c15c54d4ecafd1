package com.android.masterwine.netapi.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.masterwine.MasterWineApplication;

/**
 * The app's settings and the user's session, kept in one SharedPreferences file. A String that was
 * never stored reads as null, an int as 0. Ints are stored as ints.
 */
public class SharePreferenceUtil {

	private static final String FILE_NAME = "masterwine";

	private static SharedPreferences getPreferences() {
		return MasterWineApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static void putPair(String key, String value) {
		getPreferences().edit().putString(key, value).commit();
	}

	public static void putPair(String key, int value) {
		getPreferences().edit().putInt(key, value).commit();
	}

	public static String getStringValueByKey(String key) {
		return getPreferences().getString(key, null);
	}

	public static int getIntValueByKey(String key) {
		return getPreferences().getInt(key, 0);
	}

	public static void deleteValue(String key) {
		getPreferences().edit().remove(key).commit();
	}
}
