package com.android.masterwine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.masterwine.Backend;
import com.android.masterwine.MasterWineApplication;
import com.android.masterwine.R;
import com.android.masterwine.Ui;
import com.android.masterwine.netapi.ShopInfo;
import com.android.masterwine.netapi.impl.MasterWineGet2ApiImpl;
import com.android.masterwine.netapi.util.Constant;

/** Where to drink (Shanghai): nearby and hot-area tabs, distance, region, type and price filters, paging. */
@RunWith(RobolectricTestRunner.class)
public class DrinkToWhereListActivityTest {

	private ActivityController<DrinkToWhereListActivity> controller;
	private DrinkToWhereListActivity where;
	private ListView list;

	/** From the home screen, once it knows it is in Shanghai, through the drawer's "where to drink". */
	@Before
	public void openFromHome() throws Exception {
		Backend.start();
		ShopsActivity home = Robolectric.buildActivity(ShopsActivity.class, new Intent()).setup().get();
		// The position must be known before the screen opens, since search() later builds its
		// expected lists from the same latitude and longitude.
		Ui.until(() -> MasterWineApplication.getInstance().getaddress().contains("上海"));
		home.findViewById(R.id.bt_linear_top).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		controller = Robolectric.buildActivity(DrinkToWhereListActivity.class, intent).setup();
		where = controller.get();
		list = (ListView) where.findViewById(R.id.mListView_partyBriefInfo_where);
		Ui.until(() -> list.getAdapter() != null && list.getChildCount() > 1);
	}

	/** The names the stand-in gives for page 1 of the search with these filters, near the home position. */
	private static List<String> search(String type, String region, String start, String end, String range) {
		return search(1, type, region, start, end, range);
	}

	private static List<String> search(int page, String type, String region, String start, String end, String range) {
		// Empty strings leave a filter out; for example search("西餐厅", "", "300", "500", "") asks
		// for page 1 with type=西餐厅, startPrice=300, endPrice=500 and an empty region and range.
		String url = Constant.SHOP_LIST_V4 + "?page=" + page + "&lat=" + MasterWineApplication.getInstance().getlatitude() + "&lng="
				+ MasterWineApplication.getInstance().getlongitude() + "&type=" + type + "&region=" + region + "&startPrice=" + start
				+ "&endPrice=" + end + "&range=" + range;
		List<String> out = new ArrayList<String>();
		try {
			for (ShopInfo s : new MasterWineGet2ApiImpl().main_getShopsWhereToDrink_v2(url).getShopInfoArray()) {
				out.add(s.get_name());
			}
		} catch (Throwable e) {
			// Any failure, errors included, becomes an AssertionError so the test fails with the
			// cause attached.
			throw new AssertionError(e);
		}
		return out;
	}

