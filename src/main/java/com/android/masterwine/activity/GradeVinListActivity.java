/*
 * Lists the shops the user saved, one page at a time. Page 1 comes from GetShopStoreTask, which
 * shows a progress dialog and replaces the list. Each later page is fetched on a plain thread when
 * the footer becomes visible after a scroll. The result goes back through listHandler on the UI
 * thread, which appends to shopInfoList and refreshes the adapter. page and pages decide whether
 * another request may start, and the footer's progress bar marks a request in flight. A "300" code
 * offers a login in ShopsLogin under request code 200, and a result code of 1 reloads page 1.
 */
package com.android.masterwine.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.masterwine.BaseActivity;
import com.android.masterwine.MasterWineApplication;
import com.android.masterwine.R;
import com.android.masterwine.adapter.ShopStoreAdapter;
import com.android.masterwine.dialog.LoadingDialog;
import com.android.masterwine.netapi.ShopInfo;
import com.android.masterwine.netapi.WSError;
import com.android.masterwine.netapi.impl.MasterWineGet2ApiImpl;
import com.android.masterwine.widget.LazyListView;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;

/**
 * 收藏的店: the shops the user saved, page by page, the shop counterpart of StoreWineListActivity.
 * A row opens the shop's detail; a "300" reply offers the login again.
 */
public class GradeVinListActivity extends BaseActivity {

	/**
	 * Compared as strings against result.getCode(). Any other code leaves the list unchanged.
	 */
	private final static String SUCCESS_200 = "200";
	private final static String LOGIN_NO = "300";

	private LazyListView mlistview;
	private ShopStoreAdapter mShopAdapter;
	/**
	 * Given to the adapter with setList in onCreate. Rows are cleared from it or appended to it
	 * here before each notifyDataSetChanged.
	 */
	private ArrayList<ShopInfo> shopInfoList = new ArrayList<ShopInfo>();

