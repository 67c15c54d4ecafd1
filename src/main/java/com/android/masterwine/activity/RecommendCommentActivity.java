/*
 * Shows the comment list for one recommendation, whose id comes from the "id" extra, lets a
 * logged-in user post a comment, and loads further pages as the list scrolls to its footer.
 * GetCommentInfo fetches page 1 in the background, replaces commentInfoList, and records page,
 * pages and totalNum; its onPostExecute decides whether the paging footer stays. The scroll
 * listener from initFooterListView advances page and calls loadDataMore, whose worker thread posts
 * the result to listHandlerMore, which appends to the same list and adapter. SendMessageTask posts
 * a comment and reloads page 1 on success. Tapping the edit box sends logged-out users to
 * ShopsLogin, and PrintTask sends tracking URLs whose results are ignored.
 */
package com.android.masterwine.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.masterwine.BaseActivity;
import com.android.masterwine.R;
import com.android.masterwine.adapter.WineCommentListViewAdapter;
import com.android.masterwine.netapi.WSError;
import com.android.masterwine.netapi.WineCommentInfo;
import com.android.masterwine.netapi.impl.MasterWineGet2ApiImpl;
import com.android.masterwine.netapi.util.Constant;
import com.android.masterwine.netapi.util.SharePreferenceUtil;
import com.android.masterwine.widget.LazyListView;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;

public class RecommendCommentActivity extends BaseActivity {
	private static final String TAG = "RecommendCommentActivity";

	private LazyListView mlistview_comment;
	private TextView mtitletext;
	private ImageView mbackimageview;
	private Button mbt_comment_02;
	private EditText mContent_edit;

	private String mContent;
	/**
	 * Stays null when the intent has no extras.
	 */
	private Integer id;
	private WineCommentInfo[] wines_comment;
	private WineCommentListViewAdapter mWineCommentAdapter;

	private static final String RECOMMEND = "recommend";
	private ArrayList<WineCommentInfo> commentInfoList = new ArrayList<WineCommentInfo>();
	private ProgressDialog mDialog;
	// 提交，加载
	private View list_footer;
	private TextView tv_foot_more;
	/**
	 * page is the last page requested; GetCommentInfo resets it to 1 and the scroll listener
	 * advances it. pages is the total page count the server reported for page 1.
	 */
	private Integer page;
	private Integer pages;
	private Integer totalNum;
	private ProgressBar foot_progress;
	private InputMethodManager mImm;

