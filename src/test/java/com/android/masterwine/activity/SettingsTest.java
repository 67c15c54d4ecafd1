/*
 * Drives the settings screen, the version page, the profile editor and the feedback form under
 * Robolectric, against a test backend started before every test. It checks the visible text, the
 * activities each click starts, the messages the share and update calls log, and what the server
 * holds after a submit. Profile and feedback submits run asynchronously, so each test clicks,
 * waits with Ui.until for the activity to finish or a toast to show, and only then reads the
 * server. Feedback has no read endpoint, so serverFeedback reaches into the running server object
 * by reflection.
 */
package com.android.masterwine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import android.widget.EditText;
import android.widget.TextView;

import com.android.masterwine.Backend;
import com.android.masterwine.R;
import com.android.masterwine.Ui;
import com.android.masterwine.netapi.UserInfo;
import com.android.masterwine.netapi.impl.MasterWineGet2ApiImpl;
import com.android.masterwine.netapi.util.Constant;
import com.android.masterwine.netapi.util.SharePreferenceUtil;

/** Settings and its pages, the profile editor and the feedback form, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Before
	public void backend() {
		// Runs before each test, so every test starts with the server up, including those that
		// stop it partway through.
		Backend.start();
	}

	@After
	public void account() {
		// System properties are shared by the whole JVM, so this one is cleared after each test to
		// keep a value set in one test from carrying into the next.
		System.clearProperty("masterwine.qq.account");
	}

	@Test
	public void settingsOpenEachPageAndShareTheApp() {
		SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
		assertEquals("1.0", ((TextView) set.findViewById(R.id.tv_version)).getText().toString());

		set.findViewById(R.id.relative_about).performClick();
		assertEquals(AboutActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
		set.findViewById(R.id.relative_recommand).performClick();
		assertEquals(FeedBackActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
		set.findViewById(R.id.relative_current_version).performClick();
		assertEquals(CurrentVersionActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());

		set.findViewById(R.id.relative_share).performClick();
		// Share reports through the log rather than through a view the test can read, so the check
		// looks for the shared text under its log tag.
		assertTrue(logged("UMSocialService", "text=我发现一款葡萄酒选酒神器app"));
	}

	@Test
	public void backTakesTheFloatingButtonAwayWithTheScreen() {
		ActivityController<SetActivity> set = Robolectric.buildActivity(SetActivity.class).setup();
		Screens.redHouse(set.get());
		set.get().onBackPressed();
		set.pause().stop().destroy();
		assertNull(Screens.inWindowsOrNull(set.get(), R.id.draw_manu_button));
	}

	@Test
	public void currentVersionChecksForAnUpdate() {
		CurrentVersionActivity page = Robolectric.buildActivity(CurrentVersionActivity.class).setup().get();
		assertEquals("1.0", ((TextView) page.findViewById(R.id.count_text_code)).getText().toString());

		page.checkAppOnclick(null);
		// The update check is likewise observed only through the line it logs.
		assertTrue(logged("UmengUpdateAgent", "only wifi: false"));
	}

	@Test
	public void profileEditReachesTheServer() throws Throwable {
		Screens.signIn("editor");
		EditorInfoActivity editor = Robolectric.buildActivity(EditorInfoActivity.class).setup().get();
		// The name field is filled from the stored name in shared preferences when the editor
		// opens.
		assertEquals(SharePreferenceUtil.getStringValueByKey("name"), text(editor, R.id.tv_username));

		((EditText) editor.findViewById(R.id.tv_username)).setText("品酒师 & 小王 #2");
		((EditText) editor.findViewById(R.id.editor_email)).setText("wang+wine@example.com");
		((EditText) editor.findViewById(R.id.editor_mobile)).setText("13812345678");
		// Choosing woman must come back from the server as gender "f". The text fields above mix
		// &, + and # with Chinese, so the later equality checks show those characters reach the
		// server unaltered.
		editor.findViewById(R.id.woman).performClick();
		editor.findViewById(R.id.shopinfo_button).performClick();
		// The editor finishes only after the save completes, so waiting for that keeps the server
		// reads below from racing the request.
		Ui.until(() -> editor.isFinishing());

		UserInfo onServer = MasterWineGet2ApiImpl.getUserWine();
		assertEquals("品酒师 & 小王 #2", onServer.getName());
		assertEquals("wang+wine@example.com", onServer.getEmail());
		assertEquals("13812345678", onServer.getTel());
		assertEquals("f", onServer.getGender());
		// The local copy of the name is updated too, not only the server's.
		assertEquals("品酒师 & 小王 #2", SharePreferenceUtil.getStringValueByKey("name"));
	}

	@Test
	public void profileEditRefusesABadMobile() {
		EditorInfoActivity editor = Robolectric.buildActivity(EditorInfoActivity.class).setup().get();
		((EditText) editor.findViewById(R.id.tv_username)).setText("小王");
		((EditText) editor.findViewById(R.id.editor_mobile)).setText("12345");
		editor.findViewById(R.id.shopinfo_button).performClick();

		// A five-digit mobile is refused before any request is made: the toast carries the
		// invalid-number string and the editor stays open.
		assertEquals(editor.getString(R.string.tel_invalid), ShadowToast.getTextOfLatestToast());
		assertTrue(!editor.isFinishing());
	}

	@Test
	public void feedbackReachesTheServer() throws Exception {
		FeedBackActivity form = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		((EditText) form.findViewById(R.id.comment_edit)).setText("希望能按价格筛选店里的酒 & 年份 #建议");
		// The counter shows characters left, not characters used: the comment is 21 characters
		// long, so 60 − 21 = 39.
		assertEquals("39", text(form, R.id.count_text));
		((EditText) form.findViewById(R.id.nickname_edit)).setText("fan@example.com");
		form.findViewById(R.id.submit_imageview).performClick();
		// Submitting is asynchronous; the form finishes only once the server has accepted the
		// feedback.
		Ui.until(() -> form.isFinishing());

		String kept = serverFeedback();
		assertTrue(kept, kept.contains("希望能按价格筛选店里的酒 & 年份 #建议") && kept.contains("fan@example.com"));
	}

	@Test
	public void feedbackThatCannotBeSentSaysSoAndStays() throws Exception {
		FeedBackActivity form = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		((EditText) form.findViewById(R.id.comment_edit)).setText("希望能按价格筛选店里的酒");
		((EditText) form.findViewById(R.id.nickname_edit)).setText("fan@example.com");
		// Stopping the server after the form is filled makes only the submit fail. It is started
		// again right after the failure toast appears.
		Backend.stop();
		form.findViewById(R.id.submit_imageview).performClick();
		Ui.until(() -> "提交失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		Backend.start();
		// A failed send leaves the form open, so the user's text is not lost.
		assertFalse(form.isFinishing());
	}

	@Test
	public void feedbackOverSixtyCharactersIsNotSent() {
		FeedBackActivity form = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		((EditText) form.findViewById(R.id.comment_edit)).setText(new String(new char[61]).replace('\0', '酒'));
		((EditText) form.findViewById(R.id.nickname_edit)).setText("fan@example.com");
		form.findViewById(R.id.submit_imageview).performClick();

		assertEquals("超出最大限制字数", ShadowToast.getTextOfLatestToast());
		// With 61 characters the counter reads 60 − 61 = −1, and the length check shows its toast
		// instead of sending.
		assertEquals("-1", text(form, R.id.count_text));
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static boolean logged(String tag, String part) {
		// Scans every log item under the tag and answers true at the first message containing the
		// part. With no items it answers false.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.contains(part)) {
				return true;
			}
		}
		return false;
	}

	/** The feedback the stand-in keeps (it has no endpoint that reads it back). */
	private static String serverFeedback() throws Exception {
		// Looks the server class up through the system class loader first and falls back to this
		// class's loader if it is not there, since the Robolectric runner loads classes through
		// its own loader.
		ClassLoader loader = ClassLoader.getSystemClassLoader();
		Class<?> type;
		try {
			type = Class.forName("server.BackendServer", true, loader);
		} catch (ClassNotFoundException e) {
			type = Class.forName("server.BackendServer");
		}
		// running is a static method taking a port, here the one in Constant.BASEPATH, and returns
		// the server instance listening on it.
		Object server = type.getMethod("running", int.class).invoke(null, new URL(Constant.BASEPATH).getPort());
		Field data = type.getDeclaredField("data");
		data.setAccessible(true);
		// Both data and its feedback field are private, so each is made accessible before reading.
		// String.valueOf turns a null into the text "null", which then fails the contains check.
		Object kept = data.get(server);
		Field feedback = kept.getClass().getDeclaredField("feedback");
		feedback.setAccessible(true);
		return String.valueOf(feedback.get(kept));
	}
}
