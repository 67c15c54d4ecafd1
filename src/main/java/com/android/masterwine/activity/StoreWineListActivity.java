/*
 * Shows the wines of partyWinfoStoreList with the "sku" argument as a paged list, where the fields
 * page and pages are shared by the first-page task, the scroll listener and listHandler, all on
 * the main thread. The list view's tag holds the paging state: 1 means more pages can load, 2
 * means a page is loading, 3 means every page is shown and 4 means the list is empty. The scroll
 * listener is installed only after page 1 arrives with entries, so later pages never load before
 * the first. A reply code of 300 asks the user to log in, and a successful login runs the
 * first-page task again.
 */
package com.android.masterwine.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import com.android.masterwine.adapter.WinesInThisShopListViewAdapter;
import com.android.masterwine.dialog.LoadingDialog;
import com.android.masterwine.netapi.WSError;
import com.android.masterwine.netapi.WineInfo;
import com.android.masterwine.netapi.impl.MasterWineGet2ApiImpl;
import com.android.masterwine.util.Util;
import com.android.masterwine.widget.LazyListView;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;

/**
 * Lists wines fetched with partyWinfoStoreList page by page. Page 1 loads through
 * GetStoreWineListTask, and later pages load through loadData when the footer scrolls into view.
 */
public class StoreWineListActivity extends BaseActivity implements View.OnClickListener {
	private final static  String TAG = "StoreListActivity";
	
	private LazyListView mlistview;
	private WinesInThisShopListViewAdapter mWineInfoAdapter;
	/**
	 * wineInfosArray holds only the first reply's array, while wineInfoList gathers every page and
	 * is the list the adapter is given, so appending to it and then notifying the adapter grows
	 * the visible rows.
	 */
	private WineInfo[] wineInfosArray ;
	private ArrayList<WineInfo> wineInfoList = new ArrayList<WineInfo>();
	
	private ImageView mbackimageview;
	private TextView mtitletext;
	
	/**
	 * These values are compared with WineInfo.getCode(): 200 fills the list and 300 opens the
	 * re-login dialog.
	 */
	private final static String SUCCESS_200 = "200";
	private final static String LOGIN_NO = "300";
	private final static String LOGIN_NO_DATA = "500";
	
