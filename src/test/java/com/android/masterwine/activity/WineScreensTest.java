package com.android.masterwine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.android.masterwine.Backend;
import com.android.masterwine.R;
import com.android.masterwine.Ui;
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
	public void commentEditorCountsRequiresNicknamePostsAndKeepsNickname() throws Throwable {
		login("wine-comment");
		AddCommentActivity editor = Robolectric.buildActivity(AddCommentActivity.class, new Intent()
				.putExtra("id", "116").putExtra("type", "sku")).setup().get();
		String text = "日常佐餐 " + System.nanoTime();
		((EditText) editor.findViewById(R.id.comment_edit)).setText(text);
		assertEquals(String.valueOf(140 - text.length()), ((TextView) editor.findViewById(R.id.count_text)).getText().toString());
		editor.findViewById(R.id.submit_imageview).performClick();
		assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) editor.findViewById(R.id.nickname_edit)).setText("阿酒");
		editor.findViewById(R.id.submit_imageview).performClick();
		Ui.until(() -> editor.isFinishing());
		assertEquals(1, shadowOf(editor).getResultCode());
		assertEquals(text, new MasterWineGet2ApiImpl().getWineCommentInfoForThisWine(116)[0].get_content());
		AddCommentActivity again = Robolectric.buildActivity(AddCommentActivity.class, new Intent()
				.putExtra("id", "116").putExtra("type", "sku")).setup().get();
		assertEquals("阿酒", ((EditText) again.findViewById(R.id.nickname_edit)).getText().toString());
	}

	static void login(String who) throws Throwable {
		assertTrue(MasterWineGet2ApiImpl.getUserInfo("qq", who + System.nanoTime(), "token", "key") != null);
		SharePreferenceUtil.putPair("logined", "true");
	}
}
