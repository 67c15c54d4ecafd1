package com.android.masterwine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.android.masterwine.Backend;
import com.android.masterwine.MasterWineApplication;
import com.android.masterwine.R;
import com.android.masterwine.Ui;
import com.android.masterwine.netapi.PartyDetailInfo;
import com.android.masterwine.netapi.impl.MasterWineGet2ApiImpl;
import com.android.masterwine.netapi.util.SharePreferenceUtil;

/** The party detail and what it opens: contact form, slideshow; against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PartyDetailTest {

	@Before
	public void setUp() {
		Backend.start();
	}

	@Test
	public void detailShowsThePartyAndOpensItsPlaces() throws Throwable {
		// Reads party 601 directly, as the source of every expected value below.
		PartyDetailInfo party = new MasterWineGet2ApiImpl().getPartyDetailInfo(601, null, null);
		PartyInfoActivity screen = open(601);
		assertEquals(party.getFavorNum() + "人感兴趣", text(screen, R.id.mlike_text));
		assertEquals(party.getShopName(), text(screen, R.id.tv_wine_shopname));

		Intent shop = click(screen, R.id.relative_wine_jiao);
		assertEquals(ShopDetailActivity.class.getName(), shop.getComponent().getClassName());
		// The party's shop id and latitude go into the shop screen's extras as shop_id and
		// SHOP_LAN; the delta of 0 asks for an exact double match.
		assertEquals((long) party.getShopId(), shop.getExtras().getInt("shop_id"));
		assertEquals(party.getLatitude(), shop.getExtras().getDouble("SHOP_LAN"), 0);
		Intent map = click(screen, R.id.relative_location);
		assertEquals(MasterWineMapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals(party.getAddress(), map.getExtras().getString("SHOP_NAME"));
		Intent pictures = click(screen, R.id.shop_image);
		assertEquals(PartyViewPagerActivity.class.getName(), pictures.getComponent().getClassName());
		// The slideshow receives the whole detail as a serializable extra, here with three
		// pictures.
		assertEquals(3, ((PartyDetailInfo) pictures.getSerializableExtra("PARTY_DETAIL_INFO")).getImgs().size());

		screen.findViewById(R.id.relative_call_phone).performClick();
		// The call asks for confirmation first; idling after the positive button lets the dial
		// intent start.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("tel:" + party.getTel(), shadowOf(screen).getNextStartedActivity().getDataString());
		screen.findViewById(R.id.share).performClick();
		// Sharing is checked through the first log entry under the UMSocialService tag, which must
		// name the party.
		assertTrue(ShadowLog.getLogsForTag("UMSocialService").get(0).msg.contains(party.getName()));
	}

	@Test
	public void interestAsksLoginFirstThenChangesTheCount() throws Throwable {
		// Removing the stored log-in flag makes the screen treat the user as logged out, so
		// interest leads to the log-in screen.
		SharePreferenceUtil.deleteValue("logined");
		PartyInfoActivity screen = open(602);
		int count = new MasterWineGet2ApiImpl().getPartyDetailInfo(602, null, null).getFavorNum();
		Intent login = click(screen, R.id.like_interest);
		assertEquals(ShopsLogin.class.getName(), login.getComponent().getClassName());

		Screens.logIn("party");
		shadowOf(screen).receiveResult(login, 1, new Intent().putExtra("interest_back", "interest_back"));
		Ui.until(() -> ((count + 1) + "人感兴趣").equals(text(screen, R.id.mlike_text)));
		assertEquals(count + 1, (int) new MasterWineGet2ApiImpl().getPartyDetailInfo(602, null, null).getFavorNum());
		screen.findViewById(R.id.like_interest).performClick();
		Ui.until(() -> (count + "人感兴趣").equals(text(screen, R.id.mlike_text)));
	}

	@Test
	public void signUpBooksOnceThenAnswersAlreadySignedUp() throws Throwable {
		Screens.logIn("party");
		PartyInfoActivity screen = open(603);
		assertEquals("去报名", text(screen, R.id.bespoke_text));
		screen.findViewById(R.id.bespoke).performClick();
		IntentForResult form = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(AddContactActivity.class.getName(), form.intent.getComponent().getClassName());
		assertEquals(301, form.requestCode);

		// Sets the party size in the app, where the form would leave it, before the form's result
		// is delivered with result code 1.
		MasterWineApplication.getInstance().setPeopleNum("2");
		shadowOf(screen).receiveResult(form.intent, 1, new Intent().putExtra("login_bole", "bole"));
		Ui.until(() -> "已报名".equals(text(screen, R.id.bespoke_text)));
		assertEquals(screen.getString(R.string.sign_up_success), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		screen.findViewById(R.id.bespoke).performClick();
		// Once signed up, a second tap only shows a toast instead of opening the form.
		assertEquals(screen.getString(R.string.sign_up_has_commit), ShadowToast.getTextOfLatestToast());
		assertEquals("已报名", text(open(603), R.id.bespoke_text));
	}

	@Test
	public void endedSessionAsksToLogInAgain() throws Throwable {
		Screens.logIn("party");
		PartyInfoActivity screen = open(605);
		MasterWineGet2ApiImpl.appExite();
		screen.findViewById(R.id.bespoke).performClick();
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, 1, new Intent());
		Ui.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& screen.getString(R.string.has_login).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		IntentForResult again = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(ShopsLogin.class.getName(), again.intent.getComponent().getClassName());
		// The log-in is started for a result with request code 200, the same code the wine cabinet
		// uses.
		assertEquals(200, again.requestCode);
	}

	@Test
	public void failedDetailLeavesTheMapAndTheInterestAlone() throws Throwable {
		Screens.logIn("party");
		// Party 999 fails to load, as the toast the wait looks for shows.
		PartyInfoActivity screen = Robolectric.buildActivity(PartyInfoActivity.class, new Intent().putExtra("PARTY_ID", 999)).setup().get();
		Ui.until(() -> screen.getString(R.string.searching_fail).equals(ShadowToast.getTextOfLatestToast()));
		screen.findViewById(R.id.relative_location).performClick();
		screen.findViewById(R.id.like_interest).performClick();
		Ui.settle(300);
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void contactFormChecksThenSavesAndReturnsOne() throws Throwable {
		String openId = Screens.logIn("party");
		AddContactActivity form = Robolectric.buildActivity(AddContactActivity.class).setup().get();
		type(form, R.id.edit_people_name, "李雷 & 韩梅梅");
		// The checks run in order: the telephone 12345 is refused first, and only once it is fixed
		// is the email without a dot after the @ refused.
		type(form, R.id.edit_tel, "12345");
		type(form, R.id.edit_email, "lilei@example");
		type(form, R.id.edit_people_num, "2");
		form.findViewById(R.id.bt_commit).performClick();
		assertEquals(form.getString(R.string.tel_invalid), ShadowToast.getTextOfLatestToast());
		type(form, R.id.edit_tel, "13912345678");
		form.findViewById(R.id.bt_commit).performClick();
		assertEquals(form.getString(R.string.mail_invalid), ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());

		type(form, R.id.edit_email, "lilei@example.com");
		form.findViewById(R.id.bt_commit).performClick();
		Ui.until(form::isFinishing);
		assertEquals(1, shadowOf(form).getResultCode());
		assertEquals("2", MasterWineApplication.getInstance().getPeopleNum());
		assertEquals("13912345678", MasterWineGet2ApiImpl.getUserInfo("qq", openId, "t", "k").getTel());
		assertEquals("李雷 & 韩梅梅", MasterWineGet2ApiImpl.getUserInfo("qq", openId, "t", "k").getRealName());
	}

	@Test
	public void contactFormStaysOpenWhenItCannotBeSent() throws Throwable {
		Screens.logIn("party");
		AddContactActivity form = Robolectric.buildActivity(AddContactActivity.class).setup().get();
		type(form, R.id.edit_people_name, "李雷");
		type(form, R.id.edit_tel, "13912345678");
		type(form, R.id.edit_email, "lilei@example.com");
		Backend.stop();
		form.findViewById(R.id.bt_commit).performClick();
		Ui.until(() -> "提交失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		Backend.start();
		assertFalse(form.isFinishing());
	}

	@Test
	public void slideshowPlaysThePartyPictures() throws Throwable {
		Intent intent = new Intent().putExtra("PARTY_DETAIL_INFO", new MasterWineGet2ApiImpl().getPartyDetailInfo(601, null, null));
		ActivityController<PartyImagesActivity> show = Robolectric.buildActivity(PartyImagesActivity.class, intent).setup();
		TextView title = (TextView) show.get().findViewById(R.id.title_text);
		assertEquals("(1/3)", title.getText().toString());
		// The slideshow moves on by itself from picture 1 to picture 2 within the wait's
		// ten-second limit.
		Ui.until(() -> "(2/3)".equals(title.getText().toString()));
		show.pause();
	}

	/** The detail, opened as the lists open it, once it has loaded. */
	private static PartyInfoActivity open(int partyId) throws Exception {
		PartyInfoActivity screen = Robolectric.buildActivity(PartyInfoActivity.class, new Intent().putExtra("PARTY_ID", partyId)).setup().get();
		// A non-empty party name means the detail request has come back and been applied.
		Ui.until(() -> text(screen, R.id.party_name).length() > 0);
		return screen;
	}

	private static Intent click(android.app.Activity screen, int id) {
		screen.findViewById(id).performClick();
		// Returns the intent the click started, or null if it started none.
		return shadowOf(screen).getNextStartedActivity();
	}

	private static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void type(android.app.Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}
}
