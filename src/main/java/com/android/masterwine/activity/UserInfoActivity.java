/*
 * Shows the user's profile page: counts of collected shops, stored wines, booked activities and
 * recommendations, a round avatar, a message badge, and a floating overlay button that closes the
 * page. Login state is the string stored under "logined" in SharePreferenceUtil. Each tile's click
 * listener opens its list screen when that string is exactly "true", and otherwise starts
 * ShopsLogin for result with request code 200 and a tag naming the tile, which onActivityResult
 * uses to open the intended list after login. onResume shows the cached counts and starts
 * background fetches through MasterWineGet2ApiImpl, whose results are written to the views and
 * cached back into the preferences. Logging out runs AppExitTask, which on a "200" reply deletes
 * the stored session and profile keys and resets the views.
 */
package com.android.masterwine.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.masterwine.BaseActivity;
import com.android.masterwine.R;
import com.android.masterwine.netapi.UserInfo;
import com.android.masterwine.netapi.WSError;
import com.android.masterwine.netapi.impl.MasterWineGet2ApiImpl;
import com.android.masterwine.netapi.util.SharePreferenceUtil;
import com.android.masterwine.util.Util;

import java.io.IOException;
import java.net.URL;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;

/**
 * User profile page
 */
public class UserInfoActivity extends BaseActivity {
	private static final String TAG = "UserInfoActivity";

	/**
	 * restaurant_image holds the round avatar set by photoHandler and cleared on logout;
	 * mbackimageview is the title bar back arrow, hidden in initUI.
	 */
	private ImageView restaurant_image, circle_bg, mbackimageview;

	// Button created in the title bar
	private Button shopinfo_button;
	/**
	 * mRedHouse is the close button inside the floating overlay; img_profile opens the profile
	 * editor, is shown once onResume or the request 300 result sees a login, and is hidden again
	 * on logout.
	 */
	private ImageView img_mail, img_profile, mRedHouse;
	/**
	 * The window manager, overlay layout and its params are kept as fields so the overlay can be
	 * removed later from the red house click or from onDestroy.
	 */
	private WindowManager mWindowManager;
	private LinearLayout mFloatLayout;
	private WindowManager.LayoutParams wmParams;

	/**
	 * Count views are filled both from cached preferences and from the server tasks; tv_despstion
	 * shows the user name, or the login prompt string after logout.
	 */
	private TextView title_text, tv_despstion, tv_bookActivity, tv_store_wine,
			tv_shop, tv_feelNum, tv_my_recommend;

	// Booked activities layout
	private LinearLayout my_bookActivityList;

	// Collected shops layout
	private LinearLayout my_shop;

	// Record my wine layout display
	private LinearLayout my_wine;

	// I have a recommended layout
	private LinearLayout my_recommend;

	// Receive notification layout
	private FrameLayout linear_message;

