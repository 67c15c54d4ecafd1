/*
 * Drives UserInfoActivity under Robolectric, with the backend started before each test, and checks
 * its title button and entries. When no "logined" flag is stored, they go through ShopsLogin; once
 * a login has stored it, they go straight to their screens. The private login helper plays each
 * login: it takes the page's pending for-result launch, checks its request code, runs
 * SignInTest.signIn on that launch intent and feeds the login's result back to the page.
 * Server-side data (stored shops, likes, bookings) is made through MasterWineGet2ApiImpl after
 * Screens.signIn with a named account. The local flag is then deleted, so the page starts logged
 * out while the server still holds the data.
 */
package com.android.masterwine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.masterwine.Backend;
import com.android.masterwine.R;
import com.android.masterwine.Ui;
import com.android.masterwine.netapi.impl.MasterWineGet2ApiImpl;
import com.android.masterwine.netapi.util.SharePreferenceUtil;

/** The "me" page: log in and out, the counts from the server, and its entries. */
@RunWith(RobolectricTestRunner.class)
public class UserPageTest {

	@Before
	public void backend() {
		Backend.start();
	}

	/**
	 * Runs after each test, so a masterwine.qq.account value set during one test does not reach
	 * the next test's sign-in.
	 */
	@After
	public void account() {
		System.clearProperty("masterwine.qq.account");
	}

	@Test
	public void loginFromTheTitleButtonShowsTheServerCounts() throws Throwable {
		// a user who saved two shops and a wine in an earlier session
		Screens.signIn("counter");
		// Two shop stores and one wine like are made on the server under this account, so after
		// login the page should show 2 in tv_shop and 1 in tv_store_wine.
		new MasterWineGet2ApiImpl().getShopDetailStore(1);
		new MasterWineGet2ApiImpl().getShopDetailStore(2);
		MasterWineGet2ApiImpl.userLike(101, 0);
		// Dropping only the local flag keeps the server's data for this account but makes the page
		// start logged out, so the title button launches the login instead of the logout dialog.
		SharePreferenceUtil.deleteValue("logined");

		UserInfoActivity me = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		me.findViewById(R.id.shopinfo_button).performClick();
		// The title button's login is expected with request code 300, while the entries below
		// launch theirs with 200.
		login(me, 300);

		// The counts arrive asynchronously after the login result, so the test waits for tv_shop
		// before reading the other views.
		Ui.until(() -> "2".equals(text(me, R.id.tv_shop)));
		assertEquals("1", text(me, R.id.tv_store_wine));
		assertEquals("退出", text(me, R.id.shopinfo_button));
		assertEquals(View.VISIBLE, me.findViewById(R.id.img_profile).getVisibility());
	}

	@Test
	public void logoutEndsTheSessionHereAndOnTheServer() throws Throwable {
		Screens.signIn("leaver");
		UserInfoActivity me = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		// Kept so the old session can be replayed after logout: if the server still knew it,
		// getUserWine would return the user's name.
		String session = SharePreferenceUtil.getStringValueByKey("JSESSIONID");

		me.findViewById(R.id.shopinfo_button).performClick();
		// When logged in, the title button shows a confirm dialog, and its positive button
		// performs the logout.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Ui.until(() -> SharePreferenceUtil.getStringValueByKey("logined") == null);

		assertEquals("0", text(me, R.id.tv_shop));
		assertEquals(View.GONE, me.findViewById(R.id.img_profile).getVisibility());
		// Restoring the saved JSESSIONID makes the next call use the ended session, which must now
		// return no user name.
		SharePreferenceUtil.putPair("JSESSIONID", session);
		assertNull(MasterWineGet2ApiImpl.getUserWine().getName());
	}

	@Test
	public void bookingsEntryOpensTheBookingsAfterLogin() throws Throwable {
		// booked in an earlier session, and no liked recommendation
		Screens.signIn("booker");
		// With a session, isBespoke answers 200, so the booking exists on the server before the
		// page is opened logged out.
		assertEquals("200", MasterWineGet2ApiImpl.isBespoke("601", "2"));
		SharePreferenceUtil.deleteValue("logined");

		UserInfoActivity me = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		me.findViewById(R.id.my_bookActivityList).performClick();
		login(me, 200);

		assertEquals(PartyBespokeListActivity.class.getName(),
				shadowOf(me).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void entriesGoThroughTheLoginWhenLoggedOutAndStraightThereAfter() throws Throwable {
		// There is no sign-in here, so the first entry must go through the login; after that, the
		// stored flag lets each later entry start its screen directly, without a for-result
		// launch.
		UserInfoActivity me = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		me.findViewById(R.id.my_shop).performClick();
		login(me, 200);
		assertEquals(GradeVinListActivity.class.getName(), next(me));

		me.findViewById(R.id.my_wine).performClick();
		assertEquals(StoreWineListActivity.class.getName(), next(me));
		me.findViewById(R.id.my_recommend).performClick();
		assertEquals(MineRecommendListActivity.class.getName(), next(me));
		me.findViewById(R.id.img_mail).performClick();
		assertEquals(MessageListActivity.class.getName(), next(me));
		me.findViewById(R.id.img_profile).performClick();
		assertEquals(EditorInfoActivity.class.getName(), next(me));
		// The restaurant image opens a screen whose user_photos extra must equal the photos value
		// saved in preferences.
		me.findViewById(R.id.restaurant_image).performClick();
		Intent photo = shadowOf(me).getNextStartedActivity();
		assertEquals(SharePreferenceUtil.getStringValueByKey("photos"), photo.getStringExtra("user_photos"));
	}

	/** The login the page started for the request code, done by the user, fed back to the page. */
	private static void login(UserInfoActivity me, int requestCode) throws Exception {
		// The page must have launched something for result, so each call has to follow a click
		// that requires login.
		ShadowActivity.IntentForResult started = shadowOf(me).getNextStartedActivityForResult();
		assertEquals(requestCode, started.requestCode);
		ShopsLogin login = SignInTest.signIn(started.intent);
		shadowOf(me).receiveResult(started.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		// Idling the main looper runs whatever the page posted while handling the result before
		// the caller asserts on it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String next(UserInfoActivity me) {
		return shadowOf(me).getNextStartedActivity().getComponent().getClassName();
	}

	private static String text(UserInfoActivity me, int id) {
		return ((TextView) me.findViewById(id)).getText().toString();
	}
}
