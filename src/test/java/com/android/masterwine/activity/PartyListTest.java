/*
 * Checks the party list screens under Robolectric by comparing the party ids in each list adapter
 * with what MasterWineGet2ApiImpl.getActivityListType returns for the same type, city, expiry flag
 * and page. The expected lists come straight from that API: page 1 through expected(), and page 2
 * appended by hand. Both kinds of result become plain id lists through the two ids overloads. The
 * screens load in the background, so every check on their contents waits with Ui.until. Row taps
 * are checked through the Intent that the activity's shadow records.
 */
package com.android.masterwine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.android.masterwine.Backend;
import com.android.masterwine.MasterWineApplication;
import com.android.masterwine.R;
import com.android.masterwine.Ui;
import com.android.masterwine.netapi.PartyBriefInfo;
import com.android.masterwine.netapi.impl.MasterWineGet2ApiImpl;
import com.android.masterwine.netapi.impl.MasterWineGet2ApiImpl.ListPartyTypeEnum_v2;

/** The party lists (coming, past, booked) as the side menu, the list and the user page open them. */
@RunWith(RobolectricTestRunner.class)
public class PartyListTest {

	@Before
	public void setUp() {
		// Started before every test because aFailedPageIsAskedForAgain stops it partway through
		// and starts it again.
		Backend.start();
		// The application's city is set before the screen is built, so its first load is for this
		// city.
		MasterWineApplication.getInstance().setCity("上海市");
	}

	@Test
	public void tabAndCityDecideTheRows() throws Throwable {
		// The screen opens on the party tab, so its rows must match page 1 of the party type with
		// expire "false".
		PartyListActivity screen = Robolectric.buildActivity(PartyListActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.ListView_PartyBriefInfo);
		List<Integer> parties = expected(ListPartyTypeEnum_v2.party, "上海", "false");
		Ui.until(() -> ids(list).equals(parties));

		// Switching to the tasting tab must replace the rows with the taste list for the same
		// city.
		screen.findViewById(R.id.mBt_appreciated_learn).performClick();
		List<Integer> tastings = expected(ListPartyTypeEnum_v2.taste, "上海", "false");
		Ui.until(() -> ids(list).equals(tastings));

		screen.findViewById(R.id.mlocation_activity_bt).performClick();
		// The city picker is not in the activity's own view tree, so it is looked up in the
		// windows the screen added.
		ListView cities = (ListView) Screens.inWindows(screen, R.id.mListview_activity);
		cities.performItemClick(cities.getAdapter().getView(3, null, cities), 3, 3);// 0 is the located city, 3 "北京"
		assertEquals("北京", ((TextView) screen.findViewById(R.id.mlocation_activity_bt)).getText().toString());
		List<Integer> beijing = expected(ListPartyTypeEnum_v2.taste, "北京", "false");
		// A non-empty list is required, because an empty expected list could match a list that was
		// only cleared and not reloaded.
		assertTrue(beijing.size() > 0);
		Ui.until(() -> ids(list).equals(beijing));
	}

	@Test
	public void pagingEndsThenThePastListOpens() throws Throwable {
		PartyListActivity screen = Robolectric.buildActivity(PartyListActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.ListView_PartyBriefInfo);
		List<Integer> all = expected(ListPartyTypeEnum_v2.party, "上海", "false");
		all.addAll(ids(MasterWineGet2ApiImpl.getActivityListType(2, "上海", ListPartyTypeEnum_v2.party, "false")));
		// Five rows is the size of the first page that this test expects before any paging.
		Ui.until(() -> ids(list).size() == 5);
		View past = screen.findViewById(R.id.past_events);
		// The past-events entry stays hidden while more pages can still load.
		assertEquals(View.GONE, past.getVisibility());

		Ui.flingToEnd(list);
		Ui.until(() -> ids(list).equals(all));
		// The second fling finds no page 3, so the footer reports the full list and the
		// past-events entry appears.
		Ui.flingToEnd(list);
		Ui.until(() -> past.getVisibility() == View.VISIBLE);
		TextView foot = (TextView) screen.findViewById(R.id.listview_foot_more);
		assertEquals(screen.getString(R.string.load_full_activity), foot.getText().toString());

		past.performClick();
		Intent open = shadowOf(screen).getNextStartedActivity();
		assertEquals(PartyPastListActivity.class.getName(), open.getComponent().getClassName());
		// The past screen is built from the recorded intent so that it gets the extras the first
		// screen sent.
		PartyPastListActivity pastScreen = Robolectric.buildActivity(PartyPastListActivity.class, open).setup().get();
		ListView pastList = (ListView) pastScreen.findViewById(R.id.m_listView_PartyBriefInfo);
		// The past list asks for the same type and city with expire "true".
		List<Integer> gone = expected(ListPartyTypeEnum_v2.party, "上海", "true");
		Ui.until(() -> ids(pastList).equals(gone));
		assertEquals("上海过往活动", ((TextView) pastScreen.findViewById(R.id.title_text)).getText().toString());
		assertOpensParty(pastScreen, pastList);
	}

