/*
 * Shows a paged list of party and tasting events, filtered by two segment buttons and by a city
 * picked from a popup. The first page comes from GetPartyBriefInfoTask, which resets page to 1,
 * stores pages and rebuilds the adapter over the shared partyBriefInfoList. Later pages come from
 * loadData threads started by the scroll listener, and listHandler appends them on the UI thread.
 * The list view's tag holds the load state (1 more can load, 2 loading, 3 all loaded, 4 empty);
 * the scroll listener reads it and the handler writes it. A floating view closes the screen when
 * tapped, and PrintTask reports views and clicks by fetching URLs built on
 * Constant.BASTPATH_DADIAN.
 */
package com.android.masterwine.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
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
import android.widget.TextView;
import android.widget.Toast;

import com.android.masterwine.BaseActivity;
import com.android.masterwine.MasterWineApplication;
import com.android.masterwine.R;
import com.android.masterwine.adapter.AddressAdapter;
import com.android.masterwine.adapter.PartyBriefInfoListViewAdapter;
import com.android.masterwine.dialog.LoadingDialog;
import com.android.masterwine.netapi.PartyBriefInfo;
import com.android.masterwine.netapi.WSError;
import com.android.masterwine.netapi.impl.MasterWineGet2ApiImpl;
import com.android.masterwine.netapi.impl.MasterWineGet2ApiImpl.ListPartyTypeEnum_v2;
import com.android.masterwine.netapi.util.Constant;
import com.android.masterwine.util.Util;
import com.android.masterwine.widget.LazyListView;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;

/**
 * 最新品鉴会列表
 * */
public class PartyListActivity extends BaseActivity implements OnClickListener {
    /**
     * Log tag; the shown code uses it only for the city log in the popup item handler.
     */
    private String TAG = "PartyListActivity";
    
    private ImageView mbackimageview;
    
    /**
     * The two segment buttons switch between the PARTY and TASTE searches; mlocation_activity_bt
     * shows the current city label, or "全部" when no city filter applies.
     */
    private Button mBt_at_leisure, mBt_appreciated_learn, mlocation_activity_bt;
    /**
     * Search type keys: loadData and GetPartyBriefInfoTask compare party_Search_Type with these to
     * pick the party or taste list type, and any other value leaves the result null, so nothing is
     * fetched.
     */
    private String mParty="PARTY",mTASTE="TASTE";
    /**
     * NULL is the literal text "null" and is treated like a blank location; the other two are the
     * extra keys used when opening the past-events screen.
     */
    protected static final String NULL = "null",PARTY_SEARCH_TYPE="party_Search_Type",MCITY="mCity";
    /**
     * ALL_CITY is the popup label that maps to an empty mCity, which means no city filter; FALSE
     * is passed as the last argument of every list request.
     */
    protected static final String ALL_CITY = "全部",FALSE="false";

    private LinearLayout mtitle_linearout, handle_others, mFloatLayout;
    private ImageView mImg_down_icon, mRedHouse;
    private View list_footer, list_header;
    private TextView mTv_text_header;

    /**
     * Rows of the latest first page; they are copied into partyBriefInfoList before the adapter
     * gets them.
     */
    private PartyBriefInfo[] mpartybriefinfo;
    private PartyBriefInfoListViewAdapter mPartyBriefInfoListViewAdapter;
    private LazyListView mlistview;
    /**
     * mCity is the filter sent with every request ("" for all cities). mLocationGps is the located
     * city. name feeds the popup with "全部" first, and name_ holds the four cities the button may
     * show from location.
     */
    private String party_Search_Type =null,mCity,mLocationGps,location_latitude,location_longitude, name[], name_[];
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams wmParams;
    private FrameLayout mFramelayout_title_list;
    private RotateAnimation animation, reverseAnimation;
    private PopupWindow popuWindow;
    private ListView mListview_popuwindow;

