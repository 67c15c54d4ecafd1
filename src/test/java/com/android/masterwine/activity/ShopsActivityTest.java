/*
 * Drives the home activity against a test backend and checks what its two lists show against what
 * the same backend returns when asked directly. The recommendations come by page, and the shops
 * come by kind near the position the app holds. openHome starts the activity as the splash does
 * and waits for the first recommendations and a latitude, since both arrive asynchronously. The
 * paging tests scroll with the Ui helpers and compare the whole adapter content with every served
 * page. Some hold a list request open with Backend.hold, to count the requests sent and to see
 * what happens to a reply that arrives late. The other tests follow clicks through the started
 * intents and dialogs.
 */
package com.android.masterwine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import mobi.beldara.bean.recommend.RecommendInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.masterwine.Backend;
import com.android.masterwine.MasterWineApplication;
import com.android.masterwine.R;
import com.android.masterwine.Ui;
import com.android.masterwine.netapi.ShopInfo;
import com.android.masterwine.netapi.impl.MasterWineGet2ApiImpl;
import com.baidu.location.LocationClient;

/** The home screen: recommendations with like, shop lists by kind near the position, drawer, rows, push ids, exit. */
@RunWith(RobolectricTestRunner.class)
public class ShopsActivityTest {

	/**
	 * The activity and its two list views, set by openHome; the tests wait for whichever list is
	 * in use to become visible.
	 */
	private ShopsActivity home;
	private ListView recommendations;
	private ListView shops;

	@Before
	public void setUp() {
		Backend.start();
	}

