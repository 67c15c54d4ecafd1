package com.android.masterwine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.android.masterwine.Backend;
import com.android.masterwine.MasterWineApplication;
import com.android.masterwine.R;
import com.android.masterwine.Ui;
import com.android.masterwine.netapi.impl.MasterWineGet2ApiImpl;

/** The party detail and what it opens: contact form, slideshow; against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PartyDetailTest {

	@Before
	public void setUp() {
		Backend.start();
	}

	@Test
	public void contactFormChecksThenSavesAndReturnsOne() throws Throwable {
		String openId = login();
		AddContactActivity form = Robolectric.buildActivity(AddContactActivity.class).setup().get();
		type(form, R.id.edit_people_name, "李雷");
		type(form, R.id.edit_tel, "12345");
		type(form, R.id.edit_email, "lilei@example.com");
		type(form, R.id.edit_people_num, "2");
		form.findViewById(R.id.bt_commit).performClick();
		assertEquals(form.getString(R.string.tel_invalid), ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());

		type(form, R.id.edit_tel, "13912345678");
		form.findViewById(R.id.bt_commit).performClick();
		Ui.until(form::isFinishing);
		assertEquals(1, shadowOf(form).getResultCode());
		assertEquals("2", MasterWineApplication.getInstance().getPeopleNum());
		assertEquals("13912345678", MasterWineGet2ApiImpl.getUserInfo("qq", openId, "t", "k").getTel());
	}

	@Test
	public void slideshowPlaysThePartyPictures() throws Throwable {
		Intent intent = new Intent().putExtra("PARTY_DETAIL_INFO", new MasterWineGet2ApiImpl().getPartyDetailInfo(601, null, null));
		ActivityController<PartyImagesActivity> show = Robolectric.buildActivity(PartyImagesActivity.class, intent).setup();
		TextView title = (TextView) show.get().findViewById(R.id.title_text);
		assertEquals("(1/3)", title.getText().toString());
		Ui.until(() -> "(2/3)".equals(title.getText().toString()));
		show.pause();
	}

	static String login() throws Throwable {
		String openId = "party-" + System.nanoTime();
		MasterWineGet2ApiImpl.getUserInfo("qq", openId, "token", "key");
		return openId;
	}

	private static void type(android.app.Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}
}
