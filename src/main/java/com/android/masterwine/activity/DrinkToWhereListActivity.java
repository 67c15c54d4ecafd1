/*
 * Shows a paged list of shops near the device's position, filtered by shop type, price band, and
 * either a distance radius or a named district. onCreate builds the views, adds a floating button
 * to the window and starts ShopToWhereTask for page 1. Later pages come from loadData on a plain
 * thread, and its results come back through listHandler. Pop-up choices go through onClick, which
 * sets the shared query fields type, region, startPrice, endPrice and range, saves the choice with
 * SharePreferenceUtil, and reloads from page 1. The list view's tag holds the load state read by
 * the scroll listener: 1 more to load, 2 loading, 3 all loaded, 4 empty.
 */
package com.android.masterwine.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.masterwine.BaseActivity;
import com.android.masterwine.MasterWineApplication;
import com.android.masterwine.R;
import com.android.masterwine.adapter.ShopInfoListViewAdapter_v2;
import com.android.masterwine.netapi.ShopInfo;
import com.android.masterwine.netapi.WSError;
import com.android.masterwine.netapi.impl.MasterWineGet2ApiImpl;
import com.android.masterwine.netapi.util.Constant;
import com.android.masterwine.netapi.util.SharePreferenceUtil;
import com.android.masterwine.util.Util;
import com.android.masterwine.widget.LazyListView;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;

public class DrinkToWhereListActivity extends BaseActivity implements OnClickListener {
	private static final String TAG = "PartyListActivity";
	
	/**
	 * mDistanceClick compares the distance button's tag against this, so a tag holding the literal
	 * text "null" is treated the same as no tag.
	 */
	protected static final String NULL = "null";
	
	private LazyListView mlistview;
	private ImageView mbackimageview;
	private Button past_events;
	private Button mBt_appreciated_learn;
	private Button mBt_at_leisure;
	
	private Button mBt_distance_1;
	private Button mBt_around_2;
	private Button mBt_sectionNum_3;
	
	private String mLocationGps;
	

	
	/**
	 * Labels for the type pop-up; onClick also sends entries 1 to 4 as the type parameter, while
	 * entry 0 maps to an empty type.
	 */
	private String[] mShopName = {"全部商户","中餐厅","西餐厅","葡萄酒吧","其他"};
	/**
	 * Button labels for the price pop-up only; the matching startPrice and endPrice values are
	 * written out case by case in onClick.
	 */
	private String[] mSectionName_ = {"人均不限","100以下","100-200","200-300","300-500","500以上"};
	/**
	 * Labels for the district pop-up; onClick also sends entries 1 to 8 as the region parameter,
	 * while entry 0 maps to an empty region.
	 */
	private String[] mDistanceName_02 = {"全部","黄埔区","卢湾区","徐汇区","静安区","长宁区","浦东新区","虹口区","其他"};

	
	private LinearLayout mFloatLayout;
	/**
	 * Layout for the floating button window, filled in by createFloatView before the view is
	 * added.
	 */
	private WindowManager.LayoutParams wmParams;
	private WindowManager mWindowManager;
	private ImageView mRedHouse;
    
	
	private PopupWindow popuWindow;
	private View pull_downview;
	private RelativeLayout mDrinkToWhere_linear_secondtitle;
	private LinearLayout mtitle_linearout;
	private ListView mListview_popuwindow;
	private ListView mListview_activity_where_2;
	private RelativeLayout relative_distance_01;
	private LinearLayout mLinear_distance;
	
	private FrameLayout mFramelayout_title;
	private ProgressDialog  mDialog;
	
