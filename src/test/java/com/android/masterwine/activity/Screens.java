package com.android.masterwine.activity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Assert;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.masterwine.R;
import com.android.masterwine.netapi.impl.MasterWineGet2ApiImpl;
import com.android.masterwine.netapi.util.SharePreferenceUtil;

/** What the shop screens' tests do as a user: log in, read rows, scroll, tap the floating button. */
final class Screens {

	private Screens() {
	}

	/** Logs in as ShopsLogin leaves it: a backend session for this QQ account and "logined". */
	static void logIn(String openId) throws Throwable {
		MasterWineGet2ApiImpl.getUserInfo("qq", openId, "token-" + openId, "key");
		SharePreferenceUtil.putPair("logined", "true");
	}

	/** The text of one TextView found in a row, by id. */
	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** For each item row on screen (no header or footer), the text of the view with this id. */
	static List<String> column(ListView list, int id) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (row.findViewById(id) != null) {
				out.add(text(row, id));
			}
		}
		return out;
	}

	/** The rows on screen are the first of the expected ones, in order (at least one is on screen). */
	static void assertShowsFirst(List<String> expected, List<String> shown) {
		Assert.assertTrue("nothing shown", shown.size() > 0);
		Assert.assertEquals(expected.subList(0, Math.min(expected.size(), shown.size())), shown);
	}

	/** Flings the list up with the finger, to its end, and lets it come to rest. */
	static void flingToEnd(ListView list) {
		for (int n = 0; n < 3; n++) {
			long down = SystemClock.uptimeMillis();
			int x = list.getWidth() / 2, y = list.getHeight() - 10;
			list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
			for (int i = 1; i <= 5; i++) {
				ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
				list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y - i * list.getHeight() / 6, 0));
			}
			list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, 10, 0));
			ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
		}
	}

	/** The floating red-house button that the screen added to its window. */
	static View redHouse(Activity activity) {
		return inWindows(activity, R.id.draw_manu_button);
	}

	/** A view with this id in a window the screen added (a floating button, a popup). */
	static View inWindows(Activity activity, int id) {
		View view = inWindowsOrNull(activity, id);
		if (view == null) {
			throw new AssertionError("no window shows " + activity.getResources().getResourceEntryName(id));
		}
		return view;
	}

	static View inWindowsOrNull(Activity activity, int id) {
		ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
		for (View window : windows.getViews()) {
			View view = window.findViewById(id);
			if (view != null) {
				return view;
			}
		}
		return null;
	}
}
