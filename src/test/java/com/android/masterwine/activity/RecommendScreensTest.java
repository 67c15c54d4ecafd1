package com.android.masterwine.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import android.content.Intent;
import android.webkit.WebView;

import com.android.masterwine.Backend;
import com.android.masterwine.R;
import com.android.masterwine.netapi.util.Constant;

/** The recommendation screens, the buy page and the picture viewer, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RecommendScreensTest {

	@Before
	public void setUp() {
		Backend.start();
	}

	@Test
	public void buyPageLoadsAndMovesThroughItsHistory() {
		String url = Constant.BASEPATH + "web/buy/403";
		TaoBaoActivity page = Robolectric.buildActivity(TaoBaoActivity.class, new Intent().putExtra("taobao", url)).setup().get();
		WebView web = (WebView) page.findViewById(R.id.mWebView);
		ShadowWebView shadow = shadowOf(web);
		assertEquals(url, shadow.getLastLoadedUrl());
		shadow.pushEntryToHistory(url);
		page.findViewById(R.id.img_pre_one).performClick();
		assertEquals("亲,已经是第一页了~", ShadowToast.getTextOfLatestToast());
		shadow.getWebViewClient().shouldOverrideUrlLoading(web, url + "?step=2");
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
}
