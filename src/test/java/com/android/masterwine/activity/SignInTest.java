package com.android.masterwine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.android.masterwine.Backend;
import com.android.masterwine.R;
import com.android.masterwine.Ui;
import com.android.masterwine.netapi.impl.MasterWineGet2ApiImpl;
import com.android.masterwine.netapi.util.SharePreferenceUtil;

/** The QQ sign-in: ShopsLogin, the page in QQActivity, the backend session, and what callers get back. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	@Before
	public void backend() {
		Backend.start();
	}

	@Test
	public void qqSignInReturnsOneWithTheTagAndStartsASession() throws Throwable {
		ShopsLogin login = signIn(new Intent().putExtra("wine_mine", "wine_mine"));

		assertEquals(1, shadowOf(login).getResultCode());
		assertEquals("wine_mine", shadowOf(login).getResultIntent().getStringExtra("wine_mine"));
		assertEquals("true", SharePreferenceUtil.getStringValueByKey("logined"));
		// the backend knows the session: the user's own profile comes back with the counts
		assertEquals(SharePreferenceUtil.getStringValueByKey("name"), MasterWineGet2ApiImpl.getUserWine().getName());
	}

	@Test
	public void eachCallerGetsItsOwnBackTag() throws Throwable {
		Intent back = shadowOf(signIn(new Intent().putExtra("grade_mine", "grade_mine"))).getResultIntent();
		assertEquals("grade_mine", back.getStringExtra("wine_mine"));
		assertFalse(back.hasExtra("interest_back"));

		back = shadowOf(signIn(new Intent().putExtra("from_interest", "from_interest_200"))).getResultIntent();
		assertEquals("interest_back", back.getStringExtra("interest_back"));

		back = shadowOf(signIn(new Intent().putExtra("recommend_buy", "recommend_buy"))).getResultIntent();
		assertEquals("recommend_buy_back", back.getStringExtra("recommend_buy_back"));
		assertFalse(back.hasExtra("interest_back"));

		// a sign-up caller sends no tag and must get none back
		back = shadowOf(signIn(new Intent())).getResultIntent();
		assertTrue(back.getExtras() == null || back.getExtras().isEmpty());
	}

	@Test
	public void backOutOfTheLoginReturnsNoData() {
		ShopsLogin login = Robolectric.buildActivity(ShopsLogin.class, new Intent().putExtra("from_login", "900")).setup().get();
		login.findViewById(R.id.back_imageview).performClick();

		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
		assertNull(shadowOf(login).getResultIntent());
	}

	/** Signs in as a user would: the QQ button, then the sign-in page redirecting with the token. */
	static ShopsLogin signIn(Intent start) throws Exception {
		final ShopsLogin login = Robolectric.buildActivity(ShopsLogin.class, start).setup().get();
		login.findViewById(R.id.qq_img).performClick();
		Intent toQQ = shadowOf(login).getNextStartedActivity();
		QQActivity qq = Robolectric.buildActivity(QQActivity.class, toQQ).setup().get();
		WebView page = (WebView) qq.findViewById(R.id.webview_tencent);
		ShadowWebView shadowPage = shadowOf(page);
		// Robolectric's WebView loads nothing: the page's redirect to the URL it was given is played here
		shadowPage.getWebViewClient().onPageStarted(page, shadowPage.getLastLoadedUrl(), null);
		assertTrue(qq.isFinishing());
		shadowOf(login).receiveResult(toQQ, shadowOf(qq).getResultCode(), shadowOf(qq).getResultIntent());
		Ui.until(() -> login.isFinishing());
		return login;
	}
}
