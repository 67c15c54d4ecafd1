/*
 * Exercises Wine100Activity, Wine100InfoActivity, WineInfoActivity and AddCommentActivity under
 * Robolectric, with the backend started before each test. What the screens show is compared with
 * the same data fetched directly through MasterWineGet2ApiImpl. Screens load asynchronously, so
 * each step waits with Ui.until on a visible condition before asserting. Filter popups are reached
 * through the application's latest PopupWindow, and the floating button through the window
 * manager's shadow. Likes and comments need a session from Screens.logIn, and each posted comment
 * carries System.nanoTime() so it is unique and can be recognised at the top of the list.
 */
package com.android.masterwine.activity;

import static com.android.masterwine.Ui.rows;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.TextView;

import com.android.masterwine.Backend;
import com.android.masterwine.R;
import com.android.masterwine.Ui;
import com.android.masterwine.netapi.Wine;
import com.android.masterwine.netapi.impl.MasterWineGet2ApiImpl;
import com.android.masterwine.netapi.util.SharePreferenceUtil;

/** The Wine 100 list, the two wine detail screens and the comment editor, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WineScreensTest {

	@Before
	public void setUp() {
		Backend.start();
	}

	@Test
	public void wine100FiltersChangeTheRowsAndRememberTheChoice() throws Throwable {
		Wine100Activity screen = Robolectric.buildActivity(Wine100Activity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.listView_win100);
		// The first page shows 5 rows; the gold award filter below narrows the list to 4 rows,
		// each with the award 金奖.
		Ui.until(() -> rows(list) == 5);
		screen.findViewById(R.id.award_all).performClick();
		// The popup marks the active choice in red; before any filter is chosen, that is
		// d_award_all.
		View popup = latestPopup().getContentView();
		assertEquals(Color.RED, ((TextView) popup.findViewById(R.id.d_award_all)).getCurrentTextColor());
		popup.findViewById(R.id.award_gold).performClick();
		Ui.until(() -> rows(list) == 4);
		assertEquals("金奖", ((TextView) screen.findViewById(R.id.award_all)).getText().toString());
		for (int i = 0; i < rows(list); i++) {
			assertEquals("金奖", ((Wine) list.getItemAtPosition(i)).getAwards());
		}
		// Reopening the popup checks that the choice is remembered: award_gold is now red and
		// d_award_all is not.
		screen.findViewById(R.id.award_all).performClick();
		popup = latestPopup().getContentView();
		assertEquals(Color.RED, ((TextView) popup.findViewById(R.id.award_gold)).getCurrentTextColor());
		assertTrue(Color.RED != ((TextView) popup.findViewById(R.id.d_award_all)).getCurrentTextColor());
	}

	@Test
	public void wine100PagesOnToTheEnd() throws Throwable {
		Wine100Activity screen = Robolectric.buildActivity(Wine100Activity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.listView_win100);
		TextView footer = (TextView) screen.findViewById(R.id.listview_foot_more);
		Ui.until(() -> rows(list) == 5);
		// Paging on until 14 rows, the full list, leaves the footer reading load_full.
		Ui.flingToRows(list, 14);
		assertEquals(screen.getString(R.string.load_full), footer.getText().toString());
		// A further fling after the last page must request nothing more: after settling, the row
		// count stays 14 and the footer is unchanged.
		Ui.flingToEnd(list);
		Ui.settle(300);
		assertEquals(14, rows(list));
		assertEquals(screen.getString(R.string.load_full), footer.getText().toString());
	}

	@Test
	public void wine100PageThatFailedLoadsAgainAndThePagesComeOnceInOrder() throws Throwable {
		Wine100Activity screen = Robolectric.buildActivity(Wine100Activity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.listView_win100);
		Ui.until(() -> rows(list) == 5);
		// The next page request is made to fail, and the fling must load that page again, so that
		// no page is skipped or repeated.
		Screens.failNextPage(screen, list);
		Ui.flingToRows(list, 14);
		Ui.settle(300);
		List<String> served = new ArrayList<String>();
		// The expected order is pages 1 to 3 fetched unfiltered from the server; shown rows must
		// equal them exactly, in order and without duplicates.
		for (int page = 1; page <= 3; page++) {
			for (Wine wine : MasterWineGet2ApiImpl.appSkuList("?page=" + page + "&awards=&country_id=&wine_kinds_id=&price_range=").getWineList()) {
				served.add(wine.getWineCnname());
			}
		}
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < rows(list); i++) {
			shown.add(((Wine) list.getItemAtPosition(i)).getWineCnname());
		}
		assertEquals(served, shown);
	}

	@Test
	public void wine100RowOpensItsDetail() throws Throwable {
		Wine100Activity screen = Robolectric.buildActivity(Wine100Activity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.listView_win100);
		Ui.until(() -> rows(list) == 5);
		Wine second = (Wine) list.getItemAtPosition(1);
		// getView supplies a row view for the click; position 1 is the second wine, whose
		// getWineId must arrive as the int extra wineId.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent opened = shadowOf(screen).getNextStartedActivity();
		assertEquals(Wine100InfoActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals((int) second.getWineId(), opened.getExtras().getInt("wineId"));
	}

	@Test
	public void wine100FloatingButtonClearsTheFiltersAndCloses() throws Throwable {
		Wine100Activity screen = Robolectric.buildActivity(Wine100Activity.class).setup().get();
		Ui.until(() -> rows((ListView) screen.findViewById(R.id.listView_win100)) == 5);
		screen.findViewById(R.id.wine_price).performClick();
		latestPopup().getContentView().findViewById(R.id.price_300).performClick();
		assertEquals("price_300", SharePreferenceUtil.getStringValueByKey("wine100_price"));
		// The floating menu button sits in a window of its own, so it is found by scanning the
		// window manager's views for one containing draw_manu_button, with the last match winning.
		ShadowWindowManagerImpl windows = Shadow.extract(screen.getWindowManager());
		View floating = null;
		for (View window : windows.getViews()) {
			floating = window.findViewById(R.id.draw_manu_button) != null ? window : floating;
		}
		floating.findViewById(R.id.draw_manu_button).performClick();
		// Clearing removes the saved price key entirely, so the getter returns null; the activity
		// then finishes and its floating window is removed.
		assertEquals(null, SharePreferenceUtil.getStringValueByKey("wine100_price"));
		assertTrue(screen.isFinishing());
		assertTrue(!windows.getViews().contains(floating));
	}

	@Test
	public void aReusedWine100RowShowsOnlyItsOwnTags() throws Throwable {
		Wine100Activity screen = Robolectric.buildActivity(Wine100Activity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.listView_win100);
		Ui.until(() -> rows(list) == 5);
		Adapter adapter = list.getAdapter();
		// Both indexes start at row 0 and move to any row with more or fewer tags, ending at one
		// row with the most tags and one with the fewest.
		int most = 0, fewest = 0;
		for (int i = 0; i < rows(list); i++) {
			int tags = ((Wine) list.getItemAtPosition(i)).getListTags().length;
			most = tags > tagsAt(list, most) ? i : most;
			fewest = tags < tagsAt(list, fewest) ? i : fewest;
		}
		// Binding the fewest-tag row into the view made for the most-tag row reproduces ListView
		// recycling, so leftover tags from the first binding would count as extra visible
		// winestyle views.
		View row = adapter.getView(fewest, adapter.getView(most, null, list), list);
		int shown = 0;
		for (int id : new int[] { R.id.winestyle_1, R.id.winestyle_2, R.id.winestyle_3, R.id.winestyle_4, R.id.winestyle_5, R.id.winestyle_6 }) {
			shown += row.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
		}
		// The visible count only proves something if the two rows differ in tag count.
		assertTrue(tagsAt(list, most) > tagsAt(list, fewest));
		assertEquals(tagsAt(list, fewest), shown);
	}

	@Test
	public void wine100DetailShowsTheWineAndItsComments() throws Throwable {
		Wine100InfoActivity detail = wine100Detail(101);
		ListView comments = (ListView) detail.findViewById(R.id.listview_comment);
		assertEquals("巴罗萨西拉干红", text(detail, R.id.wine_chinese_name));
		assertEquals("￥298", text(detail, R.id.wine_price));
		// The trailing space is part of the award text the screen shows.
		assertEquals("WINE100金奖 ", text(detail, R.id.wine_award_text_2));
		assertEquals("冬天配烤肉的首选。", text(detail, R.id.tv_tuijian));
		// The server's first comment is expected at position 1 of this list. Wine 105 has no
		// comments and shows a single placeholder row there instead.
		Ui.until(() -> rows(comments) >= 3);
		assertEquals(new MasterWineGet2ApiImpl().getWineCommentInfoForThisWine(101)[0].get_content(),
				((com.android.masterwine.netapi.WineCommentInfo) comments.getItemAtPosition(1)).get_content());
		ListView none = (ListView) wine100Detail(105).findViewById(R.id.listview_comment);
		Ui.until(() -> rows(none) == 1);
		assertEquals("  暂时还没有人做出评价", none.getItemAtPosition(1).toString());
	}

	@Test
	public void wine100LikeAsksForLoginThenChangesTheCountOnTheServer() throws Throwable {
		Wine100InfoActivity detail = wine100Detail(104);
		detail.findViewById(R.id.linear_like).performClick();
		Intent login = shadowOf(detail).getNextStartedActivity();
		assertEquals(ShopsLogin.class.getName(), login.getComponent().getClassName());
		// While logged out, the like opens ShopsLogin tagged wineinfo_mine instead of changing the
		// count.
		assertEquals("wineinfo_mine", login.getStringExtra("wineinfo_mine"));
		Screens.logIn("wine-like");
		int before = MasterWineGet2ApiImpl.getWine100_detail(104).getFavorNum();
		Wine100InfoActivity again = wine100Detail(104);
		again.findViewById(R.id.linear_like).performClick();
		// The shown count changes at once on click, before the server catches up, so the server
		// count is polled separately.
		assertEquals(String.valueOf(before + 1), text(again, R.id.tv_like));
		Ui.until(() -> favorNum(104) == before + 1);
		// A second click unlikes, taking both the server count and the shown count back to before.
		again.findViewById(R.id.linear_like).performClick();
		Ui.until(() -> favorNum(104) == before);
		assertEquals(String.valueOf(before), text(again, R.id.tv_like));
	}

	@Test
	public void wine100CommentPostedShowsInTheList() throws Throwable {
		Screens.logIn("wine-detail-comment");
		Wine100InfoActivity detail = wine100Detail(106);
		detail.findViewById(R.id.comment).performClick();
		// The comment editor is opened for result, with the wine id as a String and the type sku.
		Intent opened = shadowOf(detail).getNextStartedActivityForResult().intent;
		assertEquals("106", opened.getStringExtra("id"));
		assertEquals("sku", opened.getStringExtra("type"));
		AddCommentActivity editor = Robolectric.buildActivity(AddCommentActivity.class, opened).setup().get();
		String text = "配生蚝 " + System.nanoTime();
		((EditText) editor.findViewById(R.id.comment_edit)).setText(text);
		((EditText) editor.findViewById(R.id.nickname_edit)).setText("阿酒");
		editor.findViewById(R.id.submit_imageview).performClick();
		Ui.until(() -> editor.isFinishing());
		// Feeding the editor's result back is what makes the detail reload its comments; the new
		// comment must then appear at position 1.
		shadowOf(detail).receiveResult(opened, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		ListView comments = (ListView) detail.findViewById(R.id.listview_comment);
		Ui.until(() -> comments.getItemAtPosition(1) instanceof com.android.masterwine.netapi.WineCommentInfo
				&& text.equals(((com.android.masterwine.netapi.WineCommentInfo) comments.getItemAtPosition(1)).get_content()));
	}

	@Test
	public void wine100ShareCarriesTheNameAndLoadedPictureAndThePictureOpensTheViewer() throws Throwable {
		Wine100InfoActivity detail = wine100Detail(107);
		// once the header picture (400 x 320) has loaded, the share carries it
		Ui.until(() -> {
			detail.findViewById(R.id.share).performClick();
			String shared = ShadowLog.getLogsForTag("UMSocialService").get(0).msg;
			ShadowLog.clear();
			return shared.contains("纳帕谷赤霞珠干红") && shared.contains("media=image(400x320)");
		});
		detail.findViewById(R.id.wine_image_glass_big).performClick();
		Intent opened = shadowOf(detail).getNextStartedActivity();
		// The big glass image opens the viewer with the wine's picture URL, and a single picture
		// gives the title 1/1.
		assertEquals(MasterWineGet2ApiImpl.getWine100_detail(107).getPic(), opened.getStringExtra("wine__info_url"));
		PartyViewPagerActivity viewer = Robolectric.buildActivity(PartyViewPagerActivity.class, opened).setup().get();
		assertEquals("1/1", text(viewer, R.id.title_text));
	}

	@Test
	public void offerDetailShowsThePromotionAndLikeChangesTheCountOnTheServer() throws Throwable {
		Screens.logIn("offer-like");
		int before = favorNum(103);
		// Offer 501 shows the promotion price and the original price, and its likes are counted on
		// wine 103 on the server.
		WineInfoActivity detail = Robolectric.buildActivity(WineInfoActivity.class, new Intent().putExtra("id", 501)).setup().get();
		Ui.until(() -> text(detail, R.id.wine_chinese_name).length() > 0);
		assertEquals("上梅多克干红", text(detail, R.id.wine_chinese_name));
		assertEquals("￥598", text(detail, R.id.wine_price));
		assertEquals("￥680", text(detail, R.id.wine_price_origin));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.linear_shop_house).getVisibility());
		detail.findViewById(R.id.linear_like).performClick();
		Ui.until(() -> favorNum(103) == before + 1);
		assertEquals(String.valueOf(before + 1), text(detail, R.id.tv_like));
		detail.findViewById(R.id.linear_like).performClick();
		Ui.until(() -> favorNum(103) == before);
	}

	@Test
	public void offerCommentReloadsTheListOnItsResult() throws Throwable {
		Screens.logIn("offer-comment");
		WineInfoActivity detail = Robolectric.buildActivity(WineInfoActivity.class, new Intent().putExtra("id", 509)).setup().get();
		Ui.until(() -> text(detail, R.id.wine_chinese_name).length() > 0);
		detail.findViewById(R.id.comment).performClick();
		Intent opened = shadowOf(detail).getNextStartedActivityForResult().intent;
		// Offer 509 takes its comments on sku 106, so the editor is launched with id 106.
		assertEquals("106", opened.getStringExtra("id"));
		String text = "冰镇后更好 " + System.nanoTime();
		// Instead of driving the editor, the comment is posted directly and result code 1 is fed
		// back, which alone must trigger the list reload.
		assertTrue(new MasterWineGet2ApiImpl().SetWineCommentForThisWine("106", "阿酒", text, "sku"));
		shadowOf(detail).receiveResult(opened, 1, new Intent());
		ListView comments = (ListView) detail.findViewById(R.id.listview_comment);
		Ui.until(() -> comments.getItemAtPosition(1) instanceof com.android.masterwine.netapi.WineCommentInfo
				&& text.equals(((com.android.masterwine.netapi.WineCommentInfo) comments.getItemAtPosition(1)).get_content()));
	}

	@Test
	public void commentEditorCountsRequiresNicknamePostsAndKeepsNickname() throws Throwable {
		Screens.logIn("wine-comment");
		AddCommentActivity editor = Robolectric.buildActivity(AddCommentActivity.class, new Intent()
				.putExtra("id", "116").putExtra("type", "sku")).setup().get();
		String text = "日常佐餐 " + System.nanoTime();
		((EditText) editor.findViewById(R.id.comment_edit)).setText(text);
		// The counter shows the characters left out of 140.
		assertEquals(String.valueOf(140 - text.length()), ((TextView) editor.findViewById(R.id.count_text)).getText().toString());
		editor.findViewById(R.id.submit_imageview).performClick();
		// Without a nickname, submitting only shows a toast and posts nothing; with a nickname,
		// the editor finishes with result code 1.
		assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) editor.findViewById(R.id.nickname_edit)).setText("阿酒");
		editor.findViewById(R.id.submit_imageview).performClick();
		Ui.until(() -> editor.isFinishing());
		assertEquals(1, shadowOf(editor).getResultCode());
		assertEquals(text, new MasterWineGet2ApiImpl().getWineCommentInfoForThisWine(116)[0].get_content());
		// A fresh editor for the same wine fills in the nickname used last time.
		AddCommentActivity again = Robolectric.buildActivity(AddCommentActivity.class, new Intent()
				.putExtra("id", "116").putExtra("type", "sku")).setup().get();
		assertEquals("阿酒", ((EditText) again.findViewById(R.id.nickname_edit)).getText().toString());
	}

	@Test
	public void aWineDetailThatFailedToLoadTakesNoLikeOrComment() throws Throwable {
		Screens.logIn("wine-failed");
		// Each detail screen is built by Screens.failedToLoad after its load fails. Neither the
		// like nor the comment entry may act then, so the count text stays the same and no
		// activity starts.
		Activity[] screens = { Screens.failedToLoad(Wine100InfoActivity.class, new Intent().putExtra("wineId", Integer.valueOf(104))),
				Screens.failedToLoad(WineInfoActivity.class, new Intent().putExtra("id", 501)) };
		for (Activity screen : screens) {
			String likes = text(screen, R.id.tv_like);
			screen.findViewById(R.id.linear_like).performClick();
			screen.findViewById(R.id.comment).performClick();
			assertEquals(likes, text(screen, R.id.tv_like));
			assertEquals(null, shadowOf(screen).getNextStartedActivity());
		}
	}

	private static Wine100InfoActivity wine100Detail(int wineId) throws Exception {
		Wine100InfoActivity detail = Robolectric.buildActivity(Wine100InfoActivity.class,
				new Intent().putExtra("wineId", Integer.valueOf(wineId))).setup().get();
		Ui.until(() -> text(detail, R.id.wine_chinese_name).length() > 0);
		return detail;
	}

	/**
	 * Reads the favor count from the server, not from the screen, and rethrows a WSError wrapped
	 * in an Exception.
	 */
	private static int favorNum(int wineId) throws Exception {
		try {
			return MasterWineGet2ApiImpl.getWine100_detail(wineId).getFavorNum();
		} catch (com.android.masterwine.netapi.WSError e) {
			throw new Exception(e);
		}
	}

	/**
	 * Requires the row's getListTags to be non-null.
	 */
	private static int tagsAt(ListView list, int position) {
		return ((Wine) list.getItemAtPosition(position)).getListTags().length;
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * The most recently shown PopupWindow in the application, which is how the filter popups are
	 * reached.
	 */
	static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}
}
