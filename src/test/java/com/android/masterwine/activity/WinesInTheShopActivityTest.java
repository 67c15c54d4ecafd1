/*
 * Checks WinesInTheShopActivity against what getWinesInThisShopByShopID returns for the same shop:
 * the wine rows, the promotion banner, the party entry and the detail button, each through the
 * Intent it starts. open() launches the screen with SHOP_ID as an Integer and waits for the list
 * to fill. served() fetches the shop's data directly, so the assertions compare the screen with
 * the server. Shop 7 has a promotion that opens DiscountActivity, and shop 1 has a coupon URL that
 * opens PromotionInfoActivity. The failure tests stop the backend and restart it in finally, so
 * later tests find it running.
 */
package com.android.masterwine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.masterwine.Backend;
import com.android.masterwine.R;
import com.android.masterwine.Ui;
import com.android.masterwine.netapi.WineInfo;
import com.android.masterwine.netapi.impl.MasterWineGet2ApiImpl;

/** The wines in a shop, its promotion banner (DiscountActivity or PromotionInfoActivity), its party and its detail. */
@RunWith(RobolectricTestRunner.class)
public class WinesInTheShopActivityTest {

	private WinesInTheShopActivity wines;
	private ListView list;

	@Before
	public void setUp() {
		Backend.start();
	}