    private Button past_events;
    /**
     * One list instance is shared by the adapter and listHandler; searches clear and refill it,
     * and nothing reassigns it.
     */
    private ArrayList<PartyBriefInfo> partyBriefInfoList = new ArrayList<PartyBriefInfo>();
    private TextView tv_foot_more;
    private ProgressBar foot_progress;
    /**
     * page is the last page asked for, pages the page count from the first-page reply; num is a
     * parity counter for the arrow animations.
     */
    private int page, pages,num=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.party_brief_list);
        location_latitude = MasterWineApplication.getInstance().getlatitude();
        location_longitude = MasterWineApplication.getInstance().getlongitude();
        // Popup positions index into name, so its order must match what AddressAdapter shows.
        name = new String[] { "全部", "上海", "北京", "深圳", "广州" };
        name_ = new String[] { "上海", "北京", "深圳", "广州" };

        // 下拉图标向上动画
        animation = new RotateAnimation(0.0f, 180.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(250);
        animation.setFillAfter(true);
        // 动画向下动画
        reverseAnimation = new RotateAnimation(180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        reverseAnimation.setInterpolator(new LinearInterpolator());
        reverseAnimation.setDuration(200);
        reverseAnimation.setFillAfter(true);

        // initUI sets mCity from the location, and the first search below sends mCity, so initUI
        // must run before it.
        initUI();
        createFloatView();
        // The screen opens on the party segment.
        party_Search_Type = mParty;
        // 首先判断有没有网络链接
        if (!MasterWineApplication.getInstance().isNetworkConnected()) {
            Toast.makeText(this, R.string.network_not_connected, Toast.LENGTH_SHORT).show();
        } else {
            // Reports a view of page 1 of the list; it runs apart from the search and its result
            // is ignored.
            String url=Constant.BASTPATH_DADIAN+"?SHOW=actList&page=1";
            new PrintTask().execute(url);            
              new GetPartyBriefInfoTask(PartyListActivity.this,
              R.string.searching_party, R.string.searching_fail).execute(party_Search_Type,mCity);
        }
    }

    public void initUI() {
        mbackimageview = (ImageView) findViewById(R.id.back_imageview);
        mbackimageview.setVisibility(View.GONE);

        // The header is inflated once and reused by every popup built later; it shows the located
        // city as the first popup row.
        list_header = LayoutInflater.from(this).inflate(R.layout.text_header, null);
        mTv_text_header = (TextView) list_header.findViewById(R.id.tv_text_header);

        // popuwindow布局
        mFramelayout_title_list = (FrameLayout) findViewById(R.id.mFramelayout_title_list);

        // 品鉴会列表初始化，显示所有的品鉴会
        mlistview = (LazyListView) findViewById(R.id.ListView_PartyBriefInfo);
        mlistview.setFooterDividersEnabled(false);
        list_footer = getLayoutInflater().inflate(R.layout.listview_footer, null);
        tv_foot_more = (TextView) list_footer.findViewById(R.id.listview_foot_more); 
        foot_progress = (ProgressBar) list_footer.findViewById(R.id.listview_foot_progress);
        // The footer is added before any adapter is set; it carries the load-state text and the
        // progress spinner.
        mlistview.addFooterView(list_footer);
        mBt_at_leisure = (Button) findViewById(R.id.mBt_at_leisure);
        mBt_appreciated_learn = (Button) findViewById(R.id.mBt_appreciated_learn);
        mlocation_activity_bt = (Button) findViewById(R.id.mlocation_activity_bt);
        past_events = (Button) findViewById(R.id.past_events);
        mImg_down_icon = (ImageView) findViewById(R.id.mImg_down_icon_ac);
        mtitle_linearout=(LinearLayout) findViewById(R.id.mtitle_linearout);
        // 监听事件
        mBt_at_leisure.setOnClickListener(this);
        mBt_appreciated_learn.setOnClickListener(this);
        mLocationGps = MasterWineApplication.getInstance().getCity();
        mCity = mLocationGps;     
        // A blank location or the text "null" falls to the else branch, which clears the city
        // filter.
        if (StringUtils.isNotBlank(mLocationGps) && !NULL.equals(mLocationGps)) {
            // Longer names are cut to two characters: "上海市" gives "上海", which is in name_, so the
            // button shows it. "杭州市" gives "杭州", which is not, so the button shows "全部" while
            // mCity stays "杭州".
            if (mLocationGps.length() > 2) {
                try {
                    mCity = mLocationGps.subSequence(0, 2).toString();
                    for (int i = 0; i < name_.length; i++) {//只支持四个城市
                        if (name_[i].equals(mCity)) {
                            mlocation_activity_bt.setText(""+ mCity);
                             // Returning on the first match keeps that label; without it a later
                             // loop pass would overwrite "北京" with "全部".
                             return;
                        } else {
                            mlocation_activity_bt.setText(ALL_CITY);
                        }
                    }
                } catch (Exception e) {
                }

            } else {
                // Names of two characters or fewer are used as they are, without checking them
                // against name_.
                mlocation_activity_bt.setText(mLocationGps);
            }
        }else {
            mCity = "";
            mlocation_activity_bt.setText(ALL_CITY);
        }  
    }
    
    public void activity_listOnclick(View view) {
        // Each call builds a new popup view and window.
        initPopWindow();
        // The parity of num chooses the arrow animation; both animation methods also increment
        // num.
        num++;       
        if (num%2==0) {
            downIconRotateUpAnimation();
        } else {
            downIconRotateDownAnimation();           
        }
    }

    private OnClickListener mlocation_activityOnclick = new OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    // 向上箭头动画在popwindow弹不出来的时候
    private void downIconRotateUpAnimation() {
        num++;
        // Rotates the arrow from 0 to 180 degrees in 250 ms; fillAfter keeps it turned after the
        // animation ends.
        mImg_down_icon.startAnimation(animation);
    }

    // 箭头向下动画在popwindow不显示的时候
    private void downIconRotateDownAnimation() {
        num++;
        mImg_down_icon.startAnimation(reverseAnimation);
    }

    public void mFFWindowClick(View view) {
        // The null check makes a second tap harmless once the popup is gone, and clearing the
        // field lets the next tap build a new one.
        if (popuWindow != null) {
            popuWindow.dismiss();
            popuWindow = null;
            downIconRotateDownAnimation();
        }
    }

    // 添加底部脚 listfootView事件
    private void initFooterListView() {
        // Installed only when a search reports more than one page, and never removed, so a later
        // one-page search still reaches this listener.
        mlistview.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The event is forwarded first so LazyListView keeps its own scroll handling.
                mlistview.onScrollStateChanged(view, scrollState);
                // Covers a one-page result reaching a listener left from an earlier multi-page
                // search: no load is started, only the footer text is set.
                if(pages<=1){
                    // 加载完毕                   
                    foot_progress.setVisibility(View.GONE);
                    if(mPartyBriefInfoListViewAdapter.getCount() ==0){// 如果总数为0则显示空
                        mlistview.setTag(4);
                        tv_foot_more.setText(R.string.load_empty);
                    }else if(mPartyBriefInfoListViewAdapter.getCount() >0){
                        tv_foot_more.setText(R.string.load_full_activity);
                    }
                }else{              
               
                    boolean scrollEnd = false;
                    try {
                        // scrollEnd is true only when the footer is the last visible row; any
                        // exception here leaves it false, so no load starts.
                        if (view.getPositionForView(list_footer) == view.getLastVisiblePosition())
                            scrollEnd = true;
                    } catch (Exception e) {
                    }
                    // The view tag is an Integer set by this class; Util.toInt turns it back into
                    // the load state.
                    int lvDataState = Util.toInt(mlistview.getTag());
                    // While a page loads (tag 2) a scroll starts nothing. Tag 1 loads the next page;
                    // tag 3 (all loaded) goes past pages and shows the end and the past button.
                    if (scrollEnd && (lvDataState == 1 || lvDataState == 3)) {
                        // 加载更多
                        mlistview.setTag(2);
                        tv_foot_more.setText(R.string.loading_footer);
                        foot_progress.setVisibility(View.VISIBLE);
                        // 异步加载数据
                        page = page + 1;                          
                        if (page <= pages) {
                            loadData(page);
                        } else {
                            // The tag stays 2 on this path, so later scrolls start no further
                            // load.
                            mPartyBriefInfoListViewAdapter.notifyDataSetChanged();
                            tv_foot_more.setText(R.string.load_full_activity);
                            foot_progress.setVisibility(View.GONE);
                            past_events.setVisibility(View.VISIBLE);
                            past_events.setOnClickListener(past_eventsOnclick);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Forwarded so LazyListView sees every scroll position as well.
                mlistview.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
    }

   // 过往活动事件监听
    private OnClickListener past_eventsOnclick = new OnClickListener() {
        @Override
        public void onClick(View v) {
             Intent intent_pastEvents = new Intent(PartyListActivity.this,
            PartyPastListActivity.class);
             // The current city and search type go to the past-events screen under the MCITY and
             // PARTY_SEARCH_TYPE keys.
             intent_pastEvents.putExtra(MCITY, mCity);
             intent_pastEvents.putExtra(PARTY_SEARCH_TYPE, party_Search_Type);
            startActivity(intent_pastEvents);
            // Reports the past-events button click.
            String url_learn=Constant.BASTPATH_DADIAN+"?CLK=actList&butAction=lostListBut";
            new PrintTask().execute(url_learn);
        }
    };

    /**
     * Runs on the UI thread that created it, so loadData threads touch views and the shared list
     * only through these messages.
     */
    private Handler listHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.what carries the page number the server returned, or -1 when the page could not
            // be had. A page at or past pages means the last page is in. msg.arg1 is the page
            // asked for; one asked for before a new search set page back to 1 is dropped.
            if (msg.arg1 != page) {
                return;
            }
            if (msg.what >= 0) {// 成功了才更新数据
                // The page's rows are appended here, on the UI thread, just before the adapter
                // is told.
                partyBriefInfoList.addAll((ArrayList<PartyBriefInfo>) msg.obj);
                // With pages 3: a reply for page 3 gives what 3, so tag 3 ends loading; page 2
                // gives what 2, so tag 1 allows the next scroll load.
                if (msg.what >= pages) {
                    // 完全加载
                    mlistview.setTag(3);
                    mPartyBriefInfoListViewAdapter.notifyDataSetChanged();
                    tv_foot_more.setText(R.string.load_full_activity);
                } else if (msg.what < pages) {
                    // 尚未加载
                    mlistview.setTag(1);
                    mPartyBriefInfoListViewAdapter.notifyDataSetChanged();
                    tv_foot_more.setText(R.string.loading_footer);
                }
            } else if (msg.what == -1) {
                // 出错了
                page--;// the next scroll asks for the same page again
                mlistview.setTag(1);// 出现异常的时候要允许继续获取
                tv_foot_more.setText(R.string.load_error);
            }
            // 如果没有数据那么也显示空
            if (mPartyBriefInfoListViewAdapter.getCount() == 0) {
                // Tag 4 matches neither 1 nor 3, so the scroll listener starts no load while the
                // list is empty.
                mlistview.setTag(4);
                tv_foot_more.setText(R.string.load_empty);
            }
            // Runs for every message, including dropped-error and success cases, so the spinner
            // shown by loadData is hidden.
            foot_progress.setVisibility(View.GONE);
        }
    };

    /**
     * 加载第page页的数据
     */
    private void loadData(final int page) {// 加载过程不需要toast
        // Called on the UI thread by the scroll listener, which has already set tag 2 and advanced
        // the page field.
        foot_progress.setVisibility(View.VISIBLE);
        // A plain thread does the network call; its only way back to the views is listHandler.
        new Thread() {
            @Override
            public void run() {
                // msg.what stays -1, the handler's error branch, when no search type matches, the
                // call returns null or fails with a WSError.
                Message msg = new Message();
                msg.what = -1;
                // The parameter shadows the page field; arg1 records the page asked for, so
                // listHandler can drop a reply once a new search resets the field.
                msg.arg1 = page;
                try {             
                    PartyBriefInfo partyBriefInfo = null;
                    // party_Search_Type and mCity are read from the fields when the thread runs,
                    // so they carry the values current at that moment.
                    if(party_Search_Type!=null && party_Search_Type.equals(mParty)){
                        partyBriefInfo = MasterWineGet2ApiImpl.getActivityListType(page,mCity,
                                ListPartyTypeEnum_v2.party,FALSE);
                    }else if(party_Search_Type!=null && party_Search_Type.equals(mTASTE)){
                        partyBriefInfo = MasterWineGet2ApiImpl.getActivityListType(page,mCity,
                            MasterWineGet2ApiImpl.ListPartyTypeEnum_v2.taste,FALSE);
                    }
                   
                    ArrayList<PartyBriefInfo> partyBriefListMore = new ArrayList<PartyBriefInfo>();
                    if (partyBriefInfo != null) {
                        PartyBriefInfo[] partyBriefInfoArray = partyBriefInfo.getPartyBriefInfo();
                        // Copies the server's array into a new list handed over in msg.obj, so the
                        // worker never touches partyBriefInfoList.
                        for (int j = 0; j < partyBriefInfoArray.length; j++) {
                            partyBriefListMore.add(partyBriefInfoArray[j]);
                        }
                        // The rows go to listHandler, which appends them on the UI thread to the
                        // list the adapter holds.
                        msg.obj = partyBriefListMore;
                        msg.what = partyBriefInfo.getPage();// 返回当前页码
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // 出现异常
                    msg.what = -1;
                    msg.obj = e;
                } catch (WSError e) {
                    e.printStackTrace();
                }
                // Sent on every path, including failures, so listHandler always clears the
                // spinner.
                listHandler.sendMessage(msg);
            }
        }.start();
    }

    // 追寻活动及品鉴学习品鉴会以活动
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.mBt_at_leisure:// 追寻
            mtitle_linearout.setBackgroundResource(R.drawable.tab1);
            party_Search_Type = mParty;
            // The segment and the city are put into the tracking URL; mCity is "" when all cities
            // apply.
            String url=Constant.BASTPATH_DADIAN+"?CLK=actList&segment=聚会休闲&city="+mCity; 
            new PrintTask().execute(url);
            break;

        case R.id.mBt_appreciated_learn:// 学习
            mtitle_linearout.setBackgroundResource(R.drawable.tab2);
            party_Search_Type = mTASTE;
            String url_learn=Constant.BASTPATH_DADIAN+"?CLK=actList&segment=品鉴学习&city="+mCity;
            new PrintTask().execute(url_learn);
            break;
        }
        // Both button cases set a non-empty type, so each segment tap restarts the search from
        // page 1 with the current city.
        if (party_Search_Type != null && !"".equals(party_Search_Type) && !NULL.equals(party_Search_Type)) {
            new GetPartyBriefInfoTask(PartyListActivity.this, R.string.searching_party, R.string.searching_fail)
                    .execute(party_Search_Type,mCity);
        }
    }

    // 启动浮动红酒瓶
    private void createFloatView() {
        wmParams = new WindowManager.LayoutParams();
        mWindowManager = getWindowManager();
        wmParams.format = PixelFormat.RGBA_8888;
        // Not focusable, so the floating view does not take key focus from the activity.
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // 调整悬浮窗口至左上角
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;
        wmParams.x = 10;
        wmParams.y = 0;
        wmParams.width = LayoutParams.WRAP_CONTENT;
        wmParams.height = LayoutParams.WRAP_CONTENT;

        mFloatLayout = (LinearLayout) LayoutInflater.from(getApplication()).inflate(
                R.layout.floating_red_house_list, null);
        // The floating view is attached to this activity's window manager and is removed in the
        // click handler below, or in onDestroy when the list closes another way.
        mWindowManager.addView(mFloatLayout, wmParams);
        mRedHouse = (ImageView) mFloatLayout.findViewById(R.id.draw_manu_button);
        // 浮动布局测量
        mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // 红酒瓶点击
        mRedHouse.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWindowManager != null) {
                    // Removed before finish; onDestroy then finds no parent and skips a second
                    // removal.
                    mWindowManager.removeView(mFloatLayout);
                }
                finish();
            }
        });
        mRedHouse.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // The parent check keeps onDestroy from removing the view a second time after the tap
        // handler has already done so.
        if (mFloatLayout.getParent() != null) {
            mWindowManager.removeView(mFloatLayout);
        }
        super.onDestroy();
    }

    // popwindows 集成会员区域列表
    private void initPopWindow() {
        // A new content view is inflated each time, but list_header is the same view every time.
        View pull_downview = LayoutInflater.from(this).inflate(R.layout.activity_popuwindow, null);
        mListview_popuwindow = (ListView) pull_downview.findViewById(R.id.mListview_activity);
        handle_others = (LinearLayout) pull_downview.findViewById(R.id.handle_others);

        if (StringUtils.isNotBlank(mLocationGps) && !NULL.equals(mLocationGps)) {
            mTv_text_header.setText("" + mLocationGps);
            // The header takes position 0 and moves each city down by one row, which the item
            // handler allows for with position - 1.
            mListview_popuwindow.addHeaderView(list_header);
        }
        // 处理其它区域
        handle_others.setOnClickListener(handle_othersOnclick);
        // The popup rows come from name, so "全部" is the first city row.
        AddressAdapter mAddressAdapter = new AddressAdapter(PartyListActivity.this, name);
        mListview_popuwindow.setAdapter(mAddressAdapter);
        // 创建PopupWindow
        popuWindow = new PopupWindow(PartyListActivity.this);
        // Focusable, with a background drawable and outside touch enabled, so the popup takes
        // input and touches outside it can close it.
        popuWindow.setFocusable(true);
        popuWindow.setContentView(pull_downview);
        ColorDrawable cd = new ColorDrawable(0x0000);
        popuWindow.setBackgroundDrawable(cd);
        popuWindow.setOutsideTouchable(true);
        popuWindow.setWidth(LayoutParams.MATCH_PARENT);
        popuWindow.setHeight(LayoutParams.MATCH_PARENT);
        // Shown below the title frame, offset by 9 pixels on each axis.
        popuWindow.showAsDropDown(mFramelayout_title_list, 9, 9);// 适合加载这个窗口区域中

        mListview_popuwindow.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                String str = null;
                if (StringUtils.isNotBlank(mLocationGps) && !NULL.equals(mLocationGps)) {// 如果定位不为空
                    // The header row applies the located city, cut to two characters as in initUI
                    // but without the name_ check.
                    if (view == list_header) {
                        if (mLocationGps.length() > 2) {
                            try {
                                mCity = mLocationGps.subSequence(0, 2).toString();
                                mlocation_activity_bt.setText("" + mCity);
                            } catch (Exception e) {
                            }
                        } else {
                            mCity = mLocationGps;
                            mlocation_activity_bt.setText(mLocationGps);
                        }
                          downIconRotateDownAnimation();
                          // Dismissed and cleared before the new search starts, so mFFWindowClick
                          // later finds no popup.
                          popuWindow.dismiss();
                          popuWindow = null;

                        new GetPartyBriefInfoTask(PartyListActivity.this, R.string.searching_party,
                                R.string.searching_fail).execute(party_Search_Type,mCity);

                    } else {
                        // With the header present, position 2 gives name[1], "上海"; position 1
                        // gives "全部", which clears the filter.
                        str = name[position - 1];// list_header占用第一个位置
                        if (str.equals(ALL_CITY)) {
                            mCity = "";
                        } else {
                            mCity = str;
                        }
                        Log.e(TAG, "mCity  = " +mCity);
                        mlocation_activity_bt.setText(str);
                        popuWindow.dismiss();
                        downIconRotateDownAnimation();
                        popuWindow = null;
                        new GetPartyBriefInfoTask(PartyListActivity.this, R.string.searching_party,
                                R.string.searching_fail).execute(party_Search_Type,mCity);
                    }
                } else {// 定位为空(通过点击列表获取)
                    // Without a header, positions index name directly: position 0 is "全部", so
                    // mCity becomes "".
                    str = name[position];
                    if (str.equals(ALL_CITY)) {
                            mCity = "";
                    } else {
                            mCity = str;
                    }
                    mlocation_activity_bt.setText(str);
                    popuWindow.dismiss();
                    popuWindow = null;
                    downIconRotateDownAnimation();

                    // Every popup choice restarts the search with the current segment type.
                    new GetPartyBriefInfoTask(PartyListActivity.this, R.string.searching_party,
                            R.string.searching_fail).execute(party_Search_Type,mCity);
                }
            }
        });
    }

    private OnClickListener handle_othersOnclick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Closes the popup and turns the arrow back down; the field keeps its reference.
            if (popuWindow != null) {
                popuWindow.dismiss();
                downIconRotateDownAnimation();
            }
        }
    };

    // 根据归属城市选择品鉴会
    /**
     * 异步加载品鉴会列表
     */
    private class GetPartyBriefInfoTask extends LoadingDialog<String, PartyBriefInfo> {
        public GetPartyBriefInfoTask(Activity activity, int loadingMsg, int failMsg) {
            // The base class takes the activity and the ids of the loading and failure messages.
            super(activity, loadingMsg, failMsg);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public PartyBriefInfo doInBackground(String... params) {
            PartyBriefInfo partyBriefInfo = null;
            // params[0] is the search type; the city comes from the mCity field, not from
            // params[1].
            String party_search_type_=params[0];
            try {// 每次都从第一页初始化
                // Resetting page here makes listHandler drop replies to loadData requests still
                // running; those always asked for page 2 or more, so they no longer match page.
                page = 1;
                if(party_search_type_!=null&&party_search_type_.equals(mParty)){
                    partyBriefInfo = MasterWineGet2ApiImpl.getActivityListType(page,mCity,
                            ListPartyTypeEnum_v2.party,FALSE);
                }else if(party_search_type_!=null&&party_search_type_.equals(mTASTE)){
                    partyBriefInfo = MasterWineGet2ApiImpl.getActivityListType(page,mCity,
                        MasterWineGet2ApiImpl.ListPartyTypeEnum_v2.taste,FALSE);
                }               
                if(partyBriefInfo!=null){
                    // pages changes only when a reply arrives; a null result keeps the old count.
                    pages = partyBriefInfo.getPages();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (WSError e) {
                // A WSError goes to the base class through publishProgress, and the method returns
                // null.
                publishProgress(e);
            }
            return partyBriefInfo;
        }

        @Override
        public void doStuffWithResult(PartyBriefInfo array_party_brief_info) {
            // A null result leaves the list, adapter and footer as they were.
            if (null != array_party_brief_info) {
                mpartybriefinfo = array_party_brief_info.getPartyBriefInfo();// 获取品鉴会列表
                // The shared list is cleared and refilled in place so listHandler keeps appending
                // to the same instance the new adapter is given.
                if (partyBriefInfoList != null && partyBriefInfoList.size() > 0) {// 先清空后添加
                    // Cleared rather than replaced, so the field, the new adapter and listHandler
                    // keep the same instance.
                    partyBriefInfoList.clear();
                }
                for (int i = 0; i < mpartybriefinfo.length; i++) {
                    partyBriefInfoList.add(mpartybriefinfo[i]);
                }
                // A new adapter is built for each search and is given the current search type.
                mPartyBriefInfoListViewAdapter = new PartyBriefInfoListViewAdapter(PartyListActivity.this,party_Search_Type);
                mPartyBriefInfoListViewAdapter.setList(partyBriefInfoList);
                mlistview.setAdapter(mPartyBriefInfoListViewAdapter);
                mPartyBriefInfoListViewAdapter.setListView(mlistview);

                // With a single page no scroll listener is set up, and the footer text reports the
                // final state at once.
                if (pages <= 1) {// 加载完毕，不需要拖动加载事件
                    if(mPartyBriefInfoListViewAdapter.getCount() == 0){// 如果总数为0则显示空
                        foot_progress.setVisibility(View.GONE);
                        tv_foot_more.setText(R.string.load_no_activity);
                    }else{
                        foot_progress.setVisibility(View.GONE);
                        tv_foot_more.setText(R.string.load_full_activity);
                    }
                    // The past-events button is shown here at once; with more pages it shows only
                    // after scrolling past the last page.
                    past_events.setVisibility(View.VISIBLE);
                    past_events.setOnClickListener(past_eventsOnclick);
                } else {
                    // With more than one page, the scroll listener is installed, and it replaces
                    // any listener set by an earlier search. Tag 1: the next page may load.
                    mlistview.setTag(1);
                    list_footer.setVisibility(View.VISIBLE);
                    initFooterListView();
                }
                // 点击监听事件
                mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                        // The footer is excluded; the list has no header view, so position indexes
                        // the adapter directly.
                        if (view != list_footer) {// 除之外执行点击事件
                            PartyBriefInfo party_select_brief_info = (PartyBriefInfo) mPartyBriefInfoListViewAdapter.getItem(position);
                            Intent mPartyInfoIntent = new Intent(PartyListActivity.this, PartyInfoActivity.class);
                            mPartyInfoIntent.putExtra("PARTY_ID", party_select_brief_info.getId());
                            startActivity(mPartyInfoIntent);
                            // Reports the row position and the event id of the tapped item.
                            String url_learn=Constant.BASTPATH_DADIAN+"?CLK=actList&itemNum="+position+"&actListId="+party_select_brief_info.getId();
                            new PrintTask().execute(url_learn);  
                        }
                    }
                });
            }
        }
    }
  // 更新点击次数接口
    class PrintTask extends AsyncTask<String, String, Void> {
        
        @Override
        protected void onPreExecute() {
          super.onPreExecute() ;
        }
        
        @Override
        protected Void doInBackground(String... params) {          
            // The reply is ignored; a WSError is dropped without any message to the user.
            try {
                String url=params[0];
                MasterWineGet2ApiImpl.getFeedBack_DaDian(url);
            }  catch (JSONException e) {
                e.printStackTrace();
            } catch (WSError e) {                
            } 
            // No result is returned, and onPostExecute does nothing with it.
            return null;
        }
        
        @Override
        protected void onPostExecute(Void result) {
            
        }
      }
}
