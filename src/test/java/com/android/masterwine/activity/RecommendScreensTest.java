/*
 * Drives the recommendation detail, comment, liked-list and buy screens under Robolectric against
 * a running backend, and checks each result both on screen and through the same
 * MasterWineGet2ApiImpl calls the app makes. Helpers build a screen from an Intent carrying "id"
 * and wait until it has loaded: detail() waits for a title and comments() for a first row. Likes
 * and sign-ups change the server, so several tests log in as a fresh account through Screens.logIn
 * before acting. Activities started for a result are answered through
 * shadowOf(screen).receiveResult, which continues the flow the way a returning login or contact
 * screen would.
 */
package com.android.masterwine.activity;

import static com.android.masterwine.Ui.rows;
import static com.android.masterwine.activity.WineScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.webkit.WebView;

import com.android.masterwine.Backend;
import com.android.masterwine.MasterWineApplication;
import com.android.masterwine.R;
import com.android.masterwine.Ui;
import com.android.masterwine.netapi.WineCommentInfo;
import com.android.masterwine.netapi.impl.MasterWineGet2ApiImpl;
import com.android.masterwine.netapi.util.SharePreferenceUtil;
import com.android.masterwine.netapi.util.Constant;

/** The recommendation screens, the buy page and the picture viewer, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RecommendScreensTest {

	@Before
	public void setUp() {
		// Started before every test, because Screens.failedToLoad and failNextPage take it down
		// and bring it back.
		Backend.start();
	}

	@Test
	public void theTypeDecidesTheToolbar() throws Exception {
		// Ids 401 to 404 each take a different toolbar path. 401 and 402 use the first bar, with
		// "去报名" or "去购买" on bt_buy_01. 403 and 404 use the second bar. Shop 404 also hides the
		// price.
		RecommendDetailActivity party = detail(401);
		assertEquals(View.VISIBLE, party.findViewById(R.id.relative_first).getVisibility());
		assertEquals("去报名", text(party, R.id.bt_buy_01));
		assertEquals("￥98", text(party, R.id.shop_recommend_price));
		assertTrue(text(party, R.id.remain_time_text).startsWith("距活动开始"));
		RecommendDetailActivity promotion = detail(402);
		assertEquals(View.VISIBLE, promotion.findViewById(R.id.relative_first).getVisibility());
		assertEquals("去购买", text(promotion, R.id.bt_buy_01));
		assertEquals(View.VISIBLE, promotion.findViewById(R.id.linear_youhui).getVisibility());
		RecommendDetailActivity offer = detail(403);
		assertEquals(View.VISIBLE, offer.findViewById(R.id.relative_second).getVisibility());
		assertEquals("去购买", text(offer, R.id.bt_buy_02));
		RecommendDetailActivity shop = detail(404);
		assertEquals(View.VISIBLE, shop.findViewById(R.id.relative_second).getVisibility());
		assertEquals("去逛逛", text(shop, R.id.bt_buy_02));
		assertEquals(View.GONE, shop.findViewById(R.id.relative_first).getVisibility());
		assertEquals(View.GONE, shop.findViewById(R.id.shop_recommend_price).getVisibility());
	}

	@Test
	public void recommendLikeChangesTheCountOnTheServer() throws Throwable {
		Screens.logIn("rec-like");
		// The count is read from the server first, so the check holds whatever earlier likes left
		// behind.
		int before = MasterWineGet2ApiImpl.getRecommendDetail(405).getFavorNum();
		RecommendDetailActivity screen = detail(405);
		screen.findViewById(R.id.mlinear_like).performClick();
		Ui.until(() -> text(screen, R.id.tv_recommend_1).equals((before + 1) + screen.getString(R.string.like_num)));
		assertEquals(before + 1, (int) MasterWineGet2ApiImpl.getRecommendDetail(405).getFavorNum());
		// A second tap undoes the like, and both the label and the server count go back to the
		// starting value.
		screen.findViewById(R.id.mlinear_like).performClick();
		Ui.until(() -> text(screen, R.id.tv_recommend_1).equals(before + screen.getString(R.string.like_num)));
		assertEquals(before, (int) MasterWineGet2ApiImpl.getRecommendDetail(405).getFavorNum());
	}

	@Test
	public void loggedOutLikeAndBuyGoThroughLogin() throws Throwable {
		RecommendDetailActivity screen = detail(403);
		int before = MasterWineGet2ApiImpl.getRecommendDetail(403).getFavorNum();
		screen.findViewById(R.id.mlinear_like).performClick();
		// When logged out, a like first starts a login for a result, tagged with the
		// "recommend_comment_like" extra.
		Intent login = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals("recommend_comment_like", login.getStringExtra("recommend_comment_like"));
		Screens.logIn("rec-login");
		// The result carries "interest_back", and the screen then performs the pending like once
		// login has happened.
		shadowOf(screen).receiveResult(login, 1, new Intent().putExtra("interest_back", "interest_back"));
		Ui.until(() -> ShadowToast.showedToast(screen.getString(R.string.has_add_mine)));
		assertEquals(before + 1, favorNum(403));
		// Undoes the like on the server so that 403's count is back where it started.
		MasterWineGet2ApiImpl.getRecommendCancelLike(403);
		screen.findViewById(R.id.bt_buy_02).performClick();
		Intent taobao = shadowOf(screen).getNextStartedActivity();
		assertEquals(TaoBaoActivity.class.getName(), taobao.getComponent().getClassName());
		// The buy button passes the detail's taobao URL to TaoBaoActivity under "taobao".
		assertEquals(MasterWineGet2ApiImpl.getRecommendDetail(403).getTaobaoUrl(), taobao.getStringExtra("taobao"));
	}

	@Test
	public void signUpAfterTheContactFormMarksTheButton() throws Throwable {
		Screens.logIn("rec-signup");
		RecommendDetailActivity screen = detail(406);
		screen.findViewById(R.id.bt_buy_01).performClick();
		Intent contact = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(AddContactActivity.class.getName(), contact.getComponent().getClassName());
		// The people count is set on the application before the contact result is delivered.
		MasterWineApplication.getInstance().setPeopleNum("2");
		shadowOf(screen).receiveResult(contact, 1, new Intent());
		Ui.until(() -> "已报名".equals(text(screen, R.id.bt_buy_01)));
		assertEquals(screen.getString(R.string.sign_up_success), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// After sign-up, the server reports the activity as reserved "y", and a second tap only
		// shows the already-submitted toast.
		assertEquals("y", MasterWineGet2ApiImpl.getRecommendDetail(406).getActivityInfo().getReserved());
		screen.findViewById(R.id.bt_buy_01).performClick();
		assertEquals(screen.getString(R.string.sign_up_has_commit), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void signUpInAnUnknownStateMarksTheButtonShown() throws Throwable {
		Screens.logIn("rec-signup-other");
		RecommendDetailActivity screen = detail(401);
		mobi.beldara.bean.recommend.RecommendDetail other = MasterWineGet2ApiImpl.getRecommendDetail(401);
		// A state the toolbar has no case for hides the first bar. The second button then takes
		// the sign-up path through the contact form.
		other.getActivityInfo().setState("soon");
		screen.detail_Data(other);
		assertEquals(View.GONE, screen.findViewById(R.id.relative_first).getVisibility());
		screen.findViewById(R.id.bt_buy_02).performClick();
		Intent contact = shadowOf(screen).getNextStartedActivityForResult().intent;
		shadowOf(screen).receiveResult(contact, 1, new Intent());
		Ui.until(() -> "已报名".equals(text(screen, R.id.bt_buy_02)));
	}

	@Test
	public void aDetailThatFailedToLoadSaysSoAndItsCommentsAndLikeStillWork() throws Throwable {
		RecommendDetailActivity screen = Screens.failedToLoad(RecommendDetailActivity.class, new Intent().putExtra("id", 405));
		// A failed load must not leave a dialog showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The comments row still works because it uses the id from the intent, not the detail that
		// failed to load.
		assertEquals(405, opened(screen, R.id.mlinear_comment, RecommendCommentActivity.class).getExtras().getInt("id"));
		int before = favorNum(405);
		screen.findViewById(R.id.mlinear_like).performClick();
		Intent login = shadowOf(screen).getNextStartedActivityForResult().intent;
		Screens.logIn("rec-failed");
		shadowOf(screen).receiveResult(login, 1, new Intent().putExtra("interest_back", "interest_back"));
		Ui.until(() -> ShadowToast.showedToast(screen.getString(R.string.has_add_mine)));
		assertEquals(before + 1, favorNum(405));
	}

	@Test
	public void rowsLeadToTheShopTheWineThePartyAndTheComments() throws Exception {
		RecommendDetailActivity party = detail(401);
		// A party recommendation hides the wine row. Each remaining row opens its own screen, with
		// the id under the extra key that screen reads.
		assertEquals(View.GONE, party.findViewById(R.id.relative_wine_detail).getVisibility());
		assertEquals(601, opened(party, R.id.relative_shop_activity_detail, PartyInfoActivity.class).getExtras().getInt("PARTY_ID"));
		assertEquals(7, opened(party, R.id.relative_shop_detail, ShopDetailActivity.class).getExtras().getInt("shop_id"));
		assertEquals(401, opened(party, R.id.mlinear_comment, RecommendCommentActivity.class).getExtras().getInt("id"));
		RecommendDetailActivity offer = detail(402);
		assertEquals(523, opened(offer, R.id.relative_wine_detail, WineInfoActivity.class).getExtras().getInt("id"));
		RecommendDetailActivity shop = detail(404);
		assertEquals(1, opened(shop, R.id.bt_buy_02, WinesInTheShopActivity.class).getExtras().getInt("SHOP_ID"));
	}

	@Test
	public void photosPageAndOpenTheViewerAndShareHandsOverTheWords() throws Exception {
		RecommendDetailActivity screen = detail(404);
		ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager);
		// The viewer opens with the pager's current page in "result" and shows "n/3" with that
		// photo's caption, and the caption changes as the viewer pages.
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(1);
		pager.getChildAt(0).performClick();
		Intent opened = shadowOf(screen).getNextStartedActivity();
		assertEquals("800", opened.getStringExtra("result"));
		PartyViewPagerActivity viewer = Robolectric.buildActivity(PartyViewPagerActivity.class, opened).setup().get();
		assertEquals("1/3", text(viewer, R.id.title_text));
		assertEquals("江景", text(viewer, R.id.tv_despstion_));
		((ViewPager) viewer.findViewById(R.id.viewpager)).setCurrentItem(2);
		assertEquals("3/3", text(viewer, R.id.title_text));
		assertEquals("餐桌", text(viewer, R.id.tv_despstion_));
		screen.findViewById(R.id.shopinfo_button).performClick();
		// Sharing is checked through the log that UMSocialService writes, which must contain the
		// recommendation's text.
		assertTrue(ShadowLog.getLogsForTag("UMSocialService").get(0).msg.contains("四百款酒单"));
	}

	@Test
	public void recommendCommentsPageOnToTheEnd() throws Throwable {
		Screens.logIn("rec-comments-pages");
		// At least 11 comments means the list needs more than one page.
		int total = commentsUpTo(408, 11);
		RecommendCommentActivity screen = comments(408);
		ListView list = (ListView) screen.findViewById(R.id.listview_comment);
		Ui.flingToRows(list, total);
		Ui.flingToEnd(list);
		// The pause lets any further page request finish, so the row count and footer show a
		// settled end state.
		Ui.settle(300);
		assertEquals(total, rows(list));
		assertEquals(screen.getString(R.string.load_full), text(screen, R.id.listview_foot_more));
	}

	@Test
	public void aCommentPostedShowsFirstAndLaterPagesStillLoad() throws Throwable {
		Screens.logIn("rec-comments-post");
		// Exactly five comments are needed: one fits page 1 and a new post makes six.
		assertEquals(5, commentsUpTo(407, 5));
		RecommendCommentActivity screen = comments(407);
		ListView list = (ListView) screen.findViewById(R.id.listview_comment);
		// With "logined" removed, tapping the input starts the login screen instead of allowing a
		// post.
		SharePreferenceUtil.deleteValue("logined");
		screen.findViewById(R.id.content_edit).performClick();
		assertEquals("recommend_comment", shadowOf(screen).getNextStartedActivityForResult().intent.getStringExtra("recommend_comment"));
		SharePreferenceUtil.putPair("logined", "true");
		String text = "香槟配夜景 " + System.nanoTime();
		((EditText) screen.findViewById(R.id.content_edit)).setText(text);
		screen.findViewById(R.id.mbt_comment_02).performClick();
		// The new comment comes back first, while page 1 still holds five rows. For example, 5 old
		// plus 1 new is 6 in all, so the fling loads the sixth row.
		Ui.until(() -> rows(list) == 5 && text.equals(((WineCommentInfo) list.getItemAtPosition(0)).get_content()));
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		Ui.flingToEnd(list);
		Ui.until(() -> rows(list) == 6);
	}

	@Test
	public void myLikedRecommendationsAskForLoginThenShowNone() throws Throwable {
		MineRecommendListActivity screen = Robolectric.buildActivity(MineRecommendListActivity.class).setup().get();
		// The liked list asks for login on its own, so the test waits until that request has been
		// made.
		Ui.until(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
		Intent login = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(ShopsLogin.class.getName(), login.getComponent().getClassName());
		assertEquals("recommend_mine", login.getStringExtra("recommend_mine"));
		Screens.logIn("mine-none");
		shadowOf(screen).receiveResult(login, 1, new Intent());
		Ui.until(() -> screen.getString(R.string.no_like_recommand).equals(text(screen, R.id.listview_foot_more)));
		// A new account has liked nothing, so the footer shows no_like_recommand and the list is
		// empty.
		assertEquals(0, rows((ListView) screen.findViewById(R.id.listView_recommend_store)));
	}

	@Test
	public void myLikedRecommendationsPageOnAndOpenTheDetail() throws Throwable {
		likeSix("mine-liked");
		MineRecommendListActivity screen = Robolectric.buildActivity(MineRecommendListActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.listView_recommend_store);
		// Six likes span two pages: five rows first, then one more after the fling.
		Ui.until(() -> rows(list) == 5);
		Ui.flingToEnd(list);
		Ui.until(() -> rows(list) == 6);
		assertEquals(screen.getString(R.string.load_full), text(screen, R.id.listview_foot_more));
		// Row 5 is the last one loaded and must open recommendation 406.
		list.performItemClick(list.getAdapter().getView(5, null, list), 5, 5);
		Intent opened = shadowOf(screen).getNextStartedActivity();
		assertEquals(RecommendDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(406, opened.getExtras().getInt("id"));
	}

	@Test
	public void myLikedRecommendationsAskAgainForAPageThatFailed() throws Throwable {
		likeSix("mine-failed");
		MineRecommendListActivity screen = Robolectric.buildActivity(MineRecommendListActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.listView_recommend_store);
		Ui.until(() -> rows(list) == 5);
		// Per Screens.failNextPage, only seed data remains after the failure. The likes are
		// therefore made again under a new account before retrying the page.
		Screens.failNextPage(screen, list);
		likeSix("mine-failed-again");
		Ui.flingToEnd(list);
		Ui.until(() -> rows(list) == 6);
		Ui.settle(300);
		// Checked again after settling, so that a duplicate page load would show up as extra rows.
		assertEquals(6, rows(list));
	}

	@Test
	public void buyPageLoadsAndMovesThroughItsHistory() {
		String url = Constant.BASEPATH + "web/buy/403";
		TaoBaoActivity page = Robolectric.buildActivity(TaoBaoActivity.class, new Intent().putExtra("taobao", url)).setup().get();
		WebView web = (WebView) page.findViewById(R.id.mWebView);
		ShadowWebView shadow = shadowOf(web);
		assertEquals(url, shadow.getLastLoadedUrl());
		// With only one history entry, going back shows the first-page toast.
		shadow.pushEntryToHistory(url);
		page.findViewById(R.id.img_pre_one).performClick();
		assertEquals("亲,已经是第一页了~", ShadowToast.getTextOfLatestToast());
		assertFalse(web.getSettings().getSavePassword());
		// The client takes over the link and loads it in the same view, which adds the second step
		// to the history.
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, url + "?step=2"));
		assertEquals(url + "?step=2", shadow.getLastLoadedUrl());
		shadow.pushEntryToHistory(url + "?step=2");
		page.findViewById(R.id.img_pre_one).performClick();
		assertEquals(1, shadow.getGoBackInvocations());
		page.findViewById(R.id.img_pre_two).performClick();
		assertEquals(1, shadow.getGoForwardInvocations());
		page.findViewById(R.id.img_pre_two).performClick();
		assertEquals("亲,已经是最后一页了~", ShadowToast.getTextOfLatestToast());
		page.findViewById(R.id.img_pre_refresh).performClick();
		assertEquals(1, shadow.getReloadInvocations());
	}

	private static RecommendDetailActivity detail(int id) throws Exception {
		RecommendDetailActivity screen = Robolectric.buildActivity(RecommendDetailActivity.class,
				new Intent().putExtra("id", id)).setup().get();
		// An empty title means the detail has not arrived yet.
		Ui.until(() -> text(screen, R.id.shop_recommend_title).length() > 0);
		return screen;
	}

	private static RecommendCommentActivity comments(int id) throws Exception {
		RecommendCommentActivity screen = Robolectric.buildActivity(RecommendCommentActivity.class,
				new Intent().putExtra("id", id)).setup().get();
		// Waits for at least one row, meaning the first page of comments has loaded.
		Ui.until(() -> rows((ListView) screen.findViewById(R.id.listview_comment)) > 0);
		return screen;
	}

	/** Posts comments on the recommendation until it has at least that many; gives the count. */
	private static int commentsUpTo(int id, int least) throws Throwable {
		// Starts from the server's total count. If that is below least, it posts numbered comments
		// until the two are equal. For example, 8 existing and least 11 posts three and returns
		// 11, and a total already at or above least is returned unchanged.
		int total = MasterWineGet2ApiImpl.getRecommendCommentList(id, "recommend", 1).getTotalNum();
		for (; total < least; total++) {
			assertTrue(new MasterWineGet2ApiImpl().SetWineCommentForThisWine(String.valueOf(id), "", "第" + total + "条", "recommend"));
		}
		return total;
	}

	/** Logs in as a new account that likes recommendations 401 to 406 (two pages of the list). */
	private static void likeSix(String who) throws Throwable {
		// Log in first, because likes are recorded against the logged-in account.
		Screens.logIn(who);
		for (int id = 401; id <= 406; id++) {
			MasterWineGet2ApiImpl.getRecommendLike(id);
		}
	}

	private static int favorNum(int id) throws Exception {
		try {
			// Reads the count fresh from the server on every call.
			return MasterWineGet2ApiImpl.getRecommendDetail(id).getFavorNum();
		} catch (com.android.masterwine.netapi.WSError e) {
			// WSError is wrapped so that this helper declares only Exception.
			throw new Exception(e);
		}
	}

	private static Intent opened(Activity screen, int id, Class<?> expected) {
		screen.findViewById(id).performClick();
		// Takes the intent the tap started and checks its target class before returning it for the
		// extras checks.
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}
}