	protected static final String NULL = "null";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_recommend_comment);
		mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		initUI();
	}

	public void initUI() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			// Bundle.getInt yields 0 when the "id" key is absent.
			id = bundle.getInt("id");
		}
		mlistview_comment = (LazyListView) findViewById(R.id.listview_comment);
		// 加载条
		list_footer = getLayoutInflater().inflate(R.layout.listview_footer,
				null);
		tv_foot_more = (TextView) list_footer
				.findViewById(R.id.listview_foot_more);

		mbt_comment_02 = (Button) findViewById(R.id.mbt_comment_02);
		mContent_edit = (EditText) findViewById(R.id.content_edit);
		mImm.hideSoftInputFromWindow(mContent_edit.getWindowToken(), 0);

		foot_progress = (ProgressBar) list_footer
				.findViewById(R.id.listview_foot_progress);

		// Added before any adapter is set; onPostExecute later removes it when there is only one
		// page.
		mlistview_comment.addFooterView(list_footer);
		mtitletext = (TextView) findViewById(R.id.title_text);
		mbackimageview = (ImageView) findViewById(R.id.back_imageview);
		mWineCommentAdapter = new WineCommentListViewAdapter(this);
		mbackimageview.setOnClickListener(backOnClick);
		mtitletext.setText("评论");
		mbt_comment_02.setOnClickListener(commentOnClick);
		// First load of page 1; runs before the user can post.
		new GetCommentInfo().execute(id);
		mContent_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Only changes the button's look; submitTheComment still checks the text itself.
				if (s.length() > 0) {
					mbt_comment_02.setBackgroundResource(R.drawable.submit_01);
				} else {
					mbt_comment_02
							.setBackgroundResource(R.drawable.submit_gray_01);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		mContent_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToLoginIfLoggedOut();

			}
		});

	}

	private View.OnClickListener commentOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			submitTheComment();

		}
	};
	private View.OnClickListener backOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	private void submitTheComment() {
		mContent = mContent_edit.getText().toString();

		// isNotBlank rejects null, empty and whitespace-only text, so "   " shows the toast and
		// nothing is sent.
		if (!StringUtils.isNotBlank(mContent)) {
			Toast.makeText(RecommendCommentActivity.this, "内容不能为空",
					Toast.LENGTH_LONG).show();
			return;
		}

		String valueCookie = SharePreferenceUtil.getStringValueByKey("logined");
		// Only a stored "logined" value of exactly "true" allows posting; otherwise the tap does
		// nothing, since the login redirect is tied to tapping the edit box instead.
		if (valueCookie != null && valueCookie.equals("true")) {
			new SendMessageTask().execute(String.valueOf(id), mContent);
			// 向数据中心提交点击数据
			String url = Constant.BASTPATH_DADIAN + "?CLK=recDetail&"
					+ "recDetailId=" + id + "&commentAction=commentView";
			// With id 12 the tracking URL is BASTPATH_DADIAN +
			// "?CLK=recDetail&recDetailId=12&commentAction=commentView".
			new PrintTask().execute(url);
		}

	}

	// 未登陆
	private void goToLoginIfLoggedOut() {

		String valueCookie = SharePreferenceUtil.getStringValueByKey("logined");
		// A missing key counts as logged out, the same as any value other than "true".
		if (valueCookie == null || !valueCookie.equals("true")) {
			Intent intent_submit = new Intent(RecommendCommentActivity.this,
					ShopsLogin.class);
			Bundle bundel = new Bundle();
			bundel.putString("recommend_comment", "recommend_comment");
			intent_submit.putExtras(bundel);
			// Request code 200; onActivityResult only calls super, so the list is not reloaded
			// after returning from login.
			startActivityForResult(intent_submit, 200);
			// 向数据中心提交登录点击数据
			String url = Constant.BASTPATH_DADIAN + "?CLK=recDetail&"
					+ "recDetailId=" + id + "&commentAction=loginView";
			new PrintTask().execute(url);
		}

	}

	// 请求评论列表或者刷新评论列表
	private class GetCommentInfo extends
			AsyncTask<Integer, WSError, WineCommentInfo[]> {

		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(WSError... values) {
			super.onProgressUpdate(values);
		}

		@Override
		public WineCommentInfo[] doInBackground(Integer... params) {
			// Shadows the activity's id field with the value passed to execute.
			Integer id = params[0];
			WineCommentInfo[] array_wine_comment_info = null;
			try {
				// Reset on the background thread, so a reload after posting restarts paging from
				// page 1.
				page=1;
				WineCommentInfo comment_info = MasterWineGet2ApiImpl.getRecommendCommentList(
						id, RECOMMEND,page);
				array_wine_comment_info = comment_info.getWineCommentArray();
				pages = comment_info.getPages();
				totalNum = comment_info.getTotalNum();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (WSError e) {
				// The error is only forwarded to onProgressUpdate, which does nothing more; the
				// result stays null and the empty-list branch runs.
				publishProgress(e);
			}
			return array_wine_comment_info;
		}

		@Override
		public void onPostExecute(WineCommentInfo[] array_wine_comment_info) {
			// A null result (failed request) and an empty array both fall through to the "no
			// comments yet" placeholder.
			if (array_wine_comment_info != null
					&& array_wine_comment_info.length > 0) {
				wines_comment = array_wine_comment_info;
				// Clearing before refilling makes a reload after posting replace the list rather
				// than append to it.
				if (commentInfoList != null && commentInfoList.size() > 0) {
					commentInfoList.clear();
				}
				for (int i = 0; i < array_wine_comment_info.length; i++) {
					commentInfoList.add(array_wine_comment_info[i]);
				}
				mlistview_comment.setVisibility(View.VISIBLE);
				mWineCommentAdapter.setList(commentInfoList);
				mlistview_comment.setAdapter(mWineCommentAdapter);
				mWineCommentAdapter.setListView(mlistview_comment);

				if (pages > 1) {
					// An earlier load with a single page may have removed the footer, so it is
					// added back only when it is missing.
					if (mlistview_comment.getFooterViewsCount() == 0) mlistview_comment.addFooterView(list_footer);
					initFooterListView();// 加载
					list_footer.setVisibility(View.VISIBLE);
				} else {
					list_footer.setVisibility(View.GONE);
					mlistview_comment.removeFooterView(list_footer);

				}

			} else {// 显示空数据提示
				// Replaces the comment adapter with a one-row placeholder using the
				// shop_recommend_detail_no row layout.
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						RecommendCommentActivity.this,
						R.layout.shop_recommend_detail_no);
				adapter.add("暂时还没有人做出评价");
				mlistview_comment.setAdapter(adapter);
				mlistview_comment.setVisibility(View.VISIBLE);
				list_footer.setVisibility(View.GONE);
				mlistview_comment.removeFooterView(list_footer);
			}
		}
	}

	// 提交评论
	class SendMessageTask extends AsyncTask<String, String, Boolean> {
		@Override
		protected Boolean doInBackground(String... params) {
			
			final String id = params[0];
			final String commentStr = params[1];
			// Passed as an empty comment id with the comment text.
			final String commentId = "";

			MasterWineGet2ApiImpl server = new MasterWineGet2ApiImpl();
			Boolean reslut=false;
			try {
				reslut = server.SetWineCommentForThisWine(id, commentId,
						commentStr,RECOMMEND);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (WSError e) {
			}
			return reslut;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result != null && result) {
				Toast.makeText(RecommendCommentActivity.this, "提交成功",
						Toast.LENGTH_SHORT).show();
				// Clearing the text also fires the watcher, which turns the button gray again;
				// page 1 is then fetched afresh.
				mContent_edit.setText(null);
				new GetCommentInfo().execute(id);
			} else {
				Toast.makeText(RecommendCommentActivity.this, "提交失败，请稍后再试",
						Toast.LENGTH_SHORT).show();
			}
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Indeterminate dialog, dismissed in onPostExecute or by the back key.
			mDialog = ProgressDialog.show(RecommendCommentActivity.this, "",
					getString(R.string.progress_loading), true);
		}
	}

	/**
	 * 
	 * 加载
	 */
	private void initFooterListView() {
		mlistview_comment.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Forwards the state to the list's own handler first, then handles paging.
				mlistview_comment.onScrollStateChanged(view, scrollState);
				// With one page there is nothing to fetch; the footer only reports empty or fully
				// loaded.
				if (pages <= 1) {
					foot_progress.setVisibility(View.GONE);
					if (mWineCommentAdapter.getCount() == 0) {
						mlistview_comment.setTag(4);
						tv_foot_more.setText(R.string.load_empty); // 加载完毕，一页显示完
					} else if (mWineCommentAdapter.getCount() > 0) {
						tv_foot_more.setText(R.string.load_full);
					}
				} else {
					boolean end = false;
					try {
						// Loads only when the footer is the last visible row; an exception here
						// leaves end false, so no load happens.
						if (view.getPositionForView(list_footer) == view
								.getLastVisiblePosition())// 当foot_view完全显示的时候才执行获取数据的操作
							end = true;
					} catch (Exception e) {
					}
					if (end) {
						tv_foot_more.setText(R.string.loading_footer);
						foot_progress.setVisibility(View.VISIBLE);
						// page advances before the fetch: with pages 3, reaching the footer moves
						// 1 to 2 and loads page 2, then page 3; the next time page becomes 4,
						// which is past pages, so only load_full is shown.
						page++;
						if (page <= pages) {
							loadDataMore(page);// 加载更多的数据
						} else {
							list_footer.setVisibility(View.VISIBLE);
							foot_progress.setVisibility(View.GONE);
							tv_foot_more.setText(R.string.load_full); // 加载完毕
						}
					}
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				mlistview_comment.onScroll(view, firstVisibleItem,
						visibleItemCount, totalItemCount);
			}
		});
	}

	/**
	 * listview的分页加载功能信息传递处理，成功not error，错误error
	 */
	private Handler listHandlerMore = new Handler() {
		// msg.what carries the page number the server reported, or -1 when loadDataMore failed.
		@Override
		public void handleMessage(android.os.Message msg) {
			// msg.what 页数
			if (msg.what >= 0) {// msg.what 返回的页数
				ArrayList<WineCommentInfo> commentInfoListMore = (ArrayList<WineCommentInfo>) msg.obj;

				// Appends to the same list the adapter already holds, so notifyDataSetChanged is
				// enough to show the new rows.
				commentInfoList.addAll(commentInfoListMore);// 添加数据
				mWineCommentAdapter.notifyDataSetChanged();

				// Reaching the last page shows load_full; an earlier page leaves the loading text
				// in place.
				if (msg.what == pages)
					tv_foot_more.setText(R.string.load_full); //加载完毕
				else if (msg.what < pages)
					tv_foot_more.setText(R.string.loading_footer);
			} else if (msg.what == -1) {
				tv_foot_more.setText(R.string.load_error);

			}

			// Hidden after every message, whether it succeeded or failed.
			foot_progress.setVisibility(View.GONE);
		}
	};

	/**
	 * 加载更多 new Thread 加载进度
	 */
	private void loadDataMore(final int page) {
		// Runs on the UI thread before the worker starts; the handler hides the progress bar
		// again.
		foot_progress.setVisibility(View.VISIBLE);
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				
				ArrayList<WineCommentInfo> commentInfoListMore = new ArrayList<WineCommentInfo>();
				try {
					//推荐点评论请求
					WineCommentInfo comment_info = MasterWineGet2ApiImpl.getRecommendCommentList(id,RECOMMEND, page);

					WineCommentInfo[] comment_array = comment_info.getWineCommentArray();
					// Taken from the server's page, not from the page argument, so the handler
					// compares what the server returned with pages.
					msg.what = comment_info.getPage();
					for (int i = 0; i < comment_array.length; i++) {
						commentInfoListMore.add(comment_array[i]);
					}
					msg.obj = commentInfoListMore;

				} catch (Exception e) {
					e.printStackTrace();
					// Any failure sends -1 with the error as obj, so the handler shows load_error
					// and appends nothing.
					msg.what = -1;
					msg.obj = e;
				} catch (WSError wse) {
					wse.printStackTrace();
					msg.what = -1;
					msg.obj = wse;
				}
				listHandlerMore.sendMessage(msg);
			};
		}.start();
	}

	/**
	 * Sends a tracking URL and ignores the outcome; JSON errors are only printed and WSError is
	 * dropped.
	 */
	class PrintTask extends AsyncTask<String, String, Void> {
		@Override
		protected Void doInBackground(String... params) {
			try {
				String url = params[0];
				MasterWineGet2ApiImpl.getFeedBack_DaDian(url);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (WSError e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	/**
	 * 返回键，防止窗口泄露
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
		}
		// Still passes the key on, so back also finishes the activity as usual.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only calls super; the result from the login screen (request 200) is not acted on here.
		super.onActivityResult(requestCode, resultCode, data);
	}

}
