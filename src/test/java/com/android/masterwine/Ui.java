package com.android.masterwine;

import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowLooper;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

/** Lets a screen's background work (AsyncTasks, threads, handlers) finish under Robolectric. */
public final class Ui {

	private Ui() {
	}

	/** Runs the main looper until the condition holds, for at most ten seconds of real time. */
	public static void until(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("condition not met in time");
	}

	/** Runs the main looper for the given real time, so that background work can report back. */
	public static void settle(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Flings the list up with the finger, to its end, and lets it come to rest. */
	public static void flingToEnd(ListView list) {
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

	/** The item rows the list holds, without its header and footer. */
	public static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount();
	}

	/** Flings the list to its end, again while it grows, until it holds this many item rows. */
	public static void flingToRows(ListView list, int total) throws Exception {
		while (rows(list) < total) {
			int shown = rows(list);
			flingToEnd(list);
			until(() -> rows(list) > shown);
		}
	}
}
