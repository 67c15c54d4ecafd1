/*
 * Opens the shop detail activity with the extras its callers send and compares each view with what
 * the backend serves for the same shop id: name, address, tags, photos, darens and the bottom
 * button. Every test opens the screen through open, which waits for the shop name and favourite
 * label to be filled, because the detail arrives asynchronously. Clicks are checked through the
 * intents the activity starts, the dialogs it shows and its toasts. served fetches the reference
 * detail, and stored reads the favourite state back from the server.
 */
package com.android.masterwine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.masterwine.Backend;
import com.android.masterwine.R;
import com.android.masterwine.Ui;
import com.android.masterwine.netapi.impl.MasterWineGet2ApiImpl;

import mobi.beldara.bean.shop.ShopDetail;

/** Shop detail: photos, tags, promotion, table wine, cuisine, darens; favourite, share, call, map, wines. */
@RunWith(RobolectricTestRunner.class)
public class ShopDetailActivityTest {

	/**
	 * The activity under test; open sets it, and text and every test read it.
	 */
	private ShopDetailActivity detail;

	@Before
	public void setUp() {
		// Starts the backend before each test so the detail request has a server to answer it.
		Backend.start();
	}

	/** Opens the detail of the shop as its wines page does ("600_99", with the shop's coordinates). */
	private void open(int shopId, Bundle extras) throws Exception {
		// Builds the intent against the Robolectric application, so setup runs the full create,
		// start and resume sequence with these extras.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class).putExtras(extras);
		detail = Robolectric.buildActivity(ShopDetailActivity.class, intent).setup().get();
		// Both labels are filled only after the server answers, so waiting on them keeps the
		// assertions from reading empty views.
		Ui.until(() -> text(R.id.tv_shop_name).length() > 0 && text(R.id.store_text).length() > 0);
	}

	private void openFromItsWines(int shopId) throws Exception {
		Bundle b = new Bundle();
		// The map test expects these coordinates in the map text, so changing them means changing
		// that test too.
		b.putDouble("SHOP_LAN", 31.24);
		b.putDouble("SHOP_LAG", 121.4905);
		b.putInt("shop_id", shopId);
		b.putString("from_detail", "600_99");
		open(shopId, b);
	}

	private String text(int id) {
		return ((TextView) detail.findViewById(id)).getText().toString();
	}

	private static ShopDetail served(int shopId) {
		try {
			// The reference copy is fetched with zero coordinates. Any Throwable becomes an
			// AssertionError, so callers fail the test instead of declaring Throwable.
			return MasterWineGet2ApiImpl.getShopDetail(shopId, 0.0, 0.0);
		} catch (Throwable e) {
			throw new AssertionError(e);
		}
	}

