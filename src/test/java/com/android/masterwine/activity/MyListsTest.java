package com.android.masterwine.activity;

import static com.android.masterwine.Ui.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.android.masterwine.Backend;
import com.android.masterwine.R;
import com.android.masterwine.Ui;
import com.android.masterwine.netapi.WineInfo;
import com.android.masterwine.netapi.impl.MasterWineGet2ApiImpl;

/** My wine cabinet, my favourite shops and my messages, filled by what the user did elsewhere. */
@RunWith(RobolectricTestRunner.class)
public class MyListsTest {

	@Before
	public void backend() {
		Backend.start();
	}

	@Test
	public void wineCabinetPagesThroughTheLikedWinesAndStopsAtTheLast() throws Throwable {
		Screens.logIn("cellar");
		// Likes twelve wines, ids 101 to 112; the cabinet's first page holds five, so the pages
		// come as 5, 5 and 2.
		for (int id = 101; id <= 112; id++) {
			MasterWineGet2ApiImpl.userLike(id, 0);
		}
		StoreWineListActivity cabinet = Robolectric.buildActivity(StoreWineListActivity.class).setup().get();
		ListView list = (ListView) cabinet.findViewById(R.id.listView_wines_store);
		Ui.until(() -> rows(list) == 5);

		Ui.flingToRows(list, 12);
		assertEquals(cabinet.getString(R.string.load_full), footer(cabinet));
		// past the last page nothing more is asked for
		Ui.flingToEnd(list);
		Ui.settle(300);
		assertEquals(12, rows(list));
		assertEquals(cabinet.getString(R.string.load_full), footer(cabinet));

		list.performItemClick(null, 0, 0);
		Intent opened = shadowOf(cabinet).getNextStartedActivity();
		assertEquals(Wine100InfoActivity.class.getName(), opened.getComponent().getClassName());
		// Row 0 carries wine 101, the first one liked.
		assertEquals(101, opened.getIntExtra("wineId", 0));
	}

	@Test
	public void wineCabinetAsksOnceForEachPageAndAgainForOneThatFailed() throws Throwable {
		likeTwelve("cellar-again");
		StoreWineListActivity cabinet = Robolectric.buildActivity(StoreWineListActivity.class).setup().get();
		ListView list = (ListView) cabinet.findViewById(R.id.listView_wines_store);
		Ui.until(() -> rows(list) == 5);
		// A single drag while page 1 is shown must ask for page 2 only once, even though its
		// scroll-state changes arrive together.
		dragAtEnd(list);
		Ui.until(() -> rows(list) >= 10);
		Ui.settle(500);
		// Ten rows, not fifteen or twelve: exactly one more page arrived, and the footer still
		// says more can load.
		assertEquals(10, rows(list));
		assertEquals(cabinet.getString(R.string.loading_footer), footer(cabinet));

		Backend.stop();
		try {
			Ui.flingToEnd(list);
			Ui.until(() -> footer(cabinet).equals(cabinet.getString(R.string.load_error)));
		} finally {
			Backend.start();
		}
		likeTwelve("cellar-again");// the new stand-in has no session and no likes
		Ui.flingToRows(list, 12);
		for (int i = 0; i < 12; i++) {
			// Ids 101 to 112 in order show the failed third page was asked for again, with no row
			// doubled or lost.
			assertEquals(101 + i, (int) ((WineInfo) list.getItemAtPosition(i)).get_wineId());
		}
		assertEquals(cabinet.getString(R.string.load_full), footer(cabinet));
	}

	private static void likeTwelve(String who) throws Throwable {
		Screens.logIn(who);
		for (int id = 101; id <= 112; id++) {
			MasterWineGet2ApiImpl.userLike(id, 0);
		}
	}

	/** One drag at the list's end: its scroll-state changes come one after another, no reply handled between. */
	private static void dragAtEnd(ListView list) {
		// Jumps to the last item and idles so the list is laid out at its end before the drag.
		list.setSelection(list.getCount() - 1);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		long t = SystemClock.uptimeMillis();
		int x = list.getWidth() / 2, y = list.getHeight() / 2;
		// Down, a move 200 pixels up, and up are sent without running the looper between them, so
		// no background reply is handled during the drag.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y - 200, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y - 200, 0));
	}

	@Test
	public void wineCabinetOffersTheLoginWhenTheSessionIsGone() throws Exception {
		// No log-in precedes this, so opening the cabinet ends with the log-in dialog.
		StoreWineListActivity cabinet = Robolectric.buildActivity(StoreWineListActivity.class).setup().get();
		Ui.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).equals(cabinet.getString(R.string.has_login)));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the button's click so the screen starts the log-in activity for a result.
		shadowOf(Looper.getMainLooper()).idle();

		ShadowActivity.IntentForResult login = shadowOf(cabinet).getNextStartedActivityForResult();
		assertEquals(ShopsLogin.class.getName(), login.intent.getComponent().getClassName());
		assertEquals("wine_mine", login.intent.getStringExtra("wine_mine"));
		assertEquals(200, login.requestCode);
	}

	@Test
	public void savedShopsListTheShopsSavedElsewhereAndOpenThem() throws Throwable {
		Screens.logIn("shopper");
		new MasterWineGet2ApiImpl().getShopDetailStore(3);
		new MasterWineGet2ApiImpl().getShopDetailStore(5);
		GradeVinListActivity shops = Robolectric.buildActivity(GradeVinListActivity.class).setup().get();
		ListView list = (ListView) shops.findViewById(R.id.listView_wines_store);
		Ui.until(() -> rows(list) == 2);
		assertEquals(shops.getString(R.string.load_full), footer(shops));

		list.performItemClick(null, 0, 0);
		Intent opened = shadowOf(shops).getNextStartedActivity();
		assertEquals(ShopDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(3, opened.getIntExtra("shop_id", 0));
	}

	@Test
	public void messageWithAPartyOpensTheParty() throws Throwable {
		Screens.logIn("reader");
		MessageListActivity messages = Robolectric.buildActivity(MessageListActivity.class).setup().get();
		ListView list = (ListView) messages.findViewById(R.id.list_message);
		Ui.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);

		list.performItemClick(null, 3, 3);
		// Row 3 opens nothing, while row 0 leads to party 601.
		assertNull(shadowOf(messages).getNextStartedActivity());
		list.performItemClick(null, 0, 0);
		Intent opened = shadowOf(messages).getNextStartedActivity();
		assertEquals(PartyInfoActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(601, opened.getIntExtra("PARTY_ID", 0));
	}

	/**
	 * The paging footer's current text, one of load_error, load_full or loading_footer in these
	 * tests.
	 */
	static String footer(Activity a) {
		return ((TextView) a.findViewById(R.id.listview_foot_more)).getText().toString();
	}
}