	/** Opens the home screen as the splash does, and waits for the recommendations and the position. */
	private void openHome(Intent intent) throws Exception {
		// The class is set on the caller's intent, so extras such as PARTY_ID are kept. The
		// new-task flag matches a start from outside an activity.
		intent.setClass(RuntimeEnvironment.getApplication(), ShopsActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		home = Robolectric.buildActivity(ShopsActivity.class, intent).setup().get();
		recommendations = (ListView) home.findViewById(R.id.listView02);
		shops = (ListView) home.findViewById(R.id.ListView01);
		// More than one child means at least one recommendation row besides the footer. The
		// latitude check waits for the first position fix.
		Ui.until(() -> recommendations.getAdapter() != null && recommendations.getChildCount() > 1
				&& MasterWineApplication.getInstance().getlatitude() != null);
	}

	private static List<String> titles(List<RecommendInfo> recs) {
		List<String> out = new ArrayList<String>();
		for (RecommendInfo r : recs) {
			out.add(r.getTitle());
		}
		return out;
	}

	/** The stand-in's recommendations of a page, as this session sees them. */
	private static List<RecommendInfo> recs(int page) {
		try {
			// Asks with empty second and third arguments and wraps any Throwable in an
			// AssertionError, so callers need not declare Throwable.
			return new MasterWineGet2ApiImpl().getShopsSitInTheShop(page, "", "").getRecommendInfoList();
		} catch (Throwable e) {
			throw new AssertionError(e);
		}
	}

	private static RecommendInfo rec(int index) {
		// Always reads page 1.
		return recs(1).get(index);
	}

	/** The names of the stand-in's shops of a kind near the position the home screen has, page after page. */
	private static List<String> near(String type) {
		List<String> out = new ArrayList<String>();
		try {
			ShopInfo page = null;
			// The first pass runs with page still null and learns the page count, and later passes
			// stop after it; with 3 pages, it fetches pages 1, 2 and 3.
			for (int n = 1; page == null || n <= page.getPages(); n++) {
				// Uses the latitude and longitude the application holds, so the reference list is
				// for the same position the screen used.
				page = new MasterWineGet2ApiImpl().main_getShopsWhereToDrink(n, MasterWineApplication.getInstance().getlatitude(),
						MasterWineApplication.getInstance().getlongitude(), type);
				for (ShopInfo s : page.getShopInfoArray()) {
					out.add(s.get_name());
				}
			}
		} catch (Throwable e) {
			throw new AssertionError(e);
		}
		return out;
	}

	/** The shop names or recommendation titles the list's adapter holds, in order. */
	private static List<String> items(ListView list) {
		List<String> out = new ArrayList<String>();
		// Reads items through the adapter rather than through the views, so rows scrolled off
		// screen count too.
		for (int i = 0; i < Ui.rows(list); i++) {
			Object item = list.getAdapter().getItem(i);
			out.add(item instanceof ShopInfo ? ((ShopInfo) item).get_name() : ((RecommendInfo) item).getTitle());
		}
		return out;
	}

	@Test
	public void recommendationsShowAndALikeReachesTheServer() throws Throwable {
		Screens.logIn("shops-home-like");
		openHome(new Intent());
		assertEquals("醇享推荐", ((TextView) home.findViewById(R.id.title_text)).getText().toString());
		Screens.assertShowsFirst(titles(recs(1)), Screens.column(recommendations, R.id.tv_recommand_title));

		int before = rec(1).getFavorNum();
		View row = recommendations.getChildAt(1);
		row.findViewById(R.id.linear_like_recommand).performClick();
		// The count goes up on screen at once, before the server has answered.
		assertEquals((before + 1) + "人喜欢", Screens.text(row, R.id.tv_favorite_recommand));
		// The server is then polled until the like and its new count show there; a second tap
		// undoes both.
		Ui.until(() -> "y".equals(rec(1).getHasFavor()) && rec(1).getFavorNum() == before + 1);
		row.findViewById(R.id.linear_like_recommand).performClick();
		Ui.until(() -> "n".equals(rec(1).getHasFavor()) && rec(1).getFavorNum() == before);
	}

	@Test
	public void aLikeWithoutLoginAsksForIt() throws Throwable {
		openHome(new Intent());
		recommendations.getChildAt(0).findViewById(R.id.linear_like_recommand).performClick();
		Intent login = shadowOf(home).getNextStartedActivity();
		assertEquals(ShopsLogin.class.getName(), login.getComponent().getClassName());
		assertEquals("recommend_comment_like", login.getStringExtra("recommend_comment_like"));
		// The login is requested for a result, with request code 200.
		assertEquals(200, shadowOf(home).getNextStartedActivityForResult().requestCode);

		// logged in elsewhere, the user taps the same row again: it is liked, not cancelled
		Screens.logIn("shops-home-later");
		int before = rec(0).getFavorNum();
		View row = recommendations.getChildAt(0);
		row.findViewById(R.id.linear_like_recommand).performClick();
		// The row is not marked as liked after the failed first tap, so tapping it again once
		// logged in adds a like.
		assertEquals((before + 1) + "人喜欢", Screens.text(row, R.id.tv_favorite_recommand));
		Ui.until(() -> "y".equals(rec(0).getHasFavor()) && rec(0).getFavorNum() == before + 1);
	}

	@Test
	public void recommendationsPageAsTheListScrolls() throws Throwable {
		openHome(new Intent());
		final int total = recs(1).size() + recs(2).size();
		// Before any scroll, the adapter holds fewer items than pages 1 and 2 together; the count
		// excludes the one extra footer row.
		assertTrue(recommendations.getAdapter().getCount() - 1 < total);
		Ui.flingToEnd(recommendations);
		// Flinging to the end fetches page 2, so the count reaches the total of both pages and the
		// server records a page 2 request.
		Ui.until(() -> recommendations.getAdapter().getCount() - 1 == total);
		assertTrue(Backend.hits("SHOW=recList&page=2") > 0);
	}

	@Test
	public void aFailedPageShowsTheErrorAndComesAtTheNextScroll() throws Throwable {
		openHome(new Intent());
		List<String> all = titles(recs(1));
		all.addAll(titles(recs(2)));
		// With the server down, the next page fails and the footer shows the load error. The
		// server is started again in finally, so a failed wait does not leave it down.
		Backend.stop();
		try {
			Ui.flingToEnd(recommendations);
			Ui.until(() -> home.getString(R.string.load_error).equals(Screens.text(recommendations, R.id.listview_foot_more)));
		} finally {
			Backend.start();
		}
		// Scrolling again requests the failed page once more, and the adapter must then hold pages
		// 1 and 2 in order, with nothing missing or repeated.
		Ui.flingToRows(recommendations, all.size());
		assertEquals(all, items(recommendations));
	}

	@Test
	public void shopPagesComeOnceEachAndInOrder() throws Throwable {
		System.setProperty("masterwine.location.address", "黄浦区人民大道200号"); // no 上海: this screen lists where to drink
		try {
			openHome(new Intent());
			home.findViewById(R.id.bt_linear_top).performClick();
			Ui.until(() -> shops.getVisibility() == View.VISIBLE && shops.getChildCount() > 1);
			// Every shop of kind "1" near the position, across all served pages.
			List<String> all = near("1");
			assertTrue(all.size() > 10);
			List<String> asked = new CopyOnWriteArrayList<String>();
			CountDownLatch answer = new CountDownLatch(1);
			// hold makes the server record each shop list request in asked and keep its reply
			// until answer counts down. undo removes the hold.
			Runnable undo = Backend.hold("/mobile/shop/list", asked, answer);
			try {
				Ui.flingToEnd(shops); // each fling passes through touch, fling and rest at the end
				Ui.settle(300);
				// While page 2 is held, the touch, fling and rest of one scroll must together ask
				// for it only once.
				assertEquals(1, asked.size());
			} finally {
				// Releasing the reply and removing the hold in finally keeps a failed assertion
				// from leaving the server waiting.
				answer.countDown();
				undo.run();
			}
			Ui.flingToRows(shops, all.size());
			Ui.settle(300);
			// Once all pages arrive, the adapter equals the served list exactly, so no page was
			// appended twice or out of order.
			assertEquals(all, items(shops));
		} finally {
			System.clearProperty("masterwine.location.address");
		}
	}

	@Test
	public void whereToBuyListsNearbyShopsAndTheTitleChoosesTheKind() throws Throwable {
		openHome(new Intent());
		home.findViewById(R.id.bt_where).performClick();
		Ui.until(() -> shops.getVisibility() == View.VISIBLE && shops.getChildCount() > 1);
		assertEquals("去哪买", ((TextView) home.findViewById(R.id.title_text)).getText().toString());
		// The where-to-buy button lists kind "3" near the position, and its first rows match what
		// the server returns for that kind.
		Screens.assertShowsFirst(near("3"), Screens.column(shops, R.id.restuarant_name));

		home.findViewById(R.id.title_framelayout).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // 超市
		// The title opens a chooser, and its item 2 selects kind "65". The wait ends once the
		// list's first two rows match that kind's first two shops.
		Ui.until(() -> near("65").subList(0, 2).equals(Screens.column(shops, R.id.restuarant_name).subList(0, 2)));
		assertEquals("超市", ((TextView) home.findViewById(R.id.title_text)).getText().toString());
	}

	@Test
	public void aKindWithNoShopsNearShowsNoRowsAndTheEmptyFooter() throws Throwable {
		// These properties move the position the app receives. Each is cleared in finally, so
		// later tests are back at the default.
		String[][] beijing = { { "lat", "39.9087" }, { "lng", "116.56" }, { "city", "北京市" }, { "address", "北京市朝阳区建国路" } };
		for (String[] p : beijing) {
			System.setProperty("masterwine.location." + p[0], p[1]);
		}
		try {
			openHome(new Intent());
			home.findViewById(R.id.bt_linear_top).performClick();
			Ui.until(() -> shops.getVisibility() == View.VISIBLE && shops.getChildCount() > 1);
			// Kind "1" still has shops here: one row per shop, plus the extra row.
			assertEquals(near("1").size(), shops.getAdapter().getCount() - 1);
			home.findViewById(R.id.bt_where).performClick();
			Ui.until(() -> "去哪买".equals(((TextView) home.findViewById(R.id.title_text)).getText().toString())
					&& shops.getAdapter().getCount() == 1);
			assertTrue(near("3").isEmpty());
			assertEquals("暂无数据", Screens.text(shops, R.id.listview_foot_more));
		} finally {
			for (String[] p : beijing) {
				System.clearProperty("masterwine.location." + p[0]);
			}
		}
	}

	@Test
	public void aShopPageStillComingWhenTheKindChangesIsDropped() throws Throwable {
		System.setProperty("masterwine.location.address", "黄浦区人民大道200号");
		List<String> asked = new CopyOnWriteArrayList<String>();
		CountDownLatch answer = new CountDownLatch(1);
		Runnable undo = null;
		try {
			openHome(new Intent());
			home.findViewById(R.id.bt_linear_top).performClick();
			Ui.until(() -> shops.getVisibility() == View.VISIBLE && shops.getChildCount() > 1);
			undo = Backend.hold("/mobile/shop/list", asked, answer);
			Ui.flingToEnd(shops);
			// asked becomes non-empty once the request for page 2 reaches the server and is held
			// there.
			Ui.until(() -> !asked.isEmpty()); // page 2 is on its way
			home.findViewById(R.id.bt_inshop).performClick();
			Ui.until(() -> recommendations.getVisibility() == View.VISIBLE && recommendations.getChildCount() > 1);
			answer.countDown();
			Ui.settle(500);
			// Switching to the recommendations while that reply is outstanding, then releasing it,
			// must leave the recommendations exactly as page 1; the late shop page is dropped.
			assertEquals(titles(recs(1)), items(recommendations));
		} finally {
			// The latch is released again here in case an assertion failed before the first
			// release; counting down twice is harmless.
			answer.countDown();
			if (undo != null) {
				undo.run();
			}
			System.clearProperty("masterwine.location.address");
		}
	}

	@Test
	public void aLaterFixMovesThePosition() throws Throwable {
		openHome(new Intent());
		// mLocationClient is private, so it is read by reflection. Starting it again makes the
		// client report a new fix with the changed latitude.
		Field client = ShopsActivity.class.getDeclaredField("mLocationClient");
		client.setAccessible(true);
		System.setProperty("masterwine.location.lat", "31.2401");
		try {
			((LocationClient) client.get(home)).start(); // the client reports again, as it does every five seconds
			Ui.until(() -> "31.2401".equals(MasterWineApplication.getInstance().getlatitude()));
		} finally {
			System.clearProperty("masterwine.location.lat");
		}
	}

	@Test
	public void theDrawerLeadsToEverySection() throws Throwable {
		openHome(new Intent());
		Screens.redHouse(home).performClick();
		Ui.until(() -> home.findViewById(R.id.tip_window).getVisibility() == View.VISIBLE);
		// buttons and screens are parallel arrays: the button at each index must start the screen
		// at the same index, so the two must change together.
		int[] buttons = { R.id.bt_linear_top, R.id.bt_user, R.id.bt_linear_activities, R.id.shop_img_setting, R.id.wine_100Btn };
		Class<?>[] screens = { DrinkToWhereListActivity.class, UserInfoActivity.class, PartyListActivity.class, SetActivity.class,
				Wine100Activity.class };
		for (int i = 0; i < buttons.length; i++) {
			home.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
		// bt_inshop goes back to the recommendations, and the drawer window and the red house
		// button must both be visible again.
		home.findViewById(R.id.bt_inshop).performClick();
		Ui.until(() -> home.findViewById(R.id.tip_window).getVisibility() == View.VISIBLE
				&& Screens.redHouse(home).getVisibility() == View.VISIBLE);
	}

	@Test
	public void rowsOpenTheirScreens() throws Throwable {
		openHome(new Intent());
		recommendations.performItemClick(recommendations.getChildAt(0), 0, 0);
		Intent detail = shadowOf(home).getNextStartedActivity();
		assertEquals(RecommendDetailActivity.class.getName(), detail.getComponent().getClassName());
		// A recommendation row opens its detail, with the recommendation id as the extra "id".
		assertEquals((int) rec(0).getId(), detail.getExtras().getInt("id"));

		home.findViewById(R.id.bt_where).performClick();
		Ui.until(() -> shops.getVisibility() == View.VISIBLE && shops.getChildCount() > 1);
		shops.performItemClick(shops.getChildAt(0), 0, 0);
		Intent wines = shadowOf(home).getNextStartedActivity();
		assertEquals(WinesInTheShopActivity.class.getName(), wines.getComponent().getClassName());
		ShopInfo first = (ShopInfo) shops.getAdapter().getItem(0);
		// A shop row opens the wines in that shop, with its id as SHOP_ID.
		assertEquals((int) first.getId(), wines.getExtras().getInt("SHOP_ID"));
	}

	@Test
	public void aPushedPartyOpensFromTheSplash() throws Throwable {
		Intent push = new Intent().putExtra("PARTY_ID", 601);
		openHome(push);
		// A PARTY_ID extra on the starting intent makes the home screen open that party at once,
		// passing the same id on.
		Intent party = shadowOf(home).getNextStartedActivity();
		assertEquals(PartyInfoActivity.class.getName(), party.getComponent().getClassName());
		assertEquals(601, party.getExtras().getInt("PARTY_ID"));
	}

	@Test
	public void backAsksBeforeLeaving() throws Throwable {
		openHome(new Intent());
		// Both key events are sent, down then up. Back shows an exit dialog and leaves the
		// activity running until the dialog's positive button is tapped and the looper is idled.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(exit);
		assertTrue(exit.isShowing());
		assertFalse(home.isFinishing());
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(home.isFinishing());
	}
}
