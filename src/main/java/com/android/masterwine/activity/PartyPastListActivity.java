/*
 * Shows a paged list of past party or tasting events for one city and opens a tapped event's
 * details. onCreate reads the city and search type from the intent. GetPartyBriefInfoTask then
 * fetches page 1 and records the page count, and its result fills partyBriefInfoList and builds
 * the adapter. When more than one page exists, the task's result also installs the scroll
 * listener. Reaching the footer while the list tag is 1 calls loadData, whose worker thread posts
 * a message that listHandler turns into appended rows and a new tag. The fields page and pages,
 * the tag and partyBriefInfoList are shared by all three, so the scroll listener and handler need
 * the adapter the task builds.
 */
package com.android.masterwine.activity;

import android.app.Activity;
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
import com.android.masterwine.adapter.PartyBriefInfoListViewAdapter;
import com.android.masterwine.dialog.LoadingDialog;
import com.android.masterwine.netapi.PartyBriefInfo;
import com.android.masterwine.netapi.WSError;
import com.android.masterwine.netapi.impl.MasterWineGet2ApiImpl;
import com.android.masterwine.util.Util;
import com.android.masterwine.widget.LazyListView;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;

public class PartyPastListActivity extends BaseActivity {

	private static final String TAG = "PartyPastListActivity";

	private LazyListView mlistview;
	private String mCity;
	private PartyBriefInfo[] mpartybriefinfo;
	private PartyBriefInfoListViewAdapter mPartyBriefInfoListViewAdapter;
	private TextView mtitle_text;
	private String mParty_search_typ;
	/**
	 * The two accepted search-type values; each selects the matching ListPartyTypeEnum_v2 constant
	 * in the request, and any other value sends no request at all.
	 */
	private static final String mParty = "PARTY";
	private static final String mTASTE = "TASTE";