	/** Opens the shop's wines as a shop row does (the id as an Integer). */
	private void open(int shopId) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WinesInTheShopActivity.class)
				.putExtra("SHOP_ID", Integer.valueOf(shopId));
		wines = Robolectric.buildActivity(WinesInTheShopActivity.class, intent).setup().get();
		list = (ListView) wines.findViewById(R.id.ListView_Wines);
		// More than one child is required because the first wine row is child 1, which the click
		// in the first test relies on.
		Ui.until(() -> list.getAdapter() != null && list.getChildCount() > 1);
	}

	private static WineInfo served(int shopId) {
		try {
			return new MasterWineGet2ApiImpl().getWinesInThisShopByShopID(shopId);
		} catch (Throwable e) {
			// Any failure of the direct fetch is rethrown as an AssertionError, which fails the
			// test.
			throw new AssertionError(e);
		}
	}

	private Intent next() {
		return shadowOf(wines).getNextStartedActivity();
	}

	@Test
	public void theShopsWinesPromotionPartyAndDetail() throws Exception {
		open(7);
		WineInfo served = served(7);
		List<String> names = new ArrayList<String>();
		for (WineInfo w : served.getWineInfoArray()) {
			names.add(w.get_wineCnname());
		}
		Screens.assertShowsFirst(names, Screens.column(list, R.id.wine_chinese_name));

		// Child 1 is the first wine row and matches served wine index 0, whose id arrives as the
		// int extra id.
		list.performItemClick(list.getChildAt(1), 1, 0);
		Intent wine = next();
		assertEquals(WineInfoActivity.class.getName(), wine.getComponent().getClassName());
		assertEquals((int) served.getWineInfoArray()[0].get_id(), wine.getExtras().getInt("id"));

		// With a promotion, the banner shows its title after the 优惠: prefix; clicking it opens
		// DiscountActivity with the promotion id as id_500.
		assertEquals("优惠:" + served.getPromotion().getTitle(), ((TextView) wines.findViewById(R.id.name_of_shop)).getText().toString());
		wines.findViewById(R.id.shop_name_and_address_title_id).performClick();
		Intent discount = next();
		assertEquals(DiscountActivity.class.getName(), discount.getComponent().getClassName());
		assertEquals((int) served.getPromotion().getId(), discount.getExtras().getInt("id_500"));
		final DiscountActivity page = Robolectric.buildActivity(DiscountActivity.class, discount).setup().get();
		// The discount page loads on its own, so the test waits for its title to match the
		// promotion before checking the 有效期： date prefix.
		Ui.until(() -> Screens.text(page.getWindow().getDecorView(), R.id.discount_title).equals(served.getPromotion().getTitle()));
		assertTrue(Screens.text(page.getWindow().getDecorView(), R.id.discount_date).startsWith("有效期："));

		// Shop 7 has a party, so its frame is visible and opens PartyInfoActivity with the first
		// party's id.
		View party = wines.findViewById(R.id.frame_shop_name_and_address);
		assertEquals(View.VISIBLE, party.getVisibility());
		party.performClick();
		Intent partyInfo = next();
		assertEquals(PartyInfoActivity.class.getName(), partyInfo.getComponent().getClassName());
		assertEquals((int) served.getShopInfo().getPartyInShop().get(0).getPartyId(), partyInfo.getExtras().getInt("PARTY_ID"));

		wines.findViewById(R.id.shopinfo_button).performClick();
		Intent detail = next();
		assertEquals(ShopDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(7, detail.getExtras().getInt("shop_id"));
		// ShopDetailActivity gets the shop id, the from_detail tag and the shop's latitude under
		// SHOP_LAN, compared with zero tolerance.
		assertEquals("600_99", detail.getExtras().getString("from_detail"));
		assertEquals(served.getShopInfo().get_latitude(), detail.getExtras().getDouble("SHOP_LAN"), 0);
	}

	@Test
	public void aReusedRowShowsOnlyItsOwnWinesTags() throws Exception {
		open(7);
		// -1 means no wine row has been seen yet; items that are not WineInfo are skipped.
		int most = -1, fewest = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getItemAtPosition(i) instanceof WineInfo) {
				most = most < 0 || tags(i) > tags(most) ? i : most;
				fewest = fewest < 0 || tags(i) < tags(fewest) ? i : fewest;
			}
		}
		assertTrue(tags(most) > tags(fewest));
		// Binds the fewest-tag wine into the view just made for the most-tag wine, as the list
		// does when recycling, so leftover tags would show as extra visible views.
		View row = list.getAdapter().getView(fewest, list.getAdapter().getView(most, null, list), list);
		int shown = 0;
		for (int id : new int[] { R.id.winestyle1, R.id.winestyle_2, R.id.winestyle_3, R.id.winestyle_4, R.id.winestyle_5, R.id.winestyle_6 }) {
			shown += row.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
		}
		assertEquals(tags(fewest), shown);
	}

	private int tags(int position) {
		String[] tags = ((WineInfo) list.getItemAtPosition(position)).getListTags();
		// A row with null tags counts as zero.
		return tags == null ? 0 : tags.length;
	}

	@Test
	public void aDianpingCouponOpensItsPage() throws Exception {
		open(1);
		wines.findViewById(R.id.shop_name_and_address_title_id).performClick();
		Intent coupon = next();
		assertEquals(PromotionInfoActivity.class.getName(), coupon.getComponent().getClassName());
		String url = served(1).getPromotion().getCouponUrl();
		assertEquals(url, coupon.getExtras().getString("scale_url"));
		PromotionInfoActivity page = Robolectric.buildActivity(PromotionInfoActivity.class, coupon).setup().get();
		assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	@Test
	public void aPromotionThatFailsToLoadClosesItsDialog() throws Exception {
		open(7);
		wines.findViewById(R.id.shop_name_and_address_title_id).performClick();
		Intent discount = next();
		// Stopped after the click, so the page's own promotion request fails, and its loading
		// dialog must still close.
		Backend.stop();
		try {
			Robolectric.buildActivity(DiscountActivity.class, discount).setup();
			Ui.until(() -> !ShadowDialog.getLatestDialog().isShowing());
		} finally {
			Backend.start();
		}
	}

	@Test
	public void aFailedLoadShowsTheErrorAndTheFailMessage() throws Exception {
		Backend.stop();
		try {
			wines = Robolectric.buildActivity(WinesInTheShopActivity.class, new Intent().putExtra("SHOP_ID", Integer.valueOf(7))).setup().get();
			// A failed load is expected to show two toasts, one of them searching_fail, to close
			// the dialog and to leave no wine rows.
			Ui.until(() -> ShadowToast.shownToastCount() == 2);
		} finally {
			Backend.start();
		}
		assertTrue(ShadowToast.showedToast(wines.getString(R.string.searching_fail)));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(Screens.column((ListView) wines.findViewById(R.id.ListView_Wines), R.id.wine_chinese_name).isEmpty());
	}
}