	private ProgressBar foot_progress;
	private TextView tv_foot_more;
	private View list_footer;
	// page is the last page requested, pages the page count reported with page 1
	private int page;
	/**
	 * Both start at 0, so page < pages is false and scrolling loads nothing until a page-1 reply
	 * has set them.
	 */
	private int pages;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wines_store_list);

		mShopAdapter = new ShopStoreAdapter(this);
		mShopAdapter.setList(shopInfoList);
		mlistview = (LazyListView) findViewById(R.id.listView_wines_store);
		list_footer = getLayoutInflater().inflate(R.layout.listview_footer, null);
		tv_foot_more = (TextView) list_footer.findViewById(R.id.listview_foot_more);
		foot_progress = (ProgressBar) list_footer.findViewById(R.id.listview_foot_progress);
		// The footer is added before setAdapter, which ListView required on older platform
		// versions.
		mlistview.addFooterView(list_footer);
		mlistview.setAdapter(mShopAdapter);
		mShopAdapter.setListView(mlistview);
		mlistview.setOnItemClickListener(shopOnclick);
		mlistview.setOnScrollListener(scrollListener);

		((TextView) findViewById(R.id.title_text)).setText("收藏的店");
		((ImageView) findViewById(R.id.back_imageview)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Without a network only a toast is shown. page stays 0, so scrolling never loads either.
		if (!MasterWineApplication.getInstance().isNetworkConnected()) {
			Toast.makeText(this, R.string.network_not_connected, Toast.LENGTH_SHORT).show();
		} else {
			new GetShopStoreTask(this, R.string.progress_loading, R.string.no_store_shop).execute();
		}
	}

	private class GetShopStoreTask extends LoadingDialog<Void, ShopInfo> {
		public GetShopStoreTask(Activity activity, int loadingMsg, int failMsg) {
			super(activity, loadingMsg, failMsg);
		}

		@Override
		public ShopInfo doInBackground(Void... params) {
			try {
				// Always asks for page 1. An exception is printed and gives null, which
				// LoadingDialog turns into the no_store_shop toast without calling
				// doStuffWithResult.
				return MasterWineGet2ApiImpl.getShopStoreList(1, "shop");
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (WSError e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		public void doStuffWithResult(ShopInfo result) {
			if (result == null) {
				return;
			}
			String code = result.getCode();
			if (LOGIN_NO.equals(code)) {
				dialog_reLogin();
			} else if (SUCCESS_200.equals(code) && result.getShopInfoArray() != null) {
				// Resets to page 1 and clears the list first, so a reload after a login replaces
				// the rows instead of doubling them.
				page = 1;
				pages = result.getPages();
				shopInfoList.clear();
				for (ShopInfo shop : result.getShopInfoArray()) {
					shopInfoList.add(shop);
				}
				mShopAdapter.notifyDataSetChanged();
				showFooter(page);
			}
		}
	}

	/** The footer tells whether more pages are left, or that the user saved no shop. */
	private void showFooter(int shownPage) {
		// The progress bar is hidden in every case. The empty check comes first, so an empty
		// result shows the no-shop text even when pages is 0. For example, with pages 3: page 1
		// shows loading_footer, and page 3 shows load_full.
		foot_progress.setVisibility(View.GONE);
		if (mShopAdapter.getCount() == 0) {
			tv_foot_more.setText(R.string.user_no_like_shop);
		} else if (shownPage >= pages) {
			tv_foot_more.setText(R.string.load_full);
		} else {
			tv_foot_more.setText(R.string.loading_footer);
		}
	}

	private void dialog_reLogin() {
		new AlertDialog.Builder(this)
			.setMessage(getString(R.string.has_login))
			.setPositiveButton(getString(R.string.sign_up_sure), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					Intent intent = new Intent(GradeVinListActivity.this, ShopsLogin.class);
					intent.putExtra("grade_mine", "grade_mine");
					// Request code 200 is the one onActivityResult checks. The "grade_mine" extra
					// tells ShopsLogin which tag to return.
					startActivityForResult(intent, 200);
					dialog.dismiss();
				}
			})
			.setNegativeButton(getString(R.string.sign_up_cancel), null)
			.create().show();
	}

	private AdapterView.OnItemClickListener shopOnclick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The footer is a row of the list too. A tap on it has no ShopInfo behind it, so it is
			// ignored.
			if (view == list_footer) {
				return;
			}
			ShopInfo shop = (ShopInfo) mShopAdapter.getItem(position);
			Bundle bundle = new Bundle();
			bundle.putInt("shop_id", shop.getId());
			bundle.putDouble("SHOP_LAN", shop.get_latitude());
			bundle.putDouble("SHOP_LAG", shop.get_longtitude());
			Intent intent = new Intent(GradeVinListActivity.this, ShopDetailActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};

	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Passed on first, because LazyListView keeps its own scroll handling and this
			// listener takes its place.
			mlistview.onScrollStateChanged(view, scrollState);
			boolean footerShown = false;
			try {
				// Any exception here is swallowed and leaves footerShown false, so no load starts.
				footerShown = view.getPositionForView(list_footer) == view.getLastVisiblePosition();
			} catch (Exception e) {
			}
			// one page at a time, and none past the last
			if (footerShown && page < pages && foot_progress.getVisibility() != View.VISIBLE) {
				tv_foot_more.setText(R.string.loading_footer);
				// The visible progress bar is the in-flight marker. It is set before the thread
				// starts, so a second scroll stop cannot start a second request. For example, with
				// page 2 and pages 2, nothing loads.
				foot_progress.setVisibility(View.VISIBLE);
				loadData(page + 1);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			mlistview.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	};

	private void loadData(final int next) {
		new Thread() {
			public void run() {
				// -1 marks failure by default. Success overwrites it with the requested page
				// number (2 or more), so the handler tells the two cases apart by sign.
				Message msg = listHandler.obtainMessage(-1);
				try {
					ShopInfo result = MasterWineGet2ApiImpl.getShopStoreList(next, "shop");
					if (result != null && result.getShopInfoArray() != null) {
						msg.what = next;
						msg.obj = result.getShopInfoArray();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (WSError e) {
					e.printStackTrace();
				}
				// Sent whether the request worked or not, so the progress bar is always cleared on
				// the UI thread.
				listHandler.sendMessage(msg);
			}
		}.start();
	}

	private Handler listHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// On failure page stays the same, so the next time the footer shows, the same page is
			// requested again.
			if (msg.what < 0) {
				foot_progress.setVisibility(View.GONE);
				tv_foot_more.setText(R.string.load_error);
				return;
			}
			// Takes the page number the request was made for, which is always one more than the
			// previous page.
			page = msg.what;
			for (ShopInfo shop : (ShopInfo[]) msg.obj) {
				shopInfoList.add(shop);
			}
			mShopAdapter.notifyDataSetChanged();
			showFooter(page);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1 is the result code ShopsLogin sets after a successful login. The list is then fetched
		// again from page 1.
		if (requestCode == 200 && resultCode == 1) {
			new GetShopStoreTask(this, R.string.progress_loading, R.string.no_store_shop).execute();
		}
	}
}
