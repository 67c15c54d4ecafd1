package com.android.masterwine.netapi.impl;

import static org.junit.Assert.assertEquals;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.android.masterwine.netapi.WineCommentInfo;

@RunWith(RobolectricTestRunner.class)
public class CommentPageParserTest {

	@Test
	public void commentPageKeepsPagingAndRows() throws Exception {
		WineCommentInfo page = MasterWineCommentInfoFunctions.getWineCommentInfoPage(new JSONObject(
				"{\"code\":\"200\",\"data\":{\"page\":2,\"pages\":3,\"totalNum\":5,"
						+ "\"rows\":[{\"id\":7,\"userName\":\"小王\",\"content\":\"好喝\",\"gmtCreate\":\"2026-12-01\"}]}}"));
		assertEquals("200", page.getCode());
		assertEquals(Integer.valueOf(2), page.getPage());
		assertEquals(Integer.valueOf(3), page.getPages());
		assertEquals(1, page.getWineCommentArray().length);
		assertEquals("好喝", page.getWineCommentArray()[0].get_content());
		assertEquals(0, page.getWineCommentArray()[0].get_userId());
	}

	@Test(expected = JSONException.class)
	public void commentPageWithoutPagingFails() throws Exception {
		MasterWineCommentInfoFunctions.getWineCommentInfoPage(new JSONObject("{\"code\":\"200\",\"data\":{\"rows\":[]}}"));
	}
}