	// 列表footer
	private View list_footer;
	private TextView tv_foot_more;
	private ProgressBar foot_progress;
	/**
	 * Backing list for the adapter: the first page replaces its contents, and later pages are
	 * appended to it.
	 */
	private ArrayList<PartyBriefInfo> partyBriefInfoList = new ArrayList<PartyBriefInfo>();
	/**
	 * page is the last page requested and is reset to 1 by the first fetch; pages is the total
	 * taken from the first response and stays 0 if that response is null.
	 */
	private int page, pages;
	private ImageView mbackimageview;
	private static final String TRUE = "true";
	private String party_Search_Type = null;
	private String location_latitude;
	private String location_longitude;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.party_past_brief_list);
		this.location_latitude = MasterWineApplication.getInstance()
				.getlatitude();
		this.location_longitude = MasterWineApplication.getInstance()
				.getlongitude();

		// 得到intent传递值
		Intent intent_past = getIntent();
		Bundle bundle = intent_past.getExtras();
		if (bundle != null) {
			this.mCity = bundle.getString("mCity");
			this.mParty_search_typ = bundle.getString("party_Search_Type");
		}

		// initUI runs before mCity is defaulted below, so a missing city is still null when the
		// title is chosen and the generic title is shown.
		initUI();
		// A blank or missing city is sent to the server as an empty string instead of null.
		if (StringUtils.isBlank(mCity)) {
			mCity = "";
		}
		party_Search_Type = mParty_search_typ;
		Log.e(TAG, mCity + "\t" + mParty_search_typ);

		// Without a network no task starts, so the adapter is never created and no scroll or
		// item-click listener is installed.
		if (!MasterWineApplication.getInstance().isNetworkConnected()) {
			Toast.makeText(PartyPastListActivity.this,
					R.string.network_not_connected, Toast.LENGTH_SHORT).show();
		} else {
			new GetPartyBriefInfoTask(this, R.string.searching_party,
					R.string.searching_fail).execute(new String[] {
					party_Search_Type, mCity });
		}

	}

	public void initUI() {
		mbackimageview = (ImageView) findViewById(R.id.back_imageview);
		mbackimageview.setVisibility(View.VISIBLE);
		mlistview = (LazyListView) findViewById(R.id.m_listView_PartyBriefInfo);
		mlistview.setFooterDividersEnabled(false);
		list_footer = getLayoutInflater().inflate(R.layout.listview_footer,
				null);
		// The footer is added here, before the task sets the adapter; on older ListView versions
		// addFooterView must come before setAdapter.
		mlistview.addFooterView(list_footer);// 添加listview的底部
		tv_foot_more = (TextView) list_footer
				.findViewById(R.id.listview_foot_more);
		mtitle_text = (TextView) findViewById(R.id.title_text);

		// The literal text "null" counts as no city as well.
		if (StringUtils.isNotBlank(mCity) && !"null".equals(mCity)) {
			mtitle_text.setText(mCity + "过往活动");
		} else {
			mtitle_text.setText("全部过往活动");
		}
		Log.e(TAG, mCity + "mCity=  \t" + mCity);

		foot_progress = (ProgressBar) list_footer
				.findViewById(R.id.listview_foot_progress);

		mbackimageview.setOnClickListener(backOnclickView);

	}

	private View.OnClickListener backOnclickView = new View.OnClickListener() {
		public void onClick(View v) {
			PartyPastListActivity.this.finish();
		}
	};

	// footlistview
	private void initFooterListView() {
		mlistview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Passes each scroll event to LazyListView's own handlers before the paging logic
				// runs.
				mlistview.onScrollStateChanged(view, scrollState);

				if (pages <= 1) {
					foot_progress.setVisibility(View.GONE);
					if (mPartyBriefInfoListViewAdapter.getCount() == 0) {
						mlistview.setTag(4);// 设置表尾标志
						tv_foot_more.setText(R.string.load_empty);
					} else if (mPartyBriefInfoListViewAdapter.getCount() > 0) {
						tv_foot_more.setText(R.string.load_full);
					}
				} else {

					boolean scrollEnd = false;
					try {
						// scrollEnd is true only when the footer row is the last visible position;
						// any exception while locating it counts as not at the end.
						if (view.getPositionForView(list_footer) == view
								.getLastVisiblePosition())
							scrollEnd = true;

					} catch (Exception e) {
						scrollEnd = false;
					}
					int lvDataState = Util.toInt(mlistview.getTag());
					Log.e(TAG, "lvDataState = >" + lvDataState);
					// Only tag 1 starts a load: none while a page loads (2) or after the last (3).
					if (scrollEnd && lvDataState == 1) {
						// 到达底部
						mlistview.setTag(2);// 设置表尾标志为正在加载数据
						tv_foot_more.setText(R.string.loading_footer);
						foot_progress.setVisibility(View.VISIBLE);

						// page grows once per load; a failed page is taken back in listHandler.
						page += 1;
						// Example: with pages=3 after the first fetch, the first scroll to the
						// footer raises page to 2 and loads it; once page exceeds pages the footer
						// only shows the full state.
						if (page <= pages) {
							loadData(page);
						} else {
							mPartyBriefInfoListViewAdapter
									.notifyDataSetChanged();
							tv_foot_more.setText(R.string.load_full);
							foot_progress.setVisibility(View.GONE);
						}
					}
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				mlistview.onScroll(view, firstVisibleItem, visibleItemCount,
						totalItemCount);

			}
		});
	}

	/**
	 * Runs on the thread that built the activity. msg.what is the page number the server returned,
	 * with its rows in msg.obj, or -1 when there was no result, an Exception or a WSError. Tags: 1 =
	 * more to load, 2 = loading, 3 = all loaded, 4 = empty. Example: with pages=3, page 2 sets tag 1
	 * and page 3 sets tag 3.
	 */
	private Handler listHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what >= 0) {
				// The rows are appended here, on the UI thread, just before the adapter is told.
				partyBriefInfoList.addAll((ArrayList<PartyBriefInfo>) msg.obj);
				// The page number returned by the server, not the local page field, decides
				// whether loading is finished.
				if (msg.what >= pages) {
					mlistview.setTag(3);// 设置表尾标志为加载完数据
					mPartyBriefInfoListViewAdapter.notifyDataSetChanged();
					tv_foot_more.setText(R.string.load_full);

				} else if (msg.what < pages) {
					mlistview.setTag(1);// 设置表尾标志为加载更多
					mPartyBriefInfoListViewAdapter.notifyDataSetChanged();
					tv_foot_more.setText(R.string.loading_footer);
				}

			} else if (msg.what == -1) {
				page -= 1;// the next scroll asks for the same page again
				mlistview.setTag(1);// 设置表尾再次加载
				tv_foot_more.setText(R.string.load_error);

			}
			// An empty adapter after any message replaces the tag set above with 4, so no further
			// load can start.
			if (mPartyBriefInfoListViewAdapter.getCount() == 0) {
				mlistview.setTag(4);// 设置表尾标志
				tv_foot_more.setText(R.string.load_empty);
			}
			foot_progress.setVisibility(View.GONE);

		}
	};

	/**
	 * Fetches one page on a new thread and hands its rows to the handler, which appends them to
	 * partyBriefInfoList, the list the adapter shows, and calls notifyDataSetChanged on the UI side.
	 */
	private void loadData(final int page) {
		foot_progress.setVisibility(View.VISIBLE);
		new Thread() {
			public void run() {
				Message msg = new Message();
				// Starts as a failure, so every path that does not reach the getPage assignment
				// reports -1, including an unknown search type.
				msg.what = -1;
				PartyBriefInfo partyBriefInfo = null;
				try {
					// The page parameter shadows the field, so the request uses the value passed
					// in when loadData was called.
					if (party_Search_Type != null
							&& party_Search_Type.equals(mParty)) {
						partyBriefInfo = MasterWineGet2ApiImpl
								.getActivityListType(
										page,
										mCity,
										MasterWineGet2ApiImpl.ListPartyTypeEnum_v2.party,
										TRUE);
					} else if (party_Search_Type != null
							&& party_Search_Type.equals(mTASTE)) {

						partyBriefInfo = MasterWineGet2ApiImpl
								.getActivityListType(
										page,
										mCity,
										MasterWineGet2ApiImpl.ListPartyTypeEnum_v2.taste,
										TRUE);
					}

					ArrayList<PartyBriefInfo> partyBriefListMore = new ArrayList<PartyBriefInfo>();
					if (partyBriefInfo != null) {
						PartyBriefInfo[] partyBriefInfoArray = partyBriefInfo
								.getPartyBriefInfo();
						// A null array from getPartyBriefInfo throws NullPointerException here,
						// which the Exception catch turns into a -1 message.
						for (int j = 0; j < partyBriefInfoArray.length; j++) {
							partyBriefListMore.add(partyBriefInfoArray[j]);
						}

						msg.obj = partyBriefListMore;
						// If partyBriefInfo is null this line is skipped and msg.what stays -1.
						msg.what = partyBriefInfo.getPage();// 返回加载数据的页数
					}

				} catch (Exception e) {
					e.printStackTrace();
					msg.what = -1;
					// The exception placed in obj is not read, because listHandler only reads obj
					// when what is 0 or more.
					msg.obj = e;
				} catch (WSError e) {

					// WSError is caught apart from Exception; msg.what stays -1 as well.
					e.printStackTrace();
				}

				// One message is sent per call, whatever the outcome.
				listHandler.sendMessage(msg);

			}
		}.start();
	}

	/**
	 * Fetches page 1 with the same type switch as loadData, taking the search type from params[0];
	 * params[1] is not read, and mCity is used directly.
	 */
	private class GetPartyBriefInfoTask extends
			LoadingDialog<String, PartyBriefInfo> {
		public GetPartyBriefInfoTask(Activity activity, int loadingMsg,
				int failMsg) {
			super(activity, loadingMsg, failMsg);

		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		public PartyBriefInfo doInBackground(String... params) {

			PartyBriefInfo partyBriefInfo = null;
			String party_search_type_ = params[0];

			try {
				// Resetting page to 1 makes the first scroll-triggered load request page 2.
				page = 1;
				if (party_search_type_ != null
						&& party_search_type_.equals(mParty)) {
					partyBriefInfo = MasterWineGet2ApiImpl
							.getActivityListType(
									page,
									mCity,
									MasterWineGet2ApiImpl.ListPartyTypeEnum_v2.party,
									TRUE);
				} else if (party_search_type_ != null
						&& party_search_type_.equals(mTASTE)) {
					partyBriefInfo = MasterWineGet2ApiImpl
							.getActivityListType(
									page,
									mCity,
									MasterWineGet2ApiImpl.ListPartyTypeEnum_v2.taste,
									TRUE);
				}

				if (partyBriefInfo != null) {
					// Only this first response sets pages; later pages never update it.
					pages = partyBriefInfo.getPages();
				}

			} catch (JSONException e) {

				e.printStackTrace();
			} catch (WSError e) {

				// On WSError partyBriefInfo stays null and is still returned.
				publishProgress(e);
			}

			return partyBriefInfo;
		}

		@Override
		public void doStuffWithResult(PartyBriefInfo array_party_brief_info) {

			// A null result leaves the adapter null and installs neither the scroll nor the
			// item-click listener.
			if (array_party_brief_info != null) {
				mpartybriefinfo = array_party_brief_info.getPartyBriefInfo();
				// Clearing first means a repeated first fetch replaces the rows instead of
				// duplicating them.
				if (partyBriefInfoList != null && partyBriefInfoList.size() > 0) {
					partyBriefInfoList.clear();
				}

				for (int i = 0; i < mpartybriefinfo.length; i++) {
					partyBriefInfoList.add(mpartybriefinfo[i]);
				}
				// The adapter holds the same partyBriefInfoList object that listHandler appends to.
				mPartyBriefInfoListViewAdapter = new PartyBriefInfoListViewAdapter(
						PartyPastListActivity.this, party_Search_Type);
				mPartyBriefInfoListViewAdapter.setList(partyBriefInfoList);
				mlistview.setAdapter(mPartyBriefInfoListViewAdapter);
				mPartyBriefInfoListViewAdapter.setListView(mlistview);

				// With one page or fewer the tag is never set and the scroll listener is not
				// installed, so the footer only shows the empty or full text.
				if (pages <= 1) {
					foot_progress.setVisibility(View.GONE);
					if (mPartyBriefInfoListViewAdapter.getCount() == 0) {

						tv_foot_more.setText(R.string.load_no_activity_past);
					} else {
						tv_foot_more.setText(R.string.load_full);
					}
				} else {
					// Tag 1 lets the first scroll to the footer start loading page 2.
					mlistview.setTag(1);// 设置表尾标志为加载更多
					list_footer.setVisibility(View.VISIBLE);
					initFooterListView();
				}

				mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Taps on the footer row are ignored; any other position is looked up in
						// the adapter, and its id is passed as the PARTY_ID extra.
						if (view != list_footer) {

							PartyBriefInfo party_select_brief_info = (PartyBriefInfo) mPartyBriefInfoListViewAdapter
									.getItem(position);
							Intent mPartyInfoIntent = new Intent(
									PartyPastListActivity.this,
									PartyInfoActivity.class);
							mPartyInfoIntent.putExtra("PARTY_ID",
									party_select_brief_info.getId());
							startActivity(mPartyInfoIntent);

						}
					}

				});
			}

		}

	}
}