	private ProgressBar foot_progress;
	private TextView tv_foot_more;
	/**
	 * page is the last page requested and pages is the total reported by the first reply;
	 * loadData's thread gets only a copy of page, so the field is changed on the main thread
	 * alone.
	 */
	private int page;
	private int pages;
	private View list_footer;
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wines_store_list);
		
		mWineInfoAdapter = new WinesInThisShopListViewAdapter(this);
		mlistview = (LazyListView) findViewById(R.id.listView_wines_store);
		
		// The footer is added here, before doStuffWithResult calls setAdapter, which older Android
		// versions require for header and footer views.
		list_footer = getLayoutInflater().inflate(R.layout.listview_footer, null);
		tv_foot_more = (TextView)list_footer.findViewById(R.id.listview_foot_more);
		foot_progress = (ProgressBar)list_footer.findViewById(R.id.listview_foot_progress);
		mlistview.addFooterView(list_footer);
		
		mtitletext = (TextView) findViewById(R.id.title_text);
		mtitletext.setText("我的酒柜");
		mbackimageview = (ImageView) findViewById(R.id.back_imageview);
		mbackimageview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StoreWineListActivity.this.finish();
			}
		});
		
		// Without a network nothing is requested, so no adapter or scroll listener is set and the
		// footer keeps its layout text.
		if (!MasterWineApplication.getInstance().isNetworkConnected()) {
			Toast.makeText(this, R.string.network_not_connected, Toast.LENGTH_SHORT).show();
			
		} else {
			new GetStoreWineListTask(StoreWineListActivity.this, 
					R.string.progress_loading, R.string.no_store_wine).execute();
		}
	}
	
	@Override
	public void onClick(View v) {}
	
	private class GetStoreWineListTask extends LoadingDialog<Void, WineInfo>{
		public GetStoreWineListTask(Activity activity, int loadingMsg, int failMsg) {
			super(activity, loadingMsg, failMsg);
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		public WineInfo doInBackground(Void... params) {
			// Returns null when the request throws, and then pages keeps its earlier value.
			WineInfo wineInfoObj = null;
			try {
				page = 1;
				wineInfoObj = MasterWineGet2ApiImpl.partyWinfoStoreList(page, "sku");
				pages = wineInfoObj.getPages();

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (WSError e) {
				e.printStackTrace();
			}
			return wineInfoObj;
		}

		@Override
		public void doStuffWithResult(WineInfo wines_info){
			if (wines_info != null) {
				String code = wines_info.getCode();
				if (StringUtils.isNotBlank(code) && SUCCESS_200.equals(code)) {
					wineInfosArray = wines_info.getWineInfoArray();
					if (wineInfosArray.length != 0) {
						for (int i = 0; i < wineInfosArray.length; i++) {
							wineInfoList.add(wineInfosArray[i]);
						}
						mWineInfoAdapter.setList(wineInfoList);
						mlistview.setAdapter(mWineInfoAdapter);
						mWineInfoAdapter.setListView(mlistview);
						
						initFooterListView();
						// Example: with pages 1 the footer shows load_full and the tag stays
						// unset, so scrolling never asks for more; with pages 3 the tag becomes 1
						// and the first scroll to the footer requests page 2.
						if(pages <= 1){
							foot_progress.setVisibility(View.GONE);
							if(mWineInfoAdapter.getCount() == 0) {
								mlistview.setTag(4);
								tv_foot_more.setText(R.string.user_no_like_wine);							
							} else if(mWineInfoAdapter.getCount() > 0)
								tv_foot_more.setText(R.string.load_full);
						} else {
							mlistview.setTag(1);
						}
						
						mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view,
									int position, long rowId) {
								// The footer sits one position past the last wine, so without this
								// return getItem would be asked for a position past the end.
								if (view == list_footer) 
									return ;
								
								WineInfo wine_select_info =(WineInfo) mWineInfoAdapter.getItem(position);  
								Integer id = wine_select_info.get_wineId();
								Log.e(TAG,"ID = "+ id);
								
								// The Integer is unboxed for this test; an id of 0 opens no detail
								// screen and shows a toast instead.
								if (id != 0 ){
									Intent mWineDetailInfoIntent = new Intent(StoreWineListActivity.this,
											Wine100InfoActivity.class);
									mWineDetailInfoIntent.putExtra("wineId", id );
									startActivity(mWineDetailInfoIntent);
								} else {
									Toast.makeText(StoreWineListActivity.this,"id为0", Toast.LENGTH_SHORT).show();
								}
							}
						});
					}

				} else if (StringUtils.isNotBlank(code) && LOGIN_NO.equals(code)) {
					
					dialog_reLogin();
				}
			}
		}
	}
	
	private void dialog_reLogin() {
		// Confirming starts ShopsLogin for request code 200 with the "wine_mine" extra, and
		// onActivityResult reloads page 1 when that screen returns result 1.
		AlertDialog alertDialog = new AlertDialog.Builder(StoreWineListActivity.this)
			.setMessage(getString(R.string.has_login))
			
			.setPositiveButton(getString(R.string.sign_up_sure),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Intent intentBespoke = new Intent(StoreWineListActivity.this,ShopsLogin.class);
						Bundle bundel = new Bundle();
						bundel.putString("wine_mine", "wine_mine");
						intentBespoke.putExtras(bundel);
						startActivityForResult(intentBespoke,200);
						dialog.dismiss();
					}
			  })
		
			.setNegativeButton(getString(R.string.sign_up_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int whichButton) {
						dialogInterface.dismiss();
					}
			  }).create();
		alertDialog.show();
	}
	
	private void initFooterListView() {
		// Both callbacks are passed on to LazyListView so its own scroll handling still runs, and
		// paging is decided only when the scroll state changes.
		mlistview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				mlistview.onScrollStateChanged(view, scrollState);
				
				if (pages <= 1) {
					foot_progress.setVisibility(View.GONE);
					
					if (mWineInfoAdapter.getCount() == 0) {
						mlistview.setTag(4);
						tv_foot_more.setText(R.string.load_empty);
						
					} else if (mWineInfoAdapter.getCount() > 0) {
						tv_foot_more.setText(R.string.load_full);
					}
					
				} else {
					boolean loadMore = false;
					// Example: with 20 wines the footer is position 20, so loadMore is true once
					// the last visible position is 20; any exception leaves it false.
					try {
						loadMore = view.getPositionForView(list_footer) ==
									view.getLastVisiblePosition();
					} catch (Exception e) {
					}
					// A tag of 2 during a request keeps a second scroll to the footer from
					// starting another request for the same page.
					int lvDataState = Util.toInt(mlistview.getTag());
					
					// footer reached: request the next page, only while the tag is 1 (more to
					// load), not again while one loads (2)
					if (loadMore && page < pages && lvDataState == 1) {
						mlistview.setTag(2);
						tv_foot_more.setText(R.string.loading_footer);
						foot_progress.setVisibility(View.VISIBLE);
						
						// page advances before the request, and stops at the last page.
						page += 1;
						loadData(page);
					}
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				mlistview.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		});
	}
	
	/**
	 * The parameter hides the page field, so the thread uses the page number fixed at call time
	 * even if the field changes before the reply.
	 */
	private void loadData(final int page) {
		foot_progress.setVisibility(View.VISIBLE);
		
		new Thread() {
			public void run() {
				Message msg = new Message();
				// -1 (failure) unless the page arrives: a WSError or a null reply too
				msg.what = -1;
				
				try {
					Log.e("StoreListActivity","page = "+page);
					WineInfo wineInfo = MasterWineGet2ApiImpl.partyWinfoStoreList(page, "sku");
					ArrayList<WineInfo> wineListMore = new ArrayList<WineInfo>();
					if (wineInfo != null) {
						WineInfo[] wineInfoPage = wineInfo.getWineInfoArray();
						for (int j = 0; j < wineInfoPage.length; j++) {
							wineListMore.add(wineInfoPage[j]);
						}
						// msg.what carries the page number the reply reports, which listHandler
						// compares with pages; for page 3 of 3 it is 3, and the footer shows
						// load_full.
						msg.what = wineInfo.getPage();
						msg.obj = wineListMore;
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
					
				} catch (WSError e) {
					e.printStackTrace();
				}
				listHandler.sendMessage(msg);
			}
		}.start();
	}
	
	/**
	 * Created in a field initialiser on the main thread, so handleMessage runs on the UI thread
	 * where the adapter and footer may be changed.
	 */
	private Handler listHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what >= 0) {
				@SuppressWarnings("unchecked")
				ArrayList<WineInfo> wineListMore = (ArrayList<WineInfo>) msg.obj;
				// Pages are appended in order, because the tag of 2 allows only one request at a
				// time.
				wineInfoList.addAll(wineListMore);
				mWineInfoAdapter.notifyDataSetChanged();
				
				// The last page shows load_full; before it, the loading text stays.
				if (msg.what >= pages) {
					mlistview.setTag(3);
					tv_foot_more.setText(R.string.load_full);
					
				} else if (msg.what < pages) {
					mlistview.setTag(1);
					tv_foot_more.setText(R.string.loading_footer);
				}
				
			} else if (msg.what == -1) {
				// the failed page is asked for again at the next scroll to the end
				page -= 1;
				mlistview.setTag(1);
				tv_foot_more.setText(R.string.load_error);
			}

			// Runs after either branch, so an empty adapter replaces the footer text with
			// user_no_like_wine and sets the tag to 4, which stops paging.
			if (mWineInfoAdapter.getCount() == 0) {
				mlistview.setTag(4);
				tv_foot_more.setText(R.string.user_no_like_wine);
			}
			
			// Hides the spinner that the scroll listener and loadData showed, whatever the
			// outcome.
			foot_progress.setVisibility(View.GONE);
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only request 200, the login started by dialog_reLogin, is handled, and result 1 runs the
		// first-page task again.
		switch (requestCode) {
		case 200:
			if (resultCode == 1)
				new GetStoreWineListTask(StoreWineListActivity.this, 
						R.string.progress_loading, R.string.no_store_wine).execute();				
			break;
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
}