	@Test
	public void aFailedPageIsAskedForAgain() throws Throwable {
		PartyListActivity screen = Robolectric.buildActivity(PartyListActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.ListView_PartyBriefInfo);
		List<Integer> all = expected(ListPartyTypeEnum_v2.party, "上海", "false");
		all.addAll(ids(MasterWineGet2ApiImpl.getActivityListType(2, "上海", ListPartyTypeEnum_v2.party, "false")));
		Ui.until(() -> ids(list).size() == 5);
		TextView foot = (TextView) screen.findViewById(R.id.listview_foot_more);

		// With the backend down, the page-2 request fails and the footer shows load_error.
		Backend.stop();
		Ui.flingToEnd(list);
		Ui.until(() -> screen.getString(R.string.load_error).equals(foot.getText().toString()));
		Backend.start();
		// After the backend is back, a second fling must fetch page 2 again, so the rows end as
		// pages 1 and 2 together.
		Ui.flingToEnd(list);
		Ui.until(() -> ids(list).equals(all));
	}

	@Test
	public void rowOpensThePartyAndTheFloatingButtonCloses() throws Throwable {
		PartyListActivity screen = Robolectric.buildActivity(PartyListActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.ListView_PartyBriefInfo);
		Ui.until(() -> ids(list).size() > 0);
		assertOpensParty(screen, list);

		// The floating button lives in a window the screen added, and tapping it finishes the
		// screen.
		Screens.inWindows(screen, R.id.draw_manu_button).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void bookedPartiesAreListed() throws Throwable {
		// A new account each time, so the booked list holds only what this test books.
		Screens.logIn("party");
		// Books party 604 directly through the API and expects "200". The screen must then list
		// exactly that one party.
		assertEquals("200", MasterWineGet2ApiImpl.isBespoke("604", "2"));
		PartyBespokeListActivity screen = Robolectric.buildActivity(PartyBespokeListActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.ListView_PartyBriefInfo);
		Ui.until(() -> ids(list).contains(604));
		assertEquals(1, ids(list).size());
		assertOpensParty(screen, list);
	}

	private static void assertOpensParty(Activity screen, ListView list) {
		// Taps row 0 and expects PartyInfoActivity to open with PARTY_ID equal to that row's id.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent open = shadowOf(screen).getNextStartedActivity();
		assertEquals(PartyInfoActivity.class.getName(), open.getComponent().getClassName());
		assertEquals((int) ids(list).get(0), open.getExtras().getInt("PARTY_ID"));
	}

	private static List<Integer> ids(ListView list) {
		List<Integer> ids = new ArrayList<Integer>();
		ListAdapter adapter = list.getAdapter();
		// A null adapter gives an empty list, so waits that run before the screen sets its adapter
		// see no ids instead of failing.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// Only PartyBriefInfo items count, so any other adapter item is skipped.
			if (adapter.getItem(i) instanceof PartyBriefInfo) {
				ids.add(((PartyBriefInfo) adapter.getItem(i)).getId());
			}
		}
		return ids;
	}

	private static List<Integer> ids(PartyBriefInfo page) {
		List<Integer> ids = new ArrayList<Integer>();
		for (PartyBriefInfo row : page.getPartyBriefInfo()) {
			ids.add(row.getId());
		}
		return ids;
	}

	private static List<Integer> expected(ListPartyTypeEnum_v2 type, String city, String expire) throws Throwable {
		// Always asks for page 1. The paging tests add page 2 themselves.
		return ids(MasterWineGet2ApiImpl.getActivityListType(1, city, type, expire));
	}
}
