package com.android.masterwine.activity;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.masterwine.Backend;
import com.android.masterwine.R;
import com.android.masterwine.Ui;
import com.android.masterwine.netapi.impl.MasterWineGet2ApiImpl;
import com.android.masterwine.netapi.util.SharePreferenceUtil;

/** What the screens' tests do as a user: log in, read rows, tap the floating button. */
public final class Screens {

	private Screens() {
	}

	/** Logs in as ShopsLogin leaves it: a backend session for a new QQ account and "logined"; its open id. */
	public static String logIn(String who) throws Throwable {
		String openId = who + "-" + System.nanoTime();
		Assert.assertNotNull(MasterWineGet2ApiImpl.getUserInfo("qq", openId, "token", "key"));
		SharePreferenceUtil.putPair("logined", "true");
		return openId;
	}

	/** Signs in through the screens as this QQ account (the stand-in's setting), as a user does. */
	static void signIn(String account) throws Exception {
		System.setProperty("masterwine.qq.account", account);
		SignInTest.signIn(new Intent());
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

	/** Opens the screen while the backend is down; returns once it has shown that its load failed. */
	static <T extends Activity> T failedToLoad(Class<T> type, Intent intent) throws Exception {
		Backend.stop();
		try {
			T screen = Robolectric.buildActivity(type, intent).setup().get();
			Ui.until(() -> ShadowToast.showedToast(screen.getString(R.string.searching_fail)));
			ShadowToast.reset();
			return screen;
		} finally {
			Backend.start();
		}
	}

	/**
	 * Flings the list to its end while the backend takes requests and answers none, so the page asked
	 * for stays in flight through the whole fling; then that load fails and the footer says so. The
	 * backend is back (seed data only) afterwards.
	 */
	static void failNextPage(Activity screen, ListView list) throws Exception {
		try {
			try (ServerSocket silent = Backend.silent()) {
				Ui.flingToEnd(list);
			}
			Ui.settle(500);
			Assert.assertEquals(screen.getString(R.string.load_error), text(screen.getWindow().getDecorView(), R.id.listview_foot_more));
		} finally {
			Backend.start();
		}
	}
}
