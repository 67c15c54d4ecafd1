/*
 * Shows the user's liked recommendations in a paged list whose footer loads more pages as the user
 * scrolls to the end. GetShopTypeTask_v2 fetches page 1 behind a progress dialog, and
 * onPostExecute branches on the response code: "200" fills the list, "300" opens ShopsLogin for a
 * result, and "500" shows the empty state. When there is more than one page, a scroll listener
 * raises page and calls loadData. loadData fetches on a plain thread and hands the result to
 * listHandler, which appends it on the main thread. The list's tag holds the load state: 1 idle, 2
 * loading, 4 empty.
 */
package com.android.masterwine.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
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
import com.android.masterwine.adapter.ShopRecommandAdapter;
import com.android.masterwine.netapi.ShopInfo;
import com.android.masterwine.netapi.WSError;
import com.android.masterwine.netapi.impl.MasterWineGet2ApiImpl;
import com.android.masterwine.util.Util;
import com.android.masterwine.widget.LazyListView;

import java.util.ArrayList;

import mobi.beldara.bean.recommend.RecommendInfo;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;

public class MineRecommendListActivity extends BaseActivity implements View.OnClickListener{

	private ShopRecommandAdapter mRecommendAdapter;
	private LazyListView mlistview;
	private ImageView mbackimageview;
	private TextView mtitletext;
	/**
	 * The handler adds each later page to this list and then calls notifyDataSetChanged, so new
	 * pages are appended after the first page.
	 */
	private ArrayList<RecommendInfo> recommendInfoInfoList = new ArrayList<RecommendInfo>();
	/**
	 * Total page count from the first-page response; it stays 0 until a response arrives.
	 */
	private int pages;
	private ProgressDialog mDialog;
	/**
	 * Last page requested; it is raised before a load starts and lowered again when that load
	 * fails.
	 */
	private int page = 1;
	private View list_footer;
	private TextView tv_foot_more;
	private ProgressBar foot_progress;
	private Thread threadCurrent;
	private static final String TAG = "MineRecommendListActivity";
	/**
	 * Response codes checked in onPostExecute: success, not logged in, and no data.
	 */
	private static final String SUCCESS_200 = "200";
	private static final String LOGIN_NO = "300";
	private static final String LOGIN_NO_DATA = "500";

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_recommend_list);
		
		mRecommendAdapter = new ShopRecommandAdapter(MineRecommendListActivity.this);
		mlistview = (LazyListView)findViewById(R.id.listView_recommend_store);
		
		// The footer is added before any adapter is set, since older platform versions accept
		// footers only in that order.
		list_footer = getLayoutInflater().inflate(R.layout.listview_footer, null);
		tv_foot_more = (TextView) list_footer.findViewById(R.id.listview_foot_more);
		foot_progress = (ProgressBar) list_footer.findViewById(R.id.listview_foot_progress);
		mlistview.addFooterView(list_footer);
		
		mtitletext = (TextView)findViewById(R.id.title_text);
		mtitletext.setText("喜欢的推荐");
		
		mbackimageview = (ImageView) findViewById(R.id.back_imageview);
		mbackimageview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MineRecommendListActivity.this.finish();
			}
		});
		
		 if(!MasterWineApplication.getInstance().isNetworkConnected()){
	        	Toast.makeText(MineRecommendListActivity.this, R.string.network_not_connected, Toast.LENGTH_SHORT).show();
	      }else{
	    	  	new GetShopTypeTask_v2().execute();
	        }
          
	}
	
	class GetShopTypeTask_v2 extends AsyncTask<Void, Void, ShopInfo>{

		@Override
		protected ShopInfo doInBackground(Void... params) {
			MasterWineGet2ApiImpl server = new MasterWineGet2ApiImpl();
			ShopInfo shopInfo = null;
			try {	
				
				// Resetting to 1 makes a rerun after login start again from the first page.
				page = 1;
				shopInfo = server.getShopsSitInTheShop_v2(page);
				if (shopInfo != null) {
                    pages = shopInfo.getPages();
                    Log.e(TAG,"====1=========>"+pages);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (WSError e) {

			}
			return shopInfo;
		}

		@Override
		protected void onPostExecute(ShopInfo array_shops_info) {
			
			
			if(array_shops_info != null){
				// Clearing first keeps a rerun, for example after login, from listing the first
				// page twice.
				if(recommendInfoInfoList != null && recommendInfoInfoList.size() > 0){
                    recommendInfoInfoList.clear();
                }
				String code =array_shops_info.getCode();
				if(StringUtils.isNotBlank(code) && SUCCESS_200.equals(code)){	
					
					recommendInfoInfoList.addAll(array_shops_info.getRecommendInfoList());
					mRecommendAdapter.setList(recommendInfoInfoList);
					mlistview.setAdapter(mRecommendAdapter);
					mRecommendAdapter.setListView(mlistview);
					
					// With pages 1 (or 0) there is nothing more to load, so the footer shows
					// either "full" or the empty text with tag 4. With pages 3, tag 1 marks the
					// list as idle and the scroll listener takes over.
					if(pages <= 1){
		                   
		                   foot_progress.setVisibility(View.GONE);
		                   
		                   if(mRecommendAdapter.getCount() == 0){
		                       mlistview.setTag(4);
		                       tv_foot_more.setText(R.string.no_like_recommand);
		                   }else if(mRecommendAdapter.getCount() > 0){
		                       tv_foot_more.setText(R.string.load_full);
		                   }
					}else{
		                    mlistview.setTag(1);
		                    initFooterListView02();
		            }
					
					// Item clicks are wired only in the success branch.
					mlistview.setOnItemClickListener(mlistview02Item);
					
				}else if(StringUtils.isNotBlank(code) && LOGIN_NO.equals(code)){
				
					 Intent intentBespoke = new Intent(MineRecommendListActivity.this, ShopsLogin.class);
					 Bundle bundel =  new Bundle();
					 bundel.putString("recommend_mine","recommend_mine");
				     intentBespoke.putExtras(bundel);
				     // Request code 200 is matched in onActivityResult, which reruns this task
				     // after a successful login.
				     startActivityForResult(intentBespoke, 200);
			
				}else if(StringUtils.isNotBlank(code) && LOGIN_NO_DATA.equals(code)){

				      // The list was cleared above, so the adapter count is normally 0 here and
				      // the empty text is shown.
				      mlistview.setAdapter(mRecommendAdapter);
					  mRecommendAdapter.setListView(mlistview);
					  
					  foot_progress.setVisibility(View.GONE);
					  if(mRecommendAdapter.getCount() == 0){
		                       mlistview.setTag(4);
		                       tv_foot_more.setText(R.string.no_like_recommand);
					  }
				}
			}else{
				// The request failed (no answer or an error): say so rather than leave a blank list.
				Toast.makeText(MineRecommendListActivity.this, R.string.searching_fail, Toast.LENGTH_SHORT).show();
			}
			
			// The dialog is dismissed in every branch, including failure.
			if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is indeterminate and has no title.
			mDialog = ProgressDialog.show(MineRecommendListActivity.this, "", getString(R.string.progress_loading), true);
		}
		
	  }
	private AdapterView.OnItemClickListener mlistview02Item = new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,int position, long id) {
			// Taps on the footer are skipped, because its position lies past the last adapter
			// item.
			if(view != list_footer){
				RecommendInfo recommendInfo_info = (RecommendInfo)mRecommendAdapter.getItem(position);
                Intent recommentIntent = new Intent(MineRecommendListActivity.this, RecommendDetailActivity.class);
                recommentIntent.putExtra("id", recommendInfo_info.getId());
                startActivity(recommentIntent);
			}
		}
	};
	
	private void initFooterListView02() {
        mlistview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The events are passed on to LazyListView's own handlers before the paging logic
                // runs.
                mlistview.onScrollStateChanged(view, scrollState);
                if (pages <= 1) {
                    foot_progress.setVisibility(View.GONE);
                    if (mRecommendAdapter.getCount() == 0) {
                        mlistview.setTag(4);
                        tv_foot_more.setText(R.string.load_empty);
                    }else if(mRecommendAdapter.getCount() > 0 ){
                    	 tv_foot_more.setText(R.string.load_full);
                    	 tv_foot_more.setTextColor(getResources().getColor(R.color.recommend_date));
             		}
                }else {
                    boolean scrollEnd = false;
                    try {
                        // The end is reached when the footer is the last visible row. Any
                        // exception during this check counts as not at the end.
                        if (view.getPositionForView(list_footer) == view.getLastVisiblePosition())
                            scrollEnd = true;
                    } catch (Exception e) {
                        scrollEnd = false;
                    }

                    // The tag is 1 when no page is loading (2 while one is), so the further scroll
                    // state changes of one fling start no second load.
                    if (scrollEnd && Util.toInt(mlistview.getTag()) == 1) {
                        // page is raised before the bound check. For example, with pages 3 and
                        // page 3, page becomes 4, and the footer shows "full" while the tag stays
                        // 1.
                        page += 1;
                        if (page <= pages) {
                            mlistview.setTag(2);
                            tv_foot_more.setText(R.string.loading_footer);
                            foot_progress.setVisibility(View.VISIBLE);
                            loadData(page);
                        } else {
                            foot_progress.setVisibility(View.GONE);
                            tv_foot_more.setText(R.string.load_full);
                            tv_foot_more.setTextColor(getResources().getColor(R.color.recommend_date));
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
                mlistview.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
    }
	
	/**
	 * The parameter shadows the page field. The thread reads only this final copy.
	 */
	private void loadData(final int page){
        foot_progress.setVisibility(View.VISIBLE);

        threadCurrent = new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                MasterWineGet2ApiImpl server = new MasterWineGet2ApiImpl();
                try {
                	ShopInfo shopInfo = server.getShopsSitInTheShop_v2(page);
                    // A null shopInfo throws here, and the general catch turns that throw into a
                    // failure message.
                    ArrayList<RecommendInfo> recommendInfoListMore = (ArrayList<RecommendInfo>) shopInfo.getRecommendInfoList(); 

                    // On success, what holds the page number the server reports. The value -1 is
                    // kept for failure.
                    msg.what = shopInfo.getPage();
                    msg.obj = recommendInfoListMore;
                } catch (WSError e) {
                    e.printStackTrace();
                    // report as a load error instead of an empty page result
                    msg.what = -1;
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = -1;
                    msg.obj = e;
                }
                // listHandler was created on the main thread during construction, so handleMessage
                // runs there and can touch the views.
                listHandler.sendMessage(msg);
            }
        };
        threadCurrent.start();
    }
	
	private Handler listHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	
           if(msg.what >=0) {
               // Setting the tag back to 1 lets the next scroll to the end start another load.
               mlistview.setTag(1);
               ArrayList<RecommendInfo> recommendInfoListMore = (ArrayList<RecommendInfo>) msg.obj;
               recommendInfoInfoList.addAll(recommendInfoListMore);
               mRecommendAdapter.notifyDataSetChanged(); 
               
               // For example, with pages 3, page 2 keeps the "loading" text and page 3 switches it
               // to "full".
               if (msg.what >= pages) {
            	   tv_foot_more.setText(R.string.load_full);
               }else if (msg.what < pages) {
            	   tv_foot_more.setText(R.string.loading_footer);
               } 

           } else if (msg.what == -1) {
                    // The failed page is asked for again at the next scroll to the end.
                    page -= 1;
                    mlistview.setTag(1);
                    tv_foot_more.setText(R.string.load_error);
           }
           
           // An empty list overrides any text set above with the empty message.
           if(mRecommendAdapter.getCount() == 0){
               tv_foot_more.setText(R.string.load_empty);
           }
            // The spinner is hidden after every outcome.
            foot_progress.setVisibility(View.GONE);
        }
    };
    
    @Override
    protected void onActivityResult(int requestCode,int resultCode, Intent data){
         switch(requestCode){
         case 200:
                  // Only result code 1 from ShopsLogin reloads the list; any other result leaves
                  // the screen as it is.
                  if(resultCode == 1){
                      new GetShopTypeTask_v2().execute();
                     }
                  break;
         default: 
                  break;

      }
     super.onActivityResult(requestCode, resultCode, data);
  }
    
	@Override
	public void onClick(View v) {
		 
		
	}

}