	/**
	 * Shop array from the latest successful first-page response; it is also handed to the
	 * application singleton in onPostExecute.
	 */
	private ShopInfo[] mcurrent_shops_info_array;
	/**
	 * Backing rows for the adapter: ShopToWhereTask clears and refills it for page 1, and
	 * listHandler appends each later page to it.
	 */
	private ArrayList<ShopInfo>  shopInfoList = new ArrayList<ShopInfo>();
	private ShopInfoListViewAdapter_v2 mShopInfoListViewAdapter;
	private TextView mtv_gps_activity;
	private String mCity;
	private String location_latitude;
	private String location_longitude;
	
	
	private View list_footer;
	private TextView tv_foot_more;
	private ProgressBar foot_progress;
	/**
	 * Number of the page most recently requested; it starts at 1 for each new search and moves up
	 * or down in the scroll listener and in listHandler.
	 */
	private int page;
	/**
	 * Total page count the server reported for the current filters, set in
	 * ShopToWhereTask.doInBackground; it decides whether paging is set up at all.
	 */
	private int pages;
	/**
	 * ALL_CITY and ZHOUBIAN are not read anywhere in this class; the other four are used as labels
	 * and as the distance button's mode tag.
	 */
	private static final String ALL_CITY = "全城";
	private static final String ZHOUBIAN = "周边";
	/**
	 * When this is the distance button's tag, mDistanceClick opens the district pop-up; any other
	 * tag, or none, opens the radius pop-up.
	 */
	private static final String HOT_QUYU = "热门区域";
	private static final String FIVE_KM = "5km";
	private static final String THREE_KM = "3km";
    private static final String TEN_KM = "10km";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.party_brief_list_where);		
		
		// Latitude and longitude are read only here, so every request URL in this class, including
		// later pages and filter reloads, uses the position known at creation.
		location_latitude = MasterWineApplication.getInstance().getlatitude();
		location_longitude = MasterWineApplication.getInstance().getlongitude();
		
		initUI();
		createFloatView();
		
		// With no network, only a toast is shown; no request is sent, and the list keeps no
		// adapter until a filter tap triggers a load.
		if (!MasterWineApplication.getInstance().isNetworkConnected()) {
			Toast.makeText(this, R.string.network_not_connected, Toast.LENGTH_SHORT).show();
		}else{
			
		     page = 1;
			 // The filter fields are still their initial empty strings here, so the first query
			 // has type, region, price and range parameters with no values.
			 String url = Constant.SHOP_LIST_V4+"?page="+page+"&lat="
						+location_latitude+"&lng="+location_longitude+"&type="+type+"&region="+region+"&startPrice="
						+startPrice+"&endPrice="+endPrice+"&range="+range;
			   new ShopToWhereTask().execute(url);
		}
		
	

	}
	

	

	
	 /**
	  * Finds the views, adds the "load more" footer and wires the tab and filter buttons; it must
	  * run before any load, because the tasks and handler use the footer views it sets.
	  */
	 public void initUI(){

	        	
	    mbackimageview =(ImageView)findViewById(R.id.back_imageview);
		mbackimageview.setVisibility(View.GONE);
		mFramelayout_title = (FrameLayout)findViewById(R.id.mFramelayout_title);
		
	    mlistview = (LazyListView)findViewById(R.id.mListView_partyBriefInfo_where);
	    mlistview.setFooterDividersEnabled(false);
	    
		//下载更多
		list_footer = getLayoutInflater().inflate(R.layout.listview_footer_where, null);
		tv_foot_more =(TextView)list_footer.findViewById(R.id.listview_foot_more);
		mtv_gps_activity = (TextView)findViewById(R.id.mtv_gps_activity);
		
        foot_progress=(ProgressBar)list_footer.findViewById(R.id.listview_foot_progress);   
        // The footer is added before ShopToWhereTask calls setAdapter; on older platform versions
        // addFooterView has to come before setAdapter.
        mlistview.addFooterView(list_footer);
		
		
		
				
	    mBt_at_leisure = (Button)findViewById(R.id.mBt_at_leisure);
	    mBt_appreciated_learn= (Button)findViewById(R.id.mBt_appreciated_learn);
	    past_events=(Button)findViewById(R.id.past_events);
	    mBt_around_2=(Button)findViewById(R.id.mBt_around_2);
	    mBt_distance_1=(Button)findViewById(R.id.mBt_distance_1);
	    mBt_sectionNum_3 = (Button)findViewById(R.id.mBt_sectionNum_3);
 
	    mtitle_linearout = (LinearLayout)findViewById(R.id.mtitle_linearout);
	    mDrinkToWhere_linear_secondtitle = (RelativeLayout)findViewById(R.id.mDrinkToWhere_linear_secondtitle);
	    
	    // The adapter starts empty and is attached to the list only in onPostExecute, and only
	    // when a first page has rows.
	    mShopInfoListViewAdapter = new ShopInfoListViewAdapter_v2(this);

	    
	    // Both tab buttons are handled by this activity's onClick, which switches the distance
	    // button between radius mode and district mode and reloads.
	    mBt_at_leisure.setOnClickListener(this); 
	    mBt_appreciated_learn.setOnClickListener(this); 

	    mLocationGps = MasterWineApplication.getInstance().getCity();
	    mCity = mLocationGps;
	    
	    // pull_downview is replaced each time showWineDialog inflates a pop-up, so the views found
	    // from it here belong only to this first inflation.
	    pull_downview = LayoutInflater.from(this).inflate(R.layout.activity_popuwindow_where, null);
	    mListview_popuwindow = (ListView)pull_downview.findViewById(R.id.mListview_activity_where);
	    mListview_activity_where_2 = (ListView)pull_downview.findViewById(R.id.mListview_activity_where_2);
	    mLinear_distance = (LinearLayout)pull_downview.findViewById(R.id.mLinear_distance); 
	    
	    // Nothing else in this class updates the address line, so the placeholder stays if the
	    // address is not yet known at this point.
	    String mAddress = MasterWineApplication.getInstance().getaddress();
	    if(StringUtils.isNotBlank(mAddress)){
		    mtv_gps_activity.setText(""+mAddress);	    	
	    }else{	    	
		    mtv_gps_activity.setText("正在获取位置信息...");
	    }

	    // Each of the three filter buttons opens a pop-up; the choice made there is applied in
	    // onClick.
	    mBt_around_2.setOnClickListener(mRoundOnclick); 
	    mBt_distance_1.setOnClickListener(mDistanceClick); 
	    mBt_sectionNum_3.setOnClickListener(sectionClick); 
	    

	 }	
	 
	 private LinearLayout handle_others;	 	 
	 /**
	  * Has the public void (View) shape that a layout onClick attribute needs; it dismisses the
	  * pop-up and clears the field so a later null check finds none open.
	  */
	 public void mFFWindowClick(View view){


			if (popuWindow != null) {			
				popuWindow.dismiss ();			
				popuWindow = null ;			
			}

			
		}
		
	 /**
	  * Tapping the empty area of a pop-up only closes it; the field keeps the dismissed window and
	  * no reload happens.
	  */
	 private OnClickListener handle_othersOnclick = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			if (popuWindow != null) {				
				popuWindow.dismiss();				
			}

		}
	};
		

	 /**
	  * Installed only when a first page reports more than one page; it passes each scroll event on
	  * to LazyListView's own handlers before running the paging check.
	  */
	 private void initFooterListView(){ 	
			mlistview.setOnScrollListener(new OnScrollListener() {			
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					
					mlistview.onScrollStateChanged(view, scrollState);
					
					// This branch runs when the listener is left over from an earlier search. For
					// example, filter A had 3 pages and installed the listener, then filter B
					// returned 1 page; scrolling now only refreshes the footer text.
					if(pages <= 1){
						
						foot_progress.setVisibility(View.GONE);
						
						 if(mShopInfoListViewAdapter.getCount() == 0){//如果一条都没有
							 	
								// Tag 4 marks an empty result; the paging branch below asks for a
								// page only at tag 1.
								mlistview.setTag(4);
								tv_foot_more.setText(R.string.load_empty);	
								
           	 				}else if(mShopInfoListViewAdapter.getCount() > 0){//如果有一条
           	 					
           	 					tv_foot_more.setText(R.string.load_full);
           	 					
           	 				}						
						
					}else{//分页					
						
						boolean scrollEnd = false;
						
						try {
							// The footer counts as reached only when it is the last visible row;
							// any exception from the lookup counts as not reached.
							if (view.getPositionForView(list_footer) == view
									.getLastVisiblePosition())
								scrollEnd = true;
						} catch (Exception e) {
							scrollEnd = false;
						}
						
						// A page is asked for only while the tag is 1 (more to load): not again while
						// one loads (2) or after the last (3).
						if (scrollEnd && Util.toInt(mlistview.getTag()) == 1) {							
				 
							// page advances when the footer is the last visible row when the scroll
							// state changes. Once page is past pages, only the footer text changes
							// and no request is made.
							page++;
							
							// Example with pages 3: after page 2 arrives, listHandler sets tag 1;
							// the next scroll to the end makes page 3, which is still within range
							// and is requested.
							if(page <= pages){
								
								// Tag 2 blocks further requests until listHandler sets it back to
								// 1 or 3.
								mlistview.setTag(2);
								tv_foot_more.setText(R.string.loading_footer);
								foot_progress.setVisibility(View.VISIBLE);
			 	   			    
							   String url = Constant.SHOP_LIST_V4+"?page="+page+"&lat="
										+location_latitude+"&lng="+location_longitude+"&type="+type+"&region="+region+"&startPrice="
										+startPrice+"&endPrice="+endPrice+"&range="+range;
			   			       
							   loadData(url);
							   
							}else{
								
								foot_progress.setVisibility(View.GONE);
								tv_foot_more.setText(R.string.load_full);
							}					
				 
			          }					
					}	
					
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {					
					// Forwarded so that LazyListView's own scroll handling still runs under this
					// listener.
					mlistview.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);				
				}
			});
	        	
			
		}
	
	
	/**
	 * Created on the main thread, so messages from the loadData thread are handled on the main
	 * thread, where the list and footer may be changed. msg.what is the page number the server
	 * reported, or -1 on failure.
	 */
	private Handler listHandler = new Handler(){		
	
		@Override
		public void handleMessage(Message msg) {			
			// Any non-negative value counts as success, 0 included, and its row list is appended
			// to the ones already shown.
			if(msg.what >= 0){				
				
				ArrayList<ShopInfo> shopInfoListMore = (ArrayList<ShopInfo>)msg.obj;
				shopInfoList.addAll(shopInfoListMore);
				mShopInfoListViewAdapter.notifyDataSetChanged();

				// Example with pages 3: a response for page 3 gives tag 3 and no further requests;
				// a response for page 2 gives tag 1, so the next scroll to the end asks again.
				if(msg.what >= pages){
					mlistview.setTag(3);
					tv_foot_more.setText(R.string.load_full);
				}else if(msg.what < pages){
					 mlistview.setTag(1);
					 tv_foot_more.setText(R.string.loading_footer);
				}
				
			}else if(msg.what == -1){
				 // the failed page is asked for again at the next scroll to the end
				 page--;
				 mlistview.setTag(1);
				 tv_foot_more.setText(R.string.load_error);
			}
			foot_progress.setVisibility(View.GONE);			
		}		
	}; 

	/**
	 * Fetches one more page on a new thread and touches no views there; the outcome is posted to
	 * listHandler as (server page, rows) or as -1.
	 */
	private void loadData(final String url){		
		
		foot_progress.setVisibility(View.VISIBLE);
		new Thread(){
			public void run() {				
				Message msg = new Message();				
				MasterWineGet2ApiImpl server = new MasterWineGet2ApiImpl();
				ArrayList<ShopInfo> shopInfoListMore = new ArrayList<ShopInfo>();
				ShopInfo shopInfo;
				try {
					 shopInfo = server.main_getShopsWhereToDrink_v2(url);
					 ShopInfo[] array_shops_info2 = shopInfo.getShopInfoArray();											
					 // If the response or its array is null, a NullPointerException is thrown here
					 // and caught below, so it is reported as -1.
					 for(int j = 0; j < array_shops_info2.length; j++){
					 	shopInfoListMore.add(array_shops_info2[j]);								
					 }									
					 // The page number comes from the server's reply, not from the local page
					 // counter; listHandler compares it against pages.
					 msg.what = shopInfo.getPage();
					 msg.obj = shopInfoListMore;						
				} catch (Exception e) {
					 e.printStackTrace();
					 // The exception is kept in obj, but listHandler reads obj only when what is 0
					 // or more.
					 msg.what = -1;
					 msg.obj = e;
				} catch (WSError e) {
					e.printStackTrace();
					msg.what = -1;
				}					
				listHandler.sendMessage(msg);
			}			
		}.start();
		
	}
	
	 /**
		 * 创建悬浮窗口
		 */
	private void createFloatView() {

		//获取WindowManager
		wmParams = new WindowManager.LayoutParams();
		// The floating view is added through the activity's own WindowManager, so it must be
		// removed before the activity goes away: the button's click and onDestroy both do this.
		mWindowManager = getWindowManager();

        wmParams.format = PixelFormat.RGBA_8888;
		// Not focusable, so key events such as Back still go to the activity and not to the
		// floating window.
		wmParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE; 
		wmParams.gravity = Gravity.LEFT | Gravity.TOP;

		// With LEFT|TOP gravity, the view sits 10 pixels from the left edge, at the very top.
		wmParams.x = 10;
		wmParams.y = 0;

		wmParams.width = LayoutParams.WRAP_CONTENT;
		wmParams.height = LayoutParams.WRAP_CONTENT;

		mFloatLayout = (LinearLayout) LayoutInflater.from(getApplication()).inflate(R.layout.floating_red_house_list, null);
		mWindowManager.addView(mFloatLayout, wmParams);

		mRedHouse = (ImageView)mFloatLayout.findViewById(R.id.draw_manu_button);
		// Measures with no size limit so the layout works out its own wrap-content size.
		mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
				.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));


		mRedHouse.setOnClickListener(new OnClickListener() {
			public void onClick(View v) { 				

				// Clears all six saved filter keys, so the next time this screen opens the pop-ups
				// show their default highlights and the tabs restore no values.
				SharePreferenceUtil.deleteValue(KEY_DISTANCE_01);
				SharePreferenceUtil.deleteValue(KEY_AROUND_02);
				SharePreferenceUtil.deleteValue(KEY_PRICE_03);
				SharePreferenceUtil.deleteValue(KEY_REGION_04);
				SharePreferenceUtil.deleteValue(KEY_REGION_VALUE);	
				SharePreferenceUtil.deleteValue(KEY_DISTANCE_VALUE);
				
				
				if(mWindowManager != null){
					mWindowManager.removeView(mFloatLayout);
					// Setting the field to null stops onDestroy from removing the same view a
					// second time; removing a view that is not attached throws
					// IllegalArgumentException.
					mWindowManager = null;
				}

				DrinkToWhereListActivity.this.finish();		

			}
		});
		mRedHouse.setVisibility(View.VISIBLE);

	}

	@Override
	protected void onDestroy() {
		// Leaving by Back or a configuration change: the floating view goes with the activity,
		// unless the floating button already removed it.
		if(mWindowManager != null){
			mWindowManager.removeView(mFloatLayout);
		}
		super.onDestroy();
	}
		
	
	/**
	 * Loads page 1 for the current filters and replaces the whole list. A modal progress dialog is
	 * shown before the request and closed after, whether it succeeds or fails; it also decides
	 * whether scroll paging is set up.
	 */
	class ShopToWhereTask extends AsyncTask<String, String, ShopInfo>{

		

		@Override
		protected void onPreExecute() {			
			super.onPreExecute();			
			mDialog = ProgressDialog.show(DrinkToWhereListActivity.this, "", getString(R.string.progress_loading) , true);	
		}

		@Override
		protected ShopInfo doInBackground(String... params) {
			
			ShopInfo shopInfo = null;
			String url = params[0];		
			MasterWineGet2ApiImpl server = new MasterWineGet2ApiImpl();	
			
			try {
				// Runs on the background thread; the callers have already set page to 1 before
				// execute, so this only repeats it.
				page = 1;				
				shopInfo = server.main_getShopsWhereToDrink_v2(url);		
				
				if(shopInfo != null){
					// If the request fails, pages keeps its value from the previous search;
					// onPostExecute reads it only when the result is non-null.
					pages = shopInfo.getPages();
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (WSError e) {
				
			}
			
			
			return shopInfo;
		}
		
		@Override
		protected void onPostExecute(ShopInfo array_shops_info) {
			// A null result, from a JSON or WSError failure, leaves the current list untouched and
			// shows searching_fail; the dialog is dismissed below.
			if(array_shops_info != null){	
				
				// Clearing first makes a new filter replace the rows rather than add to them.
				if(shopInfoList != null && shopInfoList.size() > 0){
					shopInfoList.clear();
				}
				
				mcurrent_shops_info_array = array_shops_info.getShopInfoArray();

				// The adapter is given the list and attached only when the page has rows; with an
				// empty page, the count check below sets the footer text.
				if(mcurrent_shops_info_array != null && mcurrent_shops_info_array.length > 0 ){
					
					for(int i = 0; i < mcurrent_shops_info_array.length; i++){					
						shopInfoList.add(mcurrent_shops_info_array[i]);
					}								
					
					mShopInfoListViewAdapter.setList(shopInfoList);
					mlistview.setAdapter(mShopInfoListViewAdapter);
					mShopInfoListViewAdapter.setListView(mlistview);					
				}

				// The array, which may be null or empty, is stored on the application singleton
				// for code outside this class.
				MasterWineApplication.getInstance().set_current_shops_hotel_info_array(mcurrent_shops_info_array);

				// Single page: the footer shows "empty" (tag 4) or "full". More pages: tag 1 lets
				// the scroll listener ask for page 2.
				if(pages <= 1){
					
					foot_progress.setVisibility(View.GONE);
					mShopInfoListViewAdapter.notifyDataSetChanged();
					 if(mShopInfoListViewAdapter.getCount() == 0){//如果一条都没有
						 
							mlistview.setTag(4);
							tv_foot_more.setText(R.string.load_empty_shop);	
							
      	 				}else if(mShopInfoListViewAdapter.getCount() > 0){//如果有一条
      	 					
      	 					tv_foot_more.setText(R.string.load_full);
      	 					
      	 				}
					
				}else{//分页
					
					mlistview.setTag(1);
					// setOnScrollListener replaces any listener set up by an earlier multi-page
					// search, so only one paging listener is active.
					initFooterListView();
					
				}
								
				// Set again after each successful first-page load.
				mlistview.setOnItemClickListener(mlistviewItem);
			}else{
				Toast.makeText(DrinkToWhereListActivity.this, R.string.searching_fail, Toast.LENGTH_SHORT).show();
			}
			
			if(mDialog != null && mDialog.isShowing()){
				mDialog.dismiss();
			}
		}	
	}
	
	private OnItemClickListener mlistviewItem = new OnItemClickListener() {
 
		public void onItemClick(AdapterView<?> arg0, View view, int position,
				long id) {

			// Taps on the footer row are ignored; other positions are looked up in the adapter.
			if(view != list_footer){
				
				ShopInfo shop_select_info = (ShopInfo)mShopInfoListViewAdapter.getItem(position);			
				Intent mWinesInTheShopIntent = new Intent(DrinkToWhereListActivity.this, WinesInTheShopActivity.class);
				// The ShopInfo object is passed whole along with its id; putExtra with an object
				// only compiles if the type is Serializable or Parcelable.
				mWinesInTheShopIntent.putExtra("SHOP_INFO", shop_select_info);
				mWinesInTheShopIntent.putExtra("SHOP_ID", shop_select_info.getId());
				startActivity(mWinesInTheShopIntent);
				
			}						
		}
	};
	
	 private OnClickListener sectionClick = new OnClickListener() {
			@Override
			public void onClick(View arg0) {	
				
				// Switches the second title bar's background to the image for the third filter,
				// then opens the price pop-up.
				mDrinkToWhere_linear_secondtitle.setBackgroundResource(R.drawable.filter_3);
				showWineDialog(R.layout.activity_popuwindow_03);	
				
				
			}
	};
	private OnClickListener mRoundOnclick = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			
			// Switches the title bar's background to the image for the second filter and opens the
			// type pop-up.
			mDrinkToWhere_linear_secondtitle.setBackgroundResource(R.drawable.filter_2);
			showWineDialog(R.layout.activity_popuwindow_02);
		}
	};
	
	 private OnClickListener mDistanceClick = new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				// The tag is set by the two tab buttons in onClick; before either has been tapped
				// it is unset, and the radius pop-up opens.
				String tag = (String)mBt_distance_1.getTag();
				
				if(StringUtils.isNotBlank(tag) && !NULL.equals(tag)){
					
					if(tag.equals(HOT_QUYU)){
						 showWineDialog(R.layout.activity_popuwindow_04);
						
					}else{
						
						 showWineDialog(R.layout.activity_popuwindow_01);	
					}
					
				}else{
					
					 showWineDialog(R.layout.activity_popuwindow_01);	
				}
				
					
				mDrinkToWhere_linear_secondtitle.setBackgroundResource(R.drawable.filter_1);
				
			}
		};	
		
	/**
	 * Builds a new PopupWindow on each call and stores it in popuWindow, filling the screen below
	 * the second title bar. Each of the four layouts must contain a LinearLayout with id
	 * handle_others, or the lookup at the end throws.
	 */
	public void showWineDialog(int resource){
		
		
        popuWindow = new PopupWindow(this);
        popuWindow.setFocusable(false);
        
        pull_downview = LayoutInflater.from(this).inflate(resource, null);
        popuWindow.setContentView(pull_downview);
        
        // A transparent background; PopupWindow needs some background for outside taps to close it
        // when setOutsideTouchable is on.
        ColorDrawable cd = new ColorDrawable (0);
        popuWindow.setBackgroundDrawable(cd);
        popuWindow.setOutsideTouchable(true);
        
        popuWindow.setWidth(LayoutParams.FILL_PARENT); 
		popuWindow.setHeight(LayoutParams.FILL_PARENT);
		
        popuWindow.showAsDropDown(mDrinkToWhere_linear_secondtitle);
        
        
        // Wires the option views in the new content to onClick and marks the saved option.
        initPopuWindowUI(pull_downview, resource);    
        
        handle_others = (LinearLayout)pull_downview.findViewById(R.id.handle_others);
        handle_others.setOnClickListener(handle_othersOnclick);
        
		
	
	}
		
	
	/**
	 * The four numbered keys store the id name of the chosen option so the pop-up can highlight it
	 * again; the two VALUE keys store the query values that the tab buttons restore.
	 */
	private static final String KEY_DISTANCE_01 = "where_distance";
	private static final String KEY_AROUND_02 = "where_around";
	private static final String KEY_PRICE_03 = "where_price";
	private static final String KEY_REGION_04 = "where_region";
	private static final String KEY_REGION_VALUE = "where_region_value";
	private static final String KEY_DISTANCE_VALUE = "where_distance_value";
	
	
	
	/**
	 * Picks the layout by resource id, sets each option's click handler to onClick, and marks the
	 * saved option: red text, or a background image for the radius pop-up. With nothing saved, the
	 * first option is marked (5km for radius); a saved name that matches no option marks nothing.
	 */
	public void initPopuWindowUI(View view,int resource){
		
        
    	// Type pop-up: five options matching mShopName.
    	if(resource ==  R.layout.activity_popuwindow_02){
    		
        	//2
    		 TextView tv_second_01 = (TextView)view.findViewById(R.id.tv_second_1);
    		 TextView tv_second_02 = (TextView)view.findViewById(R.id.tv_second_2);
    		 TextView tv_second_03 = (TextView)view.findViewById(R.id.tv_second_3);
    		 TextView tv_second_04 = (TextView)view.findViewById(R.id.tv_second_4);
    		 TextView tv_second_05 = (TextView)view.findViewById(R.id.tv_second_5);
		        
    		 
    		 tv_second_01.setOnClickListener(this);
    		 tv_second_02.setOnClickListener(this);
    		 tv_second_03.setOnClickListener(this);
    		 tv_second_04.setOnClickListener(this);
    		 tv_second_05.setOnClickListener(this);
    		 
    		  String around_key = SharePreferenceUtil.getStringValueByKey(KEY_AROUND_02);
		        if(StringUtils.isNotBlank(around_key) && !"null".equals(around_key) ){

		        	
		        	if(around_key.equals("tv_second_1")){
		        		
		        		tv_second_01.setTextColor(Color.RED);
		        		
		        	}else if(around_key.equals("tv_second_2")){
		        		
		        		tv_second_02.setTextColor(Color.RED);
		        		
		        	}else if(around_key.equals("tv_second_3")){
		        		
		        		tv_second_03.setTextColor(Color.RED);
		        		
		        	}else if(around_key.equals("tv_second_4")){
		        		
		        		tv_second_04.setTextColor(Color.RED);
		        		
		        	}else if(around_key.equals("tv_second_5")){
		        		
		        		tv_second_05.setTextColor(Color.RED);
		        		
		        	}

		        }else{
		        	
		        	tv_second_01.setTextColor(Color.RED);
		        }
    		 
    		 
    	}else if(resource ==  R.layout.activity_popuwindow_01){
    		
        	//1
    		 Button img_first_1 = (Button)view.findViewById(R.id.img_first_1);
    		 Button img_first_2 = (Button)view.findViewById(R.id.img_first_2);
    		 Button img_first_3 = (Button)view.findViewById(R.id.img_first_3);
    		 // Kept as a field because onClick changes its background when a radius button is
    		 // tapped.
    		 relative_distance_01 = (RelativeLayout)view.findViewById(R.id.relative_distance_01);
    		 
    		 img_first_3.setOnClickListener(this);
    		 img_first_2.setOnClickListener(this);
    		 img_first_1.setOnClickListener(this); 
    		 
    		 
    		  String distance_key = SharePreferenceUtil.getStringValueByKey(KEY_DISTANCE_01);
		        if(StringUtils.isNotBlank(distance_key) && !"null".equals(distance_key) ){
		        	
		        	if(distance_key.equals("img_first_1")){
		        		
		        		relative_distance_01.setBackgroundResource(R.drawable.three_km);
		        		
		        	}else if(distance_key.equals("img_first_2")){
		        		
		        		relative_distance_01.setBackgroundResource(R.drawable.five_km);	        		
		        		
		        	}else if(distance_key.equals("img_first_3")){
		        		
		        		relative_distance_01.setBackgroundResource(R.drawable.ten_km);	        		
		        		
		        	}

		        }else{
		        	
		        	relative_distance_01.setBackgroundResource(R.drawable.five_km);	         	
		        }	 
    		 
    		 
    		
    	}else if(resource ==  R.layout.activity_popuwindow_03){
    		
    		
    		//3
    		 TextView tv_three_01 = (TextView)view.findViewById(R.id.tv_three_1);
    		 TextView tv_three_02 = (TextView)view.findViewById(R.id.tv_three_2);
    		 TextView tv_three_03 = (TextView)view.findViewById(R.id.tv_three_3);
    		 TextView tv_three_04 = (TextView)view.findViewById(R.id.tv_three_4);
    		 TextView tv_three_05 = (TextView)view.findViewById(R.id.tv_three_5);
    		 TextView tv_three_06 = (TextView)view.findViewById(R.id.tv_three_6); 
    		
        	    tv_three_01.setOnClickListener(this);
       		    tv_three_02.setOnClickListener(this);
       		    tv_three_03.setOnClickListener(this);
       		    tv_three_04.setOnClickListener(this);
       		    tv_three_05.setOnClickListener(this);
       		    tv_three_06.setOnClickListener(this); 
       		    
       		    
       		 String price_key = SharePreferenceUtil.getStringValueByKey(KEY_PRICE_03);
		        if(StringUtils.isNotBlank(price_key) && !"null".equals(price_key) ){

		        	
		        	if(price_key.equals("tv_three_1")){
		        		
		        		tv_three_01.setTextColor(Color.RED);
		        		
		        	}else if(price_key.equals("tv_three_2")){
		        		
		        		tv_three_02.setTextColor(Color.RED);
		        		
		        	}else if(price_key.equals("tv_three_3")){
		        		
		        		tv_three_03.setTextColor(Color.RED);
		        		
		        	}else if(price_key.equals("tv_three_4")){
		        		
		        		tv_three_04.setTextColor(Color.RED);
		        		
		        	}else if(price_key.equals("tv_three_5")){
		        		
		        		tv_three_05.setTextColor(Color.RED);
		        		
		        	}else if(price_key.equals("tv_three_6")){
		        		
		        		tv_three_06.setTextColor(Color.RED);
		        		
		        	}

		        }else{
		        	
		        	tv_three_01.setTextColor(Color.RED);
		        }

    		
    	}else if(resource ==  R.layout.activity_popuwindow_04){
    	
    	//4	
        TextView tv_four_01 = (TextView)view.findViewById(R.id.tv_four_1);
        TextView tv_four_02 = (TextView)view.findViewById(R.id.tv_four_2);
        TextView tv_four_03 = (TextView)view.findViewById(R.id.tv_four_3);
        TextView tv_four_04 = (TextView)view.findViewById(R.id.tv_four_4);
        TextView tv_four_05 = (TextView)view.findViewById(R.id.tv_four_5);
        TextView tv_four_06 = (TextView)view.findViewById(R.id.tv_four_6);
        TextView tv_four_07 = (TextView)view.findViewById(R.id.tv_four_7);
        TextView tv_four_08 = (TextView)view.findViewById(R.id.tv_four_8);
        TextView tv_four_09 = (TextView)view.findViewById(R.id.tv_four_9);
      
    	 tv_four_01.setOnClickListener(this);
    	 tv_four_02.setOnClickListener(this);
    	 tv_four_03.setOnClickListener(this);
    	 tv_four_04.setOnClickListener(this);
    	 tv_four_05.setOnClickListener(this);
    	 tv_four_06.setOnClickListener(this);
    	 tv_four_07.setOnClickListener(this);
    	 tv_four_08.setOnClickListener(this);
    	 tv_four_09.setOnClickListener(this);

         
		 String region_key = SharePreferenceUtil.getStringValueByKey(KEY_REGION_04);
		        if(StringUtils.isNotBlank(region_key) && !"null".equals(region_key) ){

		        	
		        	if(region_key.equals("tv_four_1")){
		        		
		        		tv_four_01.setTextColor(Color.RED);
		        		
		        	}else if(region_key.equals("tv_four_2")){
		        		
		        		tv_four_02.setTextColor(Color.RED);
		        		
		        	}else if(region_key.equals("tv_four_3")){
		        		
		        		tv_four_03.setTextColor(Color.RED);
		        		
		        	}else if(region_key.equals("tv_four_4")){
		        		
		        		tv_four_04.setTextColor(Color.RED);
		        		
		        	}else if(region_key.equals("tv_four_5")){
		        		
		        		tv_four_05.setTextColor(Color.RED);
		        		
		        	}else if(region_key.equals("tv_four_6")){
		        		
		        		tv_four_06.setTextColor(Color.RED);
		        		
		        	}else if(region_key.equals("tv_four_7")){
		        		
		        		tv_four_07.setTextColor(Color.RED);
		        		
		        	}else if(region_key.equals("tv_four_8")){
		        		
		        		tv_four_08.setTextColor(Color.RED);
		        		
		        	}else if(region_key.equals("tv_four_9")){
		        		
		        		tv_four_09.setTextColor(Color.RED);
		        		
		        	}

		        }else{
		        	
		        	tv_four_01.setTextColor(Color.RED);
		        }
    		 
    	}
 
    }
	
	/**
	 * Query parameters that are concatenated into every request URL; an empty string sends the
	 * parameter with no value.
	 */
	private String type = "";
	private String region = "";
	private String startPrice = "";
	private String endPrice = "";
	private String range = "";
	

	/**
	 * Handles option taps from all four pop-ups and the two tabs. Each case updates one query
	 * field and its button label and saves the choice; after the switch, any click, including the
	 * default case, closes the pop-up and reloads page 1 with all current fields.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.img_first_1:
			relative_distance_01.setBackgroundResource(R.drawable.three_km);
			mBt_distance_1.setText(THREE_KM);
            // The saved value "3" is what the nearby tab later turns into the "3km" label and
            // range 3.
            range = "3";
            SharePreferenceUtil.putPair(KEY_DISTANCE_VALUE, range);
            SharePreferenceUtil.putPair(KEY_DISTANCE_01, "img_first_1");
			break;
		case R.id.img_first_2:
			relative_distance_01.setBackgroundResource(R.drawable.five_km);
			mBt_distance_1.setText(FIVE_KM);
			SharePreferenceUtil.putPair(KEY_DISTANCE_01, "img_first_2");
			
			range = "5";
            SharePreferenceUtil.putPair(KEY_DISTANCE_VALUE, range);
			break;
		case R.id.img_first_3:
			relative_distance_01.setBackgroundResource(R.drawable.ten_km);
			mBt_distance_1.setText(TEN_KM);
			range = "10";
			SharePreferenceUtil.putPair(KEY_DISTANCE_01, "img_first_3");
            SharePreferenceUtil.putPair(KEY_DISTANCE_VALUE, range);
			break;
			
		// Type choices change only type; region, price and range keep their current values.
		case R.id.tv_second_1:
			mBt_around_2.setText(mShopName[0]);//全部商户
			type = "";
			SharePreferenceUtil.putPair(KEY_AROUND_02, "tv_second_1");
			break;
		case R.id.tv_second_2:
			mBt_around_2.setText(mShopName[1]);//中餐厅
			type = mShopName[1];
			SharePreferenceUtil.putPair(KEY_AROUND_02, "tv_second_2");
			break;
		case R.id.tv_second_3:
			mBt_around_2.setText(mShopName[2]);//西餐厅
			type = mShopName[2];
			SharePreferenceUtil.putPair(KEY_AROUND_02, "tv_second_3");
			break;
		case R.id.tv_second_4:
			mBt_around_2.setText(mShopName[3]);//葡萄酒吧
			type = mShopName[3];
			SharePreferenceUtil.putPair(KEY_AROUND_02, "tv_second_4");
			break;
		case R.id.tv_second_5:
			mBt_around_2.setText(mShopName[4]);//其他
			type = mShopName[4];
			SharePreferenceUtil.putPair(KEY_AROUND_02, "tv_second_5");
			break;
	
			
		case R.id.tv_three_1:
			mBt_sectionNum_3.setText(mSectionName_[0]);//人均不限
			// An empty bound leaves that side open; for example tv_three_3 sends
			// startPrice=100&endPrice=200, while tv_three_6 sends startPrice=500 and an empty
			// endPrice.
			startPrice = "";
			endPrice = "";
			SharePreferenceUtil.putPair(KEY_PRICE_03, "tv_three_1");
			break;
		case R.id.tv_three_2:
			mBt_sectionNum_3.setText(mSectionName_[1]);//100以下
			startPrice = "";
			endPrice = "100";
			SharePreferenceUtil.putPair(KEY_PRICE_03, "tv_three_2");
			break;
		case R.id.tv_three_3:
			mBt_sectionNum_3.setText(mSectionName_[2]);//100-200
			startPrice = "100";
			endPrice = "200";
			SharePreferenceUtil.putPair(KEY_PRICE_03, "tv_three_3");
			break;
		case R.id.tv_three_4:
			mBt_sectionNum_3.setText(mSectionName_[3]);//200-300
			startPrice = "200";
			endPrice = "300";
			SharePreferenceUtil.putPair(KEY_PRICE_03, "tv_three_4");
			break;
		case R.id.tv_three_5:
			mBt_sectionNum_3.setText(mSectionName_[4]);//300-500
			startPrice = "300";
			endPrice = "500";
			SharePreferenceUtil.putPair(KEY_PRICE_03, "tv_three_5");
			break;
		case R.id.tv_three_6:
			mBt_sectionNum_3.setText(mSectionName_[5]);//500以上
			startPrice = "500";
			endPrice = "";
			SharePreferenceUtil.putPair(KEY_PRICE_03, "tv_three_6");
			break;
  
		// District choices also save the region value, so the hot-area tab can restore it later.
		case R.id.tv_four_1:
			mBt_distance_1.setText(mDistanceName_02[0]);//全部
			region = "";
			SharePreferenceUtil.putPair(KEY_REGION_04, "tv_four_1");
			SharePreferenceUtil.putPair(KEY_REGION_VALUE, region);
			break;
		case R.id.tv_four_2:
			mBt_distance_1.setText(mDistanceName_02[1]);//黄埔区
			region = mDistanceName_02[1];
			SharePreferenceUtil.putPair(KEY_REGION_04, "tv_four_2");
			SharePreferenceUtil.putPair(KEY_REGION_VALUE, region);
			break;
		case R.id.tv_four_3:
			mBt_distance_1.setText(mDistanceName_02[2]);//卢湾区
			region = mDistanceName_02[2];
			SharePreferenceUtil.putPair(KEY_REGION_04, "tv_four_3");
			SharePreferenceUtil.putPair(KEY_REGION_VALUE, region);
			break;
		case R.id.tv_four_4:
			mBt_distance_1.setText(mDistanceName_02[3]);//徐汇区
			region = mDistanceName_02[3];
			SharePreferenceUtil.putPair(KEY_REGION_VALUE, region);
			SharePreferenceUtil.putPair(KEY_REGION_04, "tv_four_4");
			break;
		case R.id.tv_four_5:
			mBt_distance_1.setText(mDistanceName_02[4]);//静安区
			region = mDistanceName_02[4];
			SharePreferenceUtil.putPair(KEY_REGION_VALUE, region);
			SharePreferenceUtil.putPair(KEY_REGION_04, "tv_four_5");
			break;
		case R.id.tv_four_6:
			mBt_distance_1.setText(mDistanceName_02[5]);//长宁区
			region = mDistanceName_02[5];
			SharePreferenceUtil.putPair(KEY_REGION_VALUE, region);
			SharePreferenceUtil.putPair(KEY_REGION_04, "tv_four_6");
			break;
		case R.id.tv_four_7:
			mBt_distance_1.setText(mDistanceName_02[6]);//浦东新区
			region = mDistanceName_02[6];
			SharePreferenceUtil.putPair(KEY_REGION_VALUE, region);
			SharePreferenceUtil.putPair(KEY_REGION_04, "tv_four_7");
			break;
		case R.id.tv_four_8:
			mBt_distance_1.setText(mDistanceName_02[7]);//虹口区
			region = mDistanceName_02[7];
			SharePreferenceUtil.putPair(KEY_REGION_VALUE, region);
			SharePreferenceUtil.putPair(KEY_REGION_04, "tv_four_8");
			break;
		case R.id.tv_four_9:
			mBt_distance_1.setText(mDistanceName_02[8]);//其他
			region = mDistanceName_02[8];
			SharePreferenceUtil.putPair(KEY_REGION_VALUE, region);
			SharePreferenceUtil.putPair(KEY_REGION_04, "tv_four_9");
			break;  			
		// Nearby tab: marks radius mode for mDistanceClick, restores the saved range if there is
		// one, and clears region; type and price are kept.
		case R.id.mBt_at_leisure://附近
			                                    
			mtitle_linearout.setBackgroundResource(R.drawable.tab1);

    		// mDistanceClick reads this tag to open the radius pop-up rather than the district
    		// one.
    		mBt_distance_1.setTag(FIVE_KM);
    		
    		String distance_value = SharePreferenceUtil.getStringValueByKey(KEY_DISTANCE_VALUE);
    		if(StringUtils.isNotBlank(distance_value) && !"null".equals(distance_value) ){
    			        		
    			  // The label and range come from the saved value, for example "5" becomes "5km".
    			  mBt_distance_1.setText(distance_value+"km");
    			  range = distance_value;
    			
    		}else{
    			
    			  // With no saved value, only the label shows 5km; range keeps its current value.
    			  mBt_distance_1.setText(FIVE_KM);
    		}
    		
    		region = "";
			
			break;
		// Hot-area tab: marks district mode, restores the saved region if there is one, and clears
		// range so no radius is sent with it.
		case R.id.mBt_appreciated_learn://热门区域
			
			mtitle_linearout.setBackgroundResource(R.drawable.tab2);
			
			mBt_distance_1.setTag(HOT_QUYU);
			
			String region_value = SharePreferenceUtil.getStringValueByKey(KEY_REGION_VALUE);
			if(StringUtils.isNotBlank(region_value) && !"null".equals(region_value) ){
    			        		
				mBt_distance_1.setText(region_value);
				// For example, a saved value of 静安区 becomes both the label and the region
				// parameter; with nothing saved, region keeps its current value.
				region = region_value;
    			
    		}else{
    			
    			mBt_distance_1.setText(HOT_QUYU);
    		}
			
			range  = "";
			
			break;
		default:
			break;
		}
		// The pop-up is dismissed but the field is kept; showWineDialog replaces it the next time
		// a pop-up opens.
		if (popuWindow != null) {
			popuWindow.dismiss();
			
		}
		// a new filter always reloads from the first page
		page = 1;
		 String url = Constant.SHOP_LIST_V4+"?page="+page+"&lat="
					+location_latitude+"&lng="+location_longitude+"&type="+type+"&region="+region+"&startPrice="
					+startPrice+"&endPrice="+endPrice+"&range="+range;
		   new ShopToWhereTask().execute(url);
		
	}
	
	
	


}
