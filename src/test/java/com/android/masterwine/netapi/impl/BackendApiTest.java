/*
 * Calls MasterWineGet2ApiImpl directly against the backend started before each test, pinning the
 * server behaviour the screens depend on. That covers party list paging, the award filter, like
 * toggling, comment order, the 300 code for user calls made without a session, and the WSError
 * raised when the server is down. Tests that need a user call Screens.logIn first.
 */
package com.android.masterwine.netapi.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.android.masterwine.Backend;
import com.android.masterwine.activity.Screens;
import com.android.masterwine.netapi.PartyBriefInfo;
import com.android.masterwine.netapi.WSError;
import com.android.masterwine.netapi.Wine;
import com.android.masterwine.netapi.WineListVO;
import com.android.masterwine.netapi.impl.MasterWineGet2ApiImpl.ListPartyTypeEnum_v2;

import mobi.beldara.bean.recommend.RecommendDetail;

/** The rules the screens rest on, through MasterWineGet2ApiImpl against the running backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BackendApiTest {

	@Before
	public void setUp() {
		Backend.start();
	}

	@Test
	public void partyPagesEndWithAnEmptyPage() throws Throwable {
		// The party list for 上海 must span several pages. Every party across them is counted and
		// its id collected, so a party repeated across pages makes the set smaller than the row
		// count; no finished party may appear.
		int pages = MasterWineGet2ApiImpl.getActivityListType(1, "上海", ListPartyTypeEnum_v2.party, "false").getPages();
		assertTrue(pages > 1);
		Set<Integer> ids = new HashSet<>();
		int rows = 0;
		for (int page = 1; page <= pages; page++) {
			for (PartyBriefInfo party : MasterWineGet2ApiImpl.getActivityListType(page, "上海", ListPartyTypeEnum_v2.party, "false")
					.getPartyBriefInfo()) {
				ids.add(party.getId());
				assertNotEquals("finished", party.getState());
				rows++;
			}
		}
		assertEquals(rows, ids.size());
		// The page after the last one returns an empty array rather than an error.
		assertEquals(0, MasterWineGet2ApiImpl.getActivityListType(pages + 1, "上海", ListPartyTypeEnum_v2.party, "false")
				.getPartyBriefInfo().length);
	}

	@Test
	public void awardFilterKeepsOnlyThatAward() throws Throwable {
		WineListVO all = MasterWineGet2ApiImpl.appSkuList("?page=1&awards=&country_id=&wine_kinds_id=&price_range=");
		// With awards=jin, every row has the award 金奖, and the filtered list has fewer pages than
		// the unfiltered one.
		WineListVO gold = MasterWineGet2ApiImpl.appSkuList("?page=1&awards=jin&country_id=&wine_kinds_id=&price_range=");
		assertTrue(gold.getWineList().size() > 0);
		assertTrue(gold.getPages() < all.getPages());
		for (Wine wine : gold.getWineList()) {
			assertEquals("金奖", wine.getAwards());
		}
	}

	@Test
	public void likeTogglesStateAndCount() throws Throwable {
		Screens.logIn("api-test");
		int before = MasterWineGet2ApiImpl.getRecommendDetail(404).getFavorNum();
		// Liking answers y and raises favorNum by one; cancelling answers n and restores it.
		assertEquals("y", MasterWineGet2ApiImpl.getRecommendLike(404));
		RecommendDetail liked = MasterWineGet2ApiImpl.getRecommendDetail(404);
		assertEquals("y", liked.getHasFavor());
		assertEquals(before + 1, (int) liked.getFavorNum());
		assertEquals("n", MasterWineGet2ApiImpl.getRecommendCancelLike(404));
		assertEquals(before, (int) MasterWineGet2ApiImpl.getRecommendDetail(404).getFavorNum());
	}

	@Test
	public void commentPostedIsListedFirst() throws Throwable {
		Screens.logIn("api-test");
		String text = "单宁细腻 " + System.nanoTime();
		// Posting with a null nickname must still succeed, and the new comment comes first in the
		// list.
		assertTrue(new MasterWineGet2ApiImpl().SetWineCommentForThisWine("112", null, text, "sku"));
		assertEquals(text, new MasterWineGet2ApiImpl().getWineCommentInfoForThisWine(112)[0].get_content());
	}

	@Test
	public void userCallsWithoutSessionAnswer300() throws Throwable {
		// There is no logIn here, so calls that need a user answer code 300.
		assertEquals("300", new MasterWineGet2ApiImpl().getShopsSitInTheShop_v2(1).getCode());
		assertEquals("300", MasterWineGet2ApiImpl.isBespoke("601", "1"));
	}

	@Test
	public void serverDownGivesWSError() throws Throwable {
		// With the server stopped, the call must throw WSError rather than return a result;
		// finally restarts the server for later tests.
		Backend.stop();
		try {
			MasterWineGet2ApiImpl.getRecommendDetail(404);
			fail("no WSError");
		} catch (WSError expected) {
			// the screens show their load error
		} finally {
			Backend.start();
		}
	}

}
