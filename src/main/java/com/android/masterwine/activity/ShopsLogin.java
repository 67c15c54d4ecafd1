package com.android.masterwine.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.masterwine.BaseActivity;
import com.android.masterwine.R;
import com.android.masterwine.netapi.UserInfo;
import com.android.masterwine.netapi.WSError;
import com.android.masterwine.netapi.impl.MasterWineGet2ApiImpl;
import com.android.masterwine.netapi.util.SharePreferenceUtil;
import com.tencent.weibo.oauthv2.OAuthV2;

import org.json.JSONException;

/**
 * 登录: signs in through the QQ (Tencent Weibo) page in QQActivity, then logs in to the backend with
 * the token. On success it stores the login state and the user's counts, and returns result code 1
 * with an Intent that always carries the tags its callers read. Back returns no data.
 */
public class ShopsLogin extends BaseActivity {

	private static final int REQUEST_QQ = 100;

	// The app's registration with the sign-in service; the page sends the token to this address.
	private static final String CLIENT_ID = "masterwine";
	private static final String REDIRECT_URI = "masterwine://qq_login";

	// The screens that start the login for a list read the tag back under "wine_mine".
	private static final String[] LIST_TAGS = { "wine_mine", "grade_mine", "recommend_mine", "book_detail_mine" };

	private OAuthV2 oAuth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopslogin);
		((TextView) findViewById(R.id.title_text)).setText("登录");
		findViewById(R.id.back_imageview).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.qq_img).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OAuthV2 request = new OAuthV2();
				request.setClientId(CLIENT_ID);
				request.setRedirectUri(REDIRECT_URI);
				Intent intent = new Intent(ShopsLogin.this, QQActivity.class);
				intent.putExtra("oauth", request);
				startActivityForResult(intent, REQUEST_QQ);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_QQ && resultCode == QQActivity.RESULT_CODE && data != null) {
			oAuth = (OAuthV2) data.getSerializableExtra("oauth");
			new LoginTask().execute();
		}
	}

	class LoginTask extends AsyncTask<Void, Void, UserInfo> {

		@Override
		protected UserInfo doInBackground(Void... params) {
			try {
				return MasterWineGet2ApiImpl.getUserInfo("qq", oAuth.getOpenid(), oAuth.getAccessToken(), oAuth.getOpenkey());
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (WSError e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(UserInfo user) {
			if (user == null) {
				Toast.makeText(ShopsLogin.this, "登录失败", Toast.LENGTH_SHORT).show();
				return;
			}
			SharePreferenceUtil.putPair("logined", "true");
			SharePreferenceUtil.putPair("name", user.getName());
			SharePreferenceUtil.putPair("desc", user.getDesc());
			SharePreferenceUtil.putPair("photos", user.getPhotos());
			SharePreferenceUtil.putPair("gender", user.getGender());
			SharePreferenceUtil.putPair("tel", user.getTel());
			SharePreferenceUtil.putPair("email", user.getEmail());
			SharePreferenceUtil.putPair("realName", user.getRealName());
			SharePreferenceUtil.putPair("colShopNum", user.getColShopNum());
			SharePreferenceUtil.putPair("colSkuNum", user.getColSkuNum());
			SharePreferenceUtil.putPair("orderActivityNum", user.getOrderActivityNum());
			SharePreferenceUtil.putPair("recommand", user.getFavorRecommendNum());
			setResult(1, backIntent());
			finish();
		}
	}

	/** The tags each caller expects after a login, from the extras it sent. */
	private Intent backIntent() {
		Intent back = new Intent();
		Intent start = getIntent();
		for (String tag : LIST_TAGS) {
			if (start.hasExtra(tag)) {
				back.putExtra("wine_mine", tag);
			}
		}
		if (start.hasExtra("from_interest") || start.hasExtra("recommend_comment_like")) {
			back.putExtra("interest_back", "interest_back");
		}
		if (start.hasExtra("recommend_buy")) {
			back.putExtra("recommend_buy_back", "recommend_buy_back");
		}
		return back;
	}
}
