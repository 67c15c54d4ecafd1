package com.android.masterwine.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;

import com.android.masterwine.Ui;
import com.android.masterwine.netapi.WSError;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {

	/** The shape of the screens' tasks: a WSError is published and the result stays null. */
	static class Task extends LoadingDialog<String, String> {
		boolean resultStep;

		Task(Activity activity) {
			super(activity, android.R.string.ok, android.R.string.cancel);
		}

		@Override
		public String doInBackground(String... params) {
			if (params.length > 0) {
				publishProgress(new WSError(params[0]));
			}
			return null;
		}

		@Override
		public void doStuffWithResult(String result) {
			resultStep = true;
		}
	}

	@Test
	public void nullResultShowsTheFailMessageAndSkipsTheResult() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final Task task = new Task(activity);
		task.execute();
		final Dialog progress = ShadowDialog.getLatestDialog();
		Ui.until(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getLatestToast() != null;
			}
		});
		assertEquals(activity.getString(android.R.string.cancel), ShadowToast.getTextOfLatestToast());
		assertFalse(progress.isShowing());
		assertFalse(task.resultStep);
	}

	@Test
	public void publishedErrorIsShown() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new Task(activity).execute("服务器错误");
		Ui.until(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.shownToastCount() == 2;
			}
		});
		assertTrue(ShadowToast.showedToast("服务器错误"));
	}
}