	/** The names of the shops the list holds, the ones scrolled off too. */
	private List<String> held() {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			// getCount() also counts header and footer positions; the type check drops those and
			// keeps the rows scrolled off screen.
			if (list.getItemAtPosition(i) instanceof ShopInfo) {
				out.add(((ShopInfo) list.getItemAtPosition(i)).get_name());
			}
		}
		return out;
	}

	/** Taps a filter button, then a choice in the popup it opened. */
	private void choose(int button, int choice) {
		where.findViewById(button).performClick();
		Screens.inWindows(where, choice).performClick();
		// The same lookup must now find nothing, which shows the choice closed the popup.
		assertTrue("popup closed", Screens.inWindowsOrNull(where, choice) == null);
	}

	private List<String> shown() {
		return Screens.column(list, R.id.restuarant_name);
	}

	@Test
	public void aTypeAndAPriceNarrowTheNearbyShops() throws Exception {
		Screens.assertShowsFirst(search("", "", "", "", ""), shown());
		choose(R.id.mBt_around_2, R.id.tv_second_3);
		assertEquals("西餐厅", ((Button) where.findViewById(R.id.mBt_around_2)).getText().toString());
		final List<String> western = search("西餐厅", "", "", "", "");
		// Only the rows on screen are read, so they are compared with the same-length start of the
		// expected list; the isEmpty check is needed because an empty list would match subList(0,
		// 0).
		Ui.until(() -> shown().equals(western.subList(0, Math.min(western.size(), shown().size()))) && !shown().isEmpty());
		choose(R.id.mBt_sectionNum_3, R.id.tv_three_5);
		final List<String> priced = search("西餐厅", "", "300", "500", "");
		// The price must really narrow the list, or the next wait could pass on the unfiltered
		// rows.
		assertTrue(priced.size() > 0 && priced.size() < western.size());
		// Full equality here needs every priced shop to fit on screen at once.
		Ui.until(() -> shown().equals(priced));
	}

	@Test
	public void theHotAreaTabFiltersByRegionAndNearbyByDistance() throws Exception {
		where.findViewById(R.id.mBt_appreciated_learn).performClick();
		assertEquals("热门区域", ((Button) where.findViewById(R.id.mBt_distance_1)).getText().toString());
		choose(R.id.mBt_distance_1, R.id.tv_four_5);
		final List<String> jingan = search("", "静安区", "", "", "");
		assertTrue(jingan.size() > 0);
		Ui.until(() -> shown().equals(jingan));
		where.findViewById(R.id.mBt_at_leisure).performClick();
		choose(R.id.mBt_distance_1, R.id.img_first_1);
		assertEquals("3km", ((Button) where.findViewById(R.id.mBt_distance_1)).getText().toString());
		final List<String> near = search("", "", "", "", "3");
		// The second condition keeps the wait from passing while the region results are still
		// shown.
		Ui.until(() -> shown().equals(near.subList(0, Math.min(near.size(), shown().size()))) && !shown().equals(jingan));
	}

	@Test
	public void moreShopsArriveAsTheListScrolls() throws Exception {
		int first = list.getAdapter().getCount();
		Ui.flingToEnd(list);
		Ui.until(() -> list.getAdapter().getCount() > first);
		TextView footer = (TextView) where.findViewById(R.id.listview_foot_more);
		assertTrue(footer.getText().length() > 0);
	}

	@Test
	public void backOnATabItsDistanceOrRegionStillFilters() throws Exception {
		choose(R.id.mBt_around_2, R.id.tv_second_3);
		choose(R.id.mBt_distance_1, R.id.img_first_1);
		final List<String> near = search("西餐厅", "", "", "", "3");
		Ui.until(() -> held().equals(near));
		where.findViewById(R.id.mBt_appreciated_learn).performClick();
		final List<String> all = search("西餐厅", "", "", "", "");
		// Must be larger, which shows that leaving the nearby tab dropped the 3 km range.
		assertTrue(all.size() > near.size());
		Ui.until(() -> held().equals(all));
		choose(R.id.mBt_distance_1, R.id.tv_four_3);
		final List<String> luwan = search("西餐厅", "卢湾区", "", "", "");
		assertTrue(luwan.size() > 0 && !luwan.equals(near));
		Ui.until(() -> held().equals(luwan));

		where.findViewById(R.id.mBt_at_leisure).performClick();
		// Back on the nearby tab, the button shows its own 3km choice again and the list returns
		// to the nearby result.
		assertEquals("3km", ((Button) where.findViewById(R.id.mBt_distance_1)).getText().toString());
		Ui.until(() -> held().equals(near));
		where.findViewById(R.id.mBt_appreciated_learn).performClick();
		assertEquals("卢湾区", ((Button) where.findViewById(R.id.mBt_distance_1)).getText().toString());
		Ui.until(() -> held().equals(luwan));
	}

	@Test
	public void aPageThatFailedIsAskedForAgain() throws Exception {
		final List<String> two = search(1, "", "", "", "", "");
		two.addAll(search(2, "", "", "", "", ""));
		TextView footer = (TextView) where.findViewById(R.id.listview_foot_more);
		Backend.stop();
		try {
			Ui.flingToEnd(list);
			Ui.until(() -> footer.getText().toString().equals(where.getString(R.string.load_error)));
		} finally {
			Backend.start();
		}
		Ui.flingToEnd(list);
		Ui.until(() -> held().size() >= two.size());
		// The first two pages must come in order with nothing skipped or doubled, which shows page
		// 2 itself was asked for again rather than page 3.
		assertEquals(two, held().subList(0, two.size()));
	}

	@Test
	public void leavingByBackTakesTheFloatingButtonAlong() {
		ShadowWindowManagerImpl windows = Shadow.extract(where.getWindowManager());
		View floating = null;
		for (View window : windows.getViews()) {
			// Keeps the last window-manager view that contains the floating button.
			floating = window.findViewById(R.id.draw_manu_button) != null ? window : floating;
		}
		where.onBackPressed();
		controller.pause().stop().destroy();
		// After back and the full teardown, that view must have been removed from the window
		// manager.
		assertTrue(!windows.getViews().contains(floating));
	}
}