	/**
	 * Each handler rereads the "logined" preference into this field before using it, so a login
	 * finished in ShopsLogin or a logout on this page is seen at the next click.
	 */
	private String cookie_login;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uerinfo);
		// The layout must be set before initUI, because initUI looks up every view by id;
		// login-dependent data is filled later in onResume, which runs after onCreate and on every
		// return to the page.
		initUI();
	}

	/**
	 * Initialize each control
	 */
	public void initUI() {

		// All views are looked up before any listener or text is set; findViewById returns null
		// for an id missing from the uerinfo layout, and the first call on that view would then
		// throw.
		shopinfo_button = (Button) super.findViewById(R.id.shopinfo_button);
		circle_bg = (ImageView) super.findViewById(R.id.circle_bg);
		title_text = (TextView) super.findViewById(R.id.title_text);
		tv_despstion = (TextView) super.findViewById(R.id.tv_despstion);
		tv_bookActivity = (TextView) super.findViewById(R.id.tv_bookactivity);
		tv_store_wine = (TextView) super.findViewById(R.id.tv_store_wine);
		tv_shop = (TextView) super.findViewById(R.id.tv_shop);
		tv_feelNum = (TextView) super.findViewById(R.id.tv_feelNum);
		tv_my_recommend = (TextView) super.findViewById(R.id.tv_my_recommend);
		restaurant_image = (ImageView) super
				.findViewById(R.id.restaurant_image);
		my_bookActivityList = (LinearLayout) findViewById(R.id.my_bookActivityList);
		my_shop = (LinearLayout) findViewById(R.id.my_shop);
		my_wine = (LinearLayout) findViewById(R.id.my_wine);
		my_recommend = (LinearLayout) findViewById(R.id.my_recommend);
		linear_message = (FrameLayout) findViewById(R.id.linear_message);

		// Activities of appointment
		my_bookActivityList.setOnClickListener(bookActivity);

		// The shop
		my_shop.setOnClickListener(storeShopOnclick);

		// My wines
		my_wine.setOnClickListener(myWineOnclick);

		// My recommended
		my_recommend.setOnClickListener(myRecommendOnclick);

		mbackimageview = (ImageView) findViewById(R.id.back_imageview);
		img_mail = (ImageView) findViewById(R.id.img_mail);
		img_profile = (ImageView) findViewById(R.id.img_profile);
		img_mail.setOnClickListener(emailListener);
		img_profile.setOnClickListener(profileListener);

		// For the user photo on PartyViewPagerActivity
		restaurant_image.setOnClickListener(usePhotoOnclick);

		mbackimageview.setVisibility(View.GONE);

		// Floating button that closes this page
		createFloatView();

		// My
		title_text.setText("我的");
		// The button starts as the login entry; onResume and the 300 result change its text when
		// logged in, and loginOnClick decides what a tap does by rereading the preference, not by
		// the label.
		shopinfo_button.setText("登陆");
		shopinfo_button.setVisibility(View.VISIBLE);
		shopinfo_button.setOnClickListener(loginOnClick);
		tv_despstion.setOnClickListener(tvOnClick);
	}

	private void createFloatView() {

		wmParams = new WindowManager.LayoutParams();
		mWindowManager = getWindowManager();
		// FLAG_NOT_FOCUSABLE keeps key focus away from the overlay, so keys such as Back still
		// reach the activity window beneath; with LEFT|TOP gravity, x = 10 and y = 0 are pixel
		// offsets from the top-left corner.
		wmParams.format = PixelFormat.RGBA_8888;
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		wmParams.gravity = Gravity.LEFT | Gravity.TOP;
		wmParams.x = 10;
		wmParams.y = 0;
		wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// The layout is inflated with no parent because addView makes the window manager its
		// parent; its size therefore comes from the WRAP_CONTENT values in wmParams.
		LayoutInflater inflater = LayoutInflater.from(getApplication());
		mFloatLayout = (LinearLayout) inflater
				.inflate(R.layout.floating_red_house_list, null);

		// The overlay is attached to this activity's window manager and removed in the red house
		// click below, before finish(), or in onDestroy when the page closes another way; the back
		// arrow is hidden so that button is how the page closes.
		mWindowManager.addView(mFloatLayout, wmParams);
		mRedHouse = (ImageView) mFloatLayout
				.findViewById(R.id.draw_manu_button);
		// Measures the overlay at its natural size, since an UNSPECIFIED spec sets no width or
		// height limit.
		mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
				.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

		mRedHouse.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Removing the view before finish means getParent is null afterwards, so onDestroy
				// skips a second removeView, which would throw because the view is no longer
				// attached.
				if (mWindowManager != null) {
					mWindowManager.removeView(mFloatLayout);
				}
				finish();
			}
		});
		mRedHouse.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		// getParent is non-null only while the overlay is still attached, which happens when the
		// page closes some way other than the red house; without this removal the overlay would
		// stay attached after the activity's window is gone.
		if (mFloatLayout.getParent() != null) {
			mWindowManager.removeView(mFloatLayout);
		}
		super.onDestroy();
	}

	/**
	 * Called only from onResume when logged in: shows the counts cached by the fetch tasks at
	 * once, then relies on UserInfoWineTask to overwrite them with server values.
	 */
	public void initLoginData() {
		String despstion = SharePreferenceUtil.getStringValueByKey("desc");
		SharePreferenceUtil.getStringValueByKey("gender");
		String photos = SharePreferenceUtil.getStringValueByKey("photos");
		String name = SharePreferenceUtil.getStringValueByKey("name");
		int shopNum = SharePreferenceUtil.getIntValueByKey("colShopNum");
		int skuNum = SharePreferenceUtil.getIntValueByKey("colSkuNum");
		int orderBook = SharePreferenceUtil
				.getIntValueByKey("orderActivityNum");
		int recommendNum = SharePreferenceUtil.getIntValueByKey("recommand");

		new UserInfoWineTask().execute();

		// The counts and name are written only when colShopNum is above zero; with zero shops the
		// views keep what they held, such as the zeros written on logout, until a fetch task
		// overwrites them.
		if (shopNum > 0) {
			tv_shop.setText(shopNum + "");
			tv_store_wine.setText(skuNum + "");
			tv_bookActivity.setText(orderBook + "");

			tv_despstion.setText(name);

			tv_my_recommend.setText(recommendNum + "");
		}

		// Default the user profile is empty
		if (despstion != null && despstion.length() > 0) {
			tv_despstion.setText(name);
		} else {
			tv_despstion.setText("");
		}

		// Default user profile picture
		if (photos != null && photos.length() > 0) {
			loadImage(photos);
		}
	}

	// participate in booking activities
	private View.OnClickListener bookActivity = new View.OnClickListener() {

		public void onClick(View v) {
			// Logged in with a non-zero cached orderActivityNum opens the booked list, and zero
			// offers to browse parties instead; not logged in, it starts login with request 200
			// and the book_detail_mine tag so onActivityResult can repeat this same check after
			// login.
			cookie_login = SharePreferenceUtil.getStringValueByKey("logined");
			if (cookie_login != null && cookie_login.equals("true")) {
				int orderBook = SharePreferenceUtil
						.getIntValueByKey("orderActivityNum");
				if (orderBook != 0) {
					Intent intent = new Intent(UserInfoActivity.this,
							PartyBespokeListActivity.class);
					startActivity(intent);
				} else {
					dialog_no_activity();
				}
			} else {
				Intent intentBespoke = new Intent(UserInfoActivity.this,
						ShopsLogin.class);
				Bundle bundel = new Bundle();
				bundel.putString("book_detail_mine", "book_detail_mine");
				intentBespoke.putExtras(bundel);
				startActivityForResult(intentBespoke, 200);
			}
		}
	};

	/**
	 * If appointment activity has not join activities, then pop-up prompt
	 */
	private void dialog_no_activity() {
		// Confirming closes the dialog and opens PartyListActivity with the userinfo extra; the
		// cancel button has a null listener, which only dismisses the dialog.
		AlertDialog alertDialog = new AlertDialog.Builder(this)
				.setTitle(getString(R.string.dialog_hint))
				.setMessage(getString(R.string.account_no_activity))
				.setPositiveButton(getString(R.string.sign_up_sure),
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
								Intent intent = new Intent(UserInfoActivity.this,
										PartyListActivity.class);
								intent.putExtra("userinfo", "userinfo");
								startActivity(intent);
							}
						})
				.setNegativeButton(getString(R.string.sign_up_cancel), null)
				.create();
		alertDialog.show();
	}

	private void dialog_poweroff_Login() {
		// Only the positive button starts AppExitTask, so no stored data is cleared until the
		// server answers.
		AlertDialog alertDialog = new AlertDialog.Builder(this)
				.setTitle(getString(R.string.dialog_hint))
				.setMessage(getString(R.string.exit_account))
				.setPositiveButton(getString(R.string.sign_up_sure),
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
								new AppExitTask().execute();
							}
						})
				.setNegativeButton(getString(R.string.sign_up_cancel), null)
				.create();
		alertDialog.show();
	}

	/**
	 * Message Listener
	 */
	private View.OnClickListener emailListener = new View.OnClickListener() {

		public void onClick(View view) {
			Intent intentEmail = new Intent(UserInfoActivity.this,
					MessageListActivity.class);
			startActivity(intentEmail);
		}
	};

	/**
	 * Opens the profile editor
	 */
	private View.OnClickListener profileListener = new View.OnClickListener() {

		public void onClick(View view) {
			Intent intentProfile = new Intent(UserInfoActivity.this,
					EditorInfoActivity.class);
			// Request code 600 has no case in onActivityResult and falls to default; the page is
			// refreshed by onResume when the editor closes.
			startActivityForResult(intentProfile, 600);
		}
	};

	/**
	 * Opens the collected shops list
	 * 
	 */
	private View.OnClickListener storeShopOnclick = new View.OnClickListener() {

		public void onClick(View v) {
			String cookie = SharePreferenceUtil
					.getStringValueByKey("logined");
			// The blank and "null" checks run before equals, and only an exact "true" counts as
			// logged in; anything else sends the user to login.
			if (StringUtils.isNotBlank(cookie) && !"null".equals(cookie)
					&& cookie.equals("true")) {
				Intent intentStore = new Intent(UserInfoActivity.this,
						GradeVinListActivity.class);
				startActivity(intentStore);
			}else {
				// Prompt users not logged in, or do not log in
				Intent intentBespoke = new Intent(UserInfoActivity.this,
						ShopsLogin.class);
				Bundle bundel = new Bundle();
				// ShopsLogin must return this tag under the wine_mine extra key, where
				// onActivityResult matches grade_mine and reopens this list.
				bundel.putString("grade_mine", "grade_mine");
				intentBespoke.putExtras(bundel);
				startActivityForResult(intentBespoke, 200);
			}
		}
	};

	/**
	 * Store the wine, see my wine
	 */
	private View.OnClickListener myWineOnclick = new View.OnClickListener() {

		public void onClick(View v) {
			String cookie = SharePreferenceUtil
					.getStringValueByKey("logined");
			if (StringUtils.isNotBlank(cookie) && !"null".equals(cookie)
					&& cookie.equals("true")) {
				Intent intentStore = new Intent(UserInfoActivity.this,
						StoreWineListActivity.class);
				startActivity(intentStore);
			}else {
				// Prompt users not logged in, or do not log in
				Intent intentBespoke = new Intent(UserInfoActivity.this,
						ShopsLogin.class);
				Bundle bundel = new Bundle();
				// Tag matched by the first branch of onActivityResult, which opens
				// StoreWineListActivity after login.
				bundel.putString("wine_mine", "wine_mine");
				intentBespoke.putExtras(bundel);
				startActivityForResult(intentBespoke, 200);
			}
		}
	};

	/**
	 * I recommend Listener
	 */
	private View.OnClickListener myRecommendOnclick = new View.OnClickListener() {

		public void onClick(View view) {
			String cookie = SharePreferenceUtil.getStringValueByKey("logined");
			if (StringUtils.isNotBlank(cookie) && !"null".equals(cookie)
					&& cookie.equals("true")) {
				Intent intentRecommend = new Intent(UserInfoActivity.this,
						MineRecommendListActivity.class);
				startActivity(intentRecommend);
			}else {
				// Prompt users not logged in, or do not log in
				Intent intentBespoke = new Intent(UserInfoActivity.this,
						ShopsLogin.class);
				Bundle bundel = new Bundle();
				// Tag matched by the recommend_mine branch of onActivityResult, which opens
				// MineRecommendListActivity after login.
				bundel.putString("recommend_mine", "recommend_mine");
				intentBespoke.putExtras(bundel);
				startActivityForResult(intentBespoke, 200);
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and after every return from another screen, including ShopsLogin, so
		// a login done elsewhere is picked up here; when logged out nothing is changed, as logout
		// already reset the views.
		cookie_login = SharePreferenceUtil.getStringValueByKey("logined");
		if (cookie_login != null && cookie_login.equals("true")) {
			shopinfo_button.setText(getString(R.string.app_exit));
			img_profile.setVisibility(View.VISIBLE);
			initLoginData();

			// With the UserInfoWineTask started by initLoginData, two fetches of the same endpoint
			// run at once; both write the same views and cache keys, so whichever finishes last
			// sets the shown values.
			new WineInfoTask().execute();
		}
	}

	/**
	 * Own wine information displayed
	 */
	class WineInfoTask extends AsyncTask<Void, Void, UserInfo> {
		@Override
		protected UserInfo doInBackground(Void... params) {
			UserInfo result = null;
			try {
				// A JSONException or WSError leaves result null, so onPostExecute changes nothing
				// and the cached numbers stay on screen.
				result = MasterWineGet2ApiImpl.getUserWine();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (WSError e) {
			}
			return result;
		}

		@Override
		protected void onPostExecute(UserInfo result) {
			if (result != null) {
				tv_shop.setText(result.getColShopNum() + "");
				tv_store_wine.setText(result.getColSkuNum() + "");
				tv_bookActivity.setText(result.getOrderActivityNum() + "");
				tv_my_recommend.setText(result.getFavorRecommendNum() + "");

				int colFeedsNum = result.getColFeedsNum();
				// A zero feed count hides the whole message badge; a non-zero count only sets the
				// text and never makes the badge visible again, so once hidden it stays hidden for
				// this activity.
				if (colFeedsNum != 0) {
					tv_feelNum.setText(result.getColFeedsNum() + "");
				} else {
					linear_message.setVisibility(View.GONE);
				}
				// Caching the counts lets initLoginData show them on the next resume before any
				// fetch finishes.
				SharePreferenceUtil.putPair("colShopNum",
						result.getColShopNum());
				SharePreferenceUtil.putPair("colSkuNum", result.getColSkuNum());
				SharePreferenceUtil.putPair("orderActivityNum",
						result.getOrderActivityNum());
				SharePreferenceUtil.putPair("recommand",
						result.getFavorRecommendNum());
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	/**
	 * For the user photo
	 */
	private View.OnClickListener usePhotoOnclick = new View.OnClickListener() {

		public void onClick(View view) {
			String userPhotos = SharePreferenceUtil
					.getStringValueByKey("photos");
			// The stored photo URL is passed to PartyViewPagerActivity under user_photos; with no
			// photo stored a tap does nothing.
			if (StringUtils.isNotBlank(userPhotos) && !"null".equals(userPhotos)) {
				Intent intent = new Intent();
				intent.setClass(UserInfoActivity.this, PartyViewPagerActivity.class);
				intent.putExtra("user_photos", userPhotos);
				startActivity(intent);
			}
		}
	};

	/**
	 * Same fetch and count handling as WineInfoTask, but it also reloads the avatar and the name
	 * from preferences; it is started from initLoginData and after a request 300 result.
	 */
	class UserInfoWineTask extends AsyncTask<Void, Void, UserInfo> {

		@Override
		protected UserInfo doInBackground(Void... params) {
			UserInfo result = null;
			try {
				result = MasterWineGet2ApiImpl.getUserWine();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (WSError e) {
			}
			return result;
		}

		@Override
		protected void onPostExecute(UserInfo result) {
			if (result != null) {
				tv_shop.setText(result.getColShopNum() + "");
				tv_store_wine.setText(result.getColSkuNum() + "");
				tv_bookActivity.setText(result.getOrderActivityNum() + "");
				tv_my_recommend.setText(result.getFavorRecommendNum() + "");

				int colFeedsNum = result.getColFeedsNum();
				if (colFeedsNum != 0) {
					tv_feelNum.setText(result.getColFeedsNum() + "");
				} else {
					linear_message.setVisibility(View.GONE);
				}

				String photos = SharePreferenceUtil
						.getStringValueByKey("photos");
				if (photos != null && photos.length() > 0) {
					loadImage(photos);
				}

				String name = SharePreferenceUtil.getStringValueByKey("name");

				tv_despstion.setText(name);

				SharePreferenceUtil.putPair("colShopNum",
						result.getColShopNum());
				SharePreferenceUtil.putPair("colSkuNum", result.getColSkuNum());
				SharePreferenceUtil.putPair("orderActivityNum",
						result.getOrderActivityNum());
				SharePreferenceUtil.putPair("recommand",
						result.getFavorRecommendNum());
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	/**
	 * Login button set login event
	 */
	private View.OnClickListener loginOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			// The same button means login or logout depending on the preference at tap time:
			// logged in shows the confirm dialog, otherwise ShopsLogin starts with request 300,
			// whose result handler refreshes the page.
			cookie_login = SharePreferenceUtil.getStringValueByKey("logined");
			if (cookie_login != null && cookie_login.equals("true")) {
				dialog_poweroff_Login();
			} else {
				Intent loginIntent = new Intent(UserInfoActivity.this,
						ShopsLogin.class);
				loginIntent.putExtra("from_login", "900");
				startActivityForResult(loginIntent, 300);
			}
		}
	};

	/**
	 * Clicking the description opens login when not logged in
	 */
	private View.OnClickListener tvOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			cookie_login = SharePreferenceUtil.getStringValueByKey("logined");
			// When already logged in, a tap on the description does nothing.
			if (cookie_login == null || !cookie_login.equals("true")) {
				Intent loginIntent = new Intent(UserInfoActivity.this,
						ShopsLogin.class);
				loginIntent.putExtra("from_login", "900");
				startActivityForResult(loginIntent, 300);
			}
		}
	};

	/**
	 * Log off
	 */
	class AppExitTask extends AsyncTask<Void, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			String result = null;
			try {
				// A JSONException or WSError leaves result null, which onPostExecute treats like
				// any reply other than "200".
				result = MasterWineGet2ApiImpl.appExite();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (WSError e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// Only the exact reply "200" logs out locally; any other string, or null after an
			// exception, leaves every stored key and view as it was.
			if (result != null && result.equals("200")) {
				Toast.makeText(UserInfoActivity.this, "退出成功", Toast.LENGTH_SHORT).show();

				// Clear the stored user data
				shopinfo_button.setText("登录");
				// Deleting logined is what makes every listener and onResume treat the user as
				// logged out; the other keys cover the cached profile, the counts and the stored
				// session values.
				SharePreferenceUtil.deleteValue("desc");
				SharePreferenceUtil.deleteValue("gender");
				SharePreferenceUtil.deleteValue("photos");
				SharePreferenceUtil.deleteValue("name");
				SharePreferenceUtil.deleteValue("colShopNum");
				SharePreferenceUtil.deleteValue("colSkuNum");
				SharePreferenceUtil.deleteValue("orderActivityNum");
				SharePreferenceUtil.deleteValue("tel");
				SharePreferenceUtil.deleteValue("email");
				SharePreferenceUtil.deleteValue("comment_username");
				SharePreferenceUtil.deleteValue("realName");
				SharePreferenceUtil.deleteValue("recommand");
				SharePreferenceUtil.deleteValue("logined");
				SharePreferenceUtil.deleteValue("JSESSIONID");
				SharePreferenceUtil.deleteValue("userId");
				SharePreferenceUtil.deleteValue("Expires");
				SharePreferenceUtil.deleteValue("oau");
				SharePreferenceUtil.deleteValue("Path");

				// The views are reset here because onResume loads nothing while logged out and
				// would leave the old numbers showing.
				tv_shop.setText("0");
				tv_store_wine.setText("0");
				tv_bookActivity.setText("0");
				tv_my_recommend.setText("0");

				tv_despstion.setText(getString(R.string.userinfo_login));
				img_profile.setVisibility(View.GONE);
				restaurant_image.setImageDrawable(null);
			}
		}
	}

	// Loads the user photo in the background

	private void loadImage(final String url) {

		Log.e("loadImage", "loadIMage = " + url);

		new Thread() {
			@Override
			public void run() {
				// The download runs on a new thread because URL.openStream blocks; a failed
				// download still sends a message carrying a null drawable, which photoHandler
				// ignores.
				Drawable drawable = null;
				try {
					// createFromStream decodes the bytes as an image and returns null when
					// decoding fails; "photo.png" is only the source name passed along, not a
					// format choice.
					drawable = Drawable.createFromStream(new URL(url)
							.openStream(), "photo.png");
				} catch (IOException e) {

				}
				// photoHandler was created on the main thread, so the drawable is applied there.
				Message message = photoHandler.obtainMessage();
				message.obj = drawable;
				photoHandler.sendMessage(message);
			}
		}.start();
	}

	// Updates on the primary thread

	final Handler photoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			BitmapDrawable bd = (BitmapDrawable) msg.obj;
			// A null obj means the download or decode failed, and the previous avatar stays in
			// place.
			if (bd == null) {
				return;
			}
			Bitmap bm = bd.getBitmap();
			restaurant_image.setImageBitmap(Util.toRoundBitmap(bm));
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 200 comes from the four tile listeners and 300 from the login button or the
		// description; 600 from the profile editor falls to default.
		switch (requestCode) {
		case 200:
			// With resultCode 1 the returned Intent must be non-null and carry the tag; any other
			// result code does nothing.
			if (resultCode == 1) {
				// All four tags are read from the one wine_mine extra key; e.g. the tag sent by
				// bookActivity must come back as wine_mine = "book_detail_mine" to reach the last
				// branch.
				String data_mine = data.getStringExtra("wine_mine");
				if (StringUtils.isNotBlank(data_mine)
						&& !"null".equals(data_mine) && "wine_mine".equals(data_mine)) {
					// Wine list
					Intent intentStore = new Intent(UserInfoActivity.this,
							StoreWineListActivity.class);
					startActivity(intentStore);
					
				}else if (StringUtils.isNotBlank(data_mine)
						&& !"null".equals(data_mine) && "grade_mine".equals(data_mine)) {
					// List stores
					Intent intentStore = new Intent(UserInfoActivity.this,
							GradeVinListActivity.class);
					startActivity(intentStore);
					
				}else if (StringUtils.isNotBlank(data_mine)
						&& !"null".equals(data_mine) && "recommend_mine".equals(data_mine)) {
					// All list recommended
					Intent intentStore = new Intent(UserInfoActivity.this,
							MineRecommendListActivity.class);
					startActivity(intentStore);
					
				}else if (StringUtils.isNotBlank(data_mine)
						&& !"null".equals(data_mine) && "book_detail_mine".equals(data_mine)) {
					// Reservation activity list
					int orderBook = SharePreferenceUtil
							.getIntValueByKey("orderActivityNum");
					if (orderBook != 0) {
						Intent intent = new Intent(UserInfoActivity.this,
								PartyBespokeListActivity.class);
						startActivity(intent);
					} else {
						dialog_no_activity();
					}
				}
			}
			break;
		case 300: 
			// Any returned Intent counts as a login here, whatever the result code; a login closed
			// with no data leaves the page unchanged.
			if (data != null) {
				// onResume runs after this handler and, if the preference is "true", starts its
				// own fetches as well.
				new UserInfoWineTask().execute();
				shopinfo_button.setText("退出");
				img_profile.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}
}