	private static boolean stored(int shopId) {
		try {
			// Asks the server whether the current user has the shop as a favourite, and fails the
			// test the same way on any error.
			return MasterWineGet2ApiImpl.getShopStoreHad(shopId);
		} catch (Throwable e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void showsTheShop() throws Exception {
		openFromItsWines(1);
		ShopDetail shop = served(1);
		assertEquals("商户详情", text(R.id.title_text));
		assertEquals(shop.getName(), text(R.id.tv_shop_name));
		assertEquals(shop.getSubway() + "|" + shop.getAddress(), text(R.id.tv_shop_detail_address));
		assertEquals(shop.getTel(), text(R.id.tv_tel_phone));
		assertEquals("菜系：" + shop.getCooking(), text(R.id.shop_detail_cooking));
		assertEquals("大众点评的优惠", text(R.id.shop_detail_scale));
		// The label row holds one view per tag of all four kinds together; for example, 2 + 1 + 3
		// + 0 tags give 6 children.
		int tags = shop.getEnvTags().size() + shop.getExpenseTags().size() + shop.getHotlyTags().size() + shop.getSpecialtyTags().size();
		assertEquals(tags, ((ViewGroup) detail.findViewById(R.id.linear_label)).getChildCount());
		// The point row must hold a single container with one dot per photo. Any other layout
		// yields −1, which no photo count equals.
		assertEquals(shop.getPhotos().size(), ((ViewGroup) detail.findViewById(R.id.linear_point)).getChildCount() == 1
				? ((ViewGroup) ((ViewGroup) detail.findViewById(R.id.linear_point)).getChildAt(0)).getChildCount() : -1);
		ListView darens = (ListView) detail.findViewById(R.id.listview_shop_detail_people);
		// The adapter holds two rows besides the darens, so 5 darens give a count of 7.
		assertEquals(shop.getDarenList().size(), darens.getAdapter().getCount() - 2);
		darens.setSelection(darens.getCount() - 1);
		// Selecting the last row and idling the main looper lets the list lay out that row, whose
		// name ends with ": ".
		ShadowLooper.idleMainLooper();
		assertEquals(shop.getDarenList().get(shop.getDarenList().size() - 1).getName() + ": ",
				Screens.column(darens, R.id.textview_username).get(Screens.column(darens, R.id.textview_username).size() - 1));
		// When opened from a shop's wines, the bottom button stays hidden.
		assertEquals(View.GONE, detail.findViewById(R.id.shopinfo_button).getVisibility());
	}

	@Test
	public void aShopWithoutOneKindOfTagShowsTheOthers() throws Exception {
		openFromItsWines(8);
		ShopDetail shop = served(8);
		// This shop has no hotly tags at all (null, not empty); the count below shows the other
		// kinds are still all shown.
		assertEquals(null, shop.getHotlyTags());
		int tags = shop.getEnvTags().size() + shop.getExpenseTags().size() + shop.getSpecialtyTags().size();
		assertTrue(tags > 0);
		assertEquals(tags, ((ViewGroup) detail.findViewById(R.id.linear_label)).getChildCount());
	}

	@Test
	public void promotionMapCallAndShare() throws Exception {
		openFromItsWines(1);
		ShopDetail shop = served(1);
		detail.findViewById(R.id.linear_sale).performClick();
		Intent coupon = shadowOf(detail).getNextStartedActivity();
		assertEquals(PromotionInfoActivity.class.getName(), coupon.getComponent().getClassName());
		// The coupon url reaches the promotion page as the scale_url extra.
		assertEquals(shop.getPromotionInfo().getCouponUrl(), coupon.getStringExtra("scale_url"));

		((View) detail.findViewById(R.id.tv_shop_detail_address).getParent()).performClick();
		// The address row is the parent of the address text, and tapping it opens the map with the
		// shop address as SHOP_NAME.
		Intent map = shadowOf(detail).getNextStartedActivity();
		assertEquals(MasterWineMapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals(shop.getAddress(), map.getExtras().getString("SHOP_NAME"));
		// Building the map activity from that same intent shows the extras reach it: the address
		// first, then the coordinates given in openFromItsWines.
		MasterWineMapActivity place = Robolectric.buildActivity(MasterWineMapActivity.class, map).setup().get();
		String onMap = ((TextView) place.findViewById(R.id.map_text)).getText().toString();
		assertTrue(onMap, onMap.startsWith(shop.getAddress()) && onMap.contains("31.24") && onMap.contains("121.4905"));

		((View) detail.findViewById(R.id.tv_tel_phone).getParent()).performClick();
		// Tapping the phone row asks first. The call intent is started only after the dialog's
		// positive button is clicked and the looper is idled.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + shop.getTel(), call.getDataString());

		detail.findViewById(R.id.share).performClick();
		// The first UMSocialService log entry holds the shared text, which must name the shop and
		// give its address.
		String shared = ShadowLog.getLogsForTag("UMSocialService").get(0).msg;
		assertTrue(shared, shared.contains(shop.getName()) && shared.contains(shop.getAddress()));
	}

	@Test
	public void favouriteTogglesOnTheServer() throws Throwable {
		Screens.logIn("shops-detail-favourite");
		openFromItsWines(3);
		assertEquals("收藏", text(R.id.store_text));
		detail.findViewById(R.id.linear_store).performClick();
		// The label flips at once, before the server answers. The success toast shows only once
		// the request has gone through, and only then is the server state checked.
		assertEquals("取消收藏", text(R.id.store_text));
		Ui.until(() -> ShadowToast.showedToast("收藏成功"));
		assertTrue(stored(3));
		detail.findViewById(R.id.linear_store).performClick();
		assertEquals("收藏", text(R.id.store_text));
		Ui.until(() -> ShadowToast.showedToast("取消收藏成功"));
		// A second tap removes the favourite on the server in the same way.
		assertFalse(stored(3));
	}

	@Test
	public void favouriteAsksForLoginFirst() throws Throwable {
		openFromItsWines(4);
		detail.findViewById(R.id.linear_store).performClick();
		// Without a login, the favourite tap starts the login screen for a result instead of
		// calling the server.
		Intent login = shadowOf(detail).getNextStartedActivityForResult().intent;
		assertEquals(ShopsLogin.class.getName(), login.getComponent().getClassName());
		assertEquals("shop_detail_mine", login.getStringExtra("shop_detail_mine"));
		Screens.logIn("shops-detail-login");
		// Delivering result code 1 after logging in makes the activity complete the favourite it
		// was asked for.
		shadowOf(detail).receiveResult(login, 1, new Intent());
		Ui.until(() -> ShadowToast.showedToast("收藏成功"));
		assertTrue(stored(4));
		assertEquals("取消收藏", text(R.id.store_text));
	}

	@Test
	public void fromARecommendationItsWinesAndDiscountAreOneTapAway() throws Exception {
		Bundle b = new Bundle();
		// Here shop_id arrives as a serialized Integer rather than as an int, and the screen still
		// loads that shop.
		b.putSerializable("shop_id", Integer.valueOf(7));
		b.putString("from_detail", "600_91");
		open(7, b);
		// With this origin the bottom button is shown with this label, and it opens the shop's
		// wines with SHOP_ID set.
		assertEquals("精选酒款", ((TextView) detail.findViewById(R.id.shopinfo_button)).getText().toString());
		detail.findViewById(R.id.shopinfo_button).performClick();
		Intent wines = shadowOf(detail).getNextStartedActivity();
		assertEquals(WinesInTheShopActivity.class.getName(), wines.getComponent().getClassName());
		assertEquals(7, wines.getExtras().getInt("SHOP_ID"));

		// The promotion heading and its target change as well: the sale row opens the discount
		// page with the promotion id as id_500.
		assertEquals("醇享的优惠", text(R.id.shop_detail_scale));
		detail.findViewById(R.id.linear_sale).performClick();
		Intent discount = shadowOf(detail).getNextStartedActivity();
		assertEquals(DiscountActivity.class.getName(), discount.getComponent().getClassName());
		assertEquals((int) served(7).getPromotionInfo().getId(), discount.getExtras().getInt("id_500"));
	}
}
