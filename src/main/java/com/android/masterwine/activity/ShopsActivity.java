/*
 * Main screen that lists either recommendations or nearby shops of a chosen type, and hosts the
 * sliding navigation drawer, a floating button that opens it, and location lookup.
 * setShopTypeAndUpDateUI records the mode in Shop_Type and starts GetShopTypeTask_v2, which
 * fetches page 1 and fills the list for that mode; scrolling to the footer then calls loadData for
 * later pages, whose results come back through listHandler. The fields page, pages and shopType
 * are set by the first-page task and shared by both lists and by loadData, while each list's tag
 * (1 more to load, 2 loading, 3 all loaded, 4 empty) decides whether a further load may start. A
 * background location thread posts fixes to mHandler, which stores coordinates and address in the
 * application object for the next load. Most user actions also send a tracking URL through
 * PrintTask.
 */
package com.android.masterwine.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.android.masterwine.BaseActivity;
import com.android.masterwine.MasterWineApplication;
import com.android.masterwine.R;
import com.android.masterwine.adapter.ShopInfoListViewAdapter;
import com.android.masterwine.adapter.ShopRecommandAdapter;
import com.android.masterwine.netapi.ShopInfo;
import com.android.masterwine.netapi.WSError;
import com.android.masterwine.netapi.impl.MasterWineGet2ApiImpl;
import com.android.masterwine.netapi.util.Constant;
import com.android.masterwine.netapi.util.SharePreferenceUtil;
import com.android.masterwine.util.MasterWineHttpClient_V2;
import com.android.masterwine.util.Util;
import com.android.masterwine.widget.LazyListView;
import com.android.masterwine.widget.MultiDirectionSlidingDrawer;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;

import mobi.beldara.bean.recommend.RecommendInfo;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopsActivity extends BaseActivity implements View.OnClickListener  {

	private static final String TAG = "ShopsActivity";
	private Context mcontext;
	private RotateAnimation animation;
	private RotateAnimation reverseAnimation;
	private Button bt_inshop;
	private Button bt_user;
	private ImageView img_setting;
	private ImageView wine_100Btn;
	private Button bt_where;
	private Button bt_linear_activities;
	private Button bt_linear_top;
	private RelativeLayout circlemenu;
	private TextView mlocationtext;
	private MultiDirectionSlidingDrawer mDrawer;
	private ImageView mbackimageview;
	private LinearLayout tip_close;
	private FrameLayout tip_window;
	private LazyListView mlistview;
	private LazyListView mlistview02;
	private ImageView mDownIconimageview;
	private FrameLayout mtitle_framelayout;
	private TextView mtitletext;
	private ProgressDialog mDialog;
	/**
	 * Last shop array shown in a shop mode, also handed to the application object by
	 * onPostExecute.
	 */
	private ShopInfo[] mcurrent_shops_info_array;
	// 主类型
	protected static final int MAIN_TYPE_WHERETODRINK = 1;
	protected static final int MAIN_TYPE_RECOMMAND = 2;
	protected static final int MAIN_TYPE_WHERETOBUY = 3;
	/**
	 * Sub-types of the drink and buy modes; each is stored in Shop_Type just like a main mode and
	 * sent to the server as its decimal string, e.g. TYPE_MARKET becomes "65".
	 */
	protected static final int TYPE_RESTAURANT = 22;		// 餐厅
	protected static final int TYPE_WINE_BAR = 580;		// 葡萄酒吧
	protected static final int TYPE_MARKET = 65;			// 超市
	protected static final int TYPE_STORE = 1324;			// 专卖店
	/**
	 * An address containing this text sends the drink button to DrinkToWhereListActivity instead
	 * of loading the drink list in place.
	 */
	private static final String SHANG_HAI = "上海";
	/**
	 * Message code for mHandler to open the drawer; location fixes use 4002 on the same handler,
	 * so the two codes must stay distinct.
	 */
	private final int OPEN_THE_DRAWER = 1;
	/**
	 * Title string resource chosen by setShopTypeAndUpDateUI for the current mode.
	 */
	private int R_string_nearby_shop = 0;
	private int R_string_searching_the_shop = 0;
	/**
	 * Current mode or sub-type; set before each first-page load and compared with msg.arg1 in
	 * listHandler to drop pages asked for under an earlier mode.
	 */
	private int Shop_Type = 0;
	/**
	 * True until the first setShopTypeAndUpDateUI call, which then swaps in the generic loading
	 * string.
	 */
	private boolean DrawerInitialRun = true;
	private int party_id;
	private int recommend_detail_id;
	/**
	 * Created on the location thread in baidulocate; stopped after the first fix that yields an
	 * address, and again in onDestroy if still running.
	 */
	private LocationClient mLocationClient = null;   
	public static final String Y = "y";  
	public static final String N = "n";
	/**
	 * Preference key whose blank value marks the first launch, when the drawer is opened once by
	 * itself.
	 */
	private static final String APP_FIRST ="app_fist";
	/**
	 * One footer view is added to both lists; its text and progress bar report the paging state of
	 * whichever list is visible.
	 */
	private View list_footer;
	private ProgressBar foot_progress;
	private TextView tv_foot_more;
	/**
	 * Paging state shared by both lists: page is the last page asked for, reset to 1 by
	 * GetShopTypeTask_v2, and pages is the total that task read from the server.
	 */
	private int page = 1;
	private int pages;
	private String app_first_one;
	private WindowManager mWindowManager;
	private WindowManager.LayoutParams wmParams;
	private LinearLayout mFloatLayout;
	private ImageView mRedHouse;
	/**
	 * Type id as a string, written by GetShopTypeTask_v2 on its worker thread and reused by
	 * loadData so that later pages ask for the same type.
	 */
	private String shopType;
	/**
	 * Backing lists handed to the adapters by setList; later pages are appended to them and the
	 * adapter notified, so the same list objects must be kept rather than replaced.
	 */
	private ArrayList<ShopInfo> shopInfoList = new ArrayList<ShopInfo>();
	private ArrayList<RecommendInfo> recommendInfoInfoList= new ArrayList<RecommendInfo>();
	private ShopInfoListViewAdapter mShopInfoListViewAdapter;
	private ShopRecommandAdapter mRecommendAdapter_login;
	/**
	 * Coordinates copied from the application object in setShopTypeAndUpDateUI and reused by
	 * loadData for every later page.
	 */
	private String location_latitude;
	private String location_longitude;
	/**
	 * The running loadData thread, kept so onPause can interrupt it.
	 */
	private Thread threadCurrent;
	
	/**
	 * Builds the screen, which already starts the first recommendation load and location lookup,
	 * then handles push extras and the update check.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mcontext = this;
		app_first_one = SharePreferenceUtil.getStringValueByKey(APP_FIRST);
		init_ui_element();
		noticPushCheck();
		apkCheckAndUpdate();
		//第一次加载需要显示一下
		if(StringUtils.isBlank(app_first_one)){
			// On first launch the drawer opens after 1200 ms through mHandler; the key is written
			// at once, so later launches skip this even if the drawer never opened.
			Message msg = new Message();
			msg.what = OPEN_THE_DRAWER;
			mHandler.sendMessageDelayed(msg, 1200);
			SharePreferenceUtil.putPair(APP_FIRST, "1");
		}
	}

	/**
	 * 检测是否是推送的活动,参与活动
	 */
	public void noticPushCheck(){
		// getInt returns 0 for a missing key, so 0 means no target; when both ids are present,
		// both activities are started, the party screen first.
		Intent intent_detail_name = getIntent();
		Bundle bundle = intent_detail_name.getExtras();
		if (bundle != null){
			 party_id = bundle.getInt("PARTY_ID");

			 recommend_detail_id = bundle.getInt("recommend_detail_id");
			 Log.e(TAG ,"recommend_detail_id =1 " + recommend_detail_id);
			if (party_id != 0) {
				Intent i = new Intent(mcontext, PartyInfoActivity.class);
				i.putExtra("PARTY_ID", party_id);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mcontext.startActivity(i);
			}
			if (recommend_detail_id != 0 ){
				Intent i2 = new Intent(mcontext,RecommendDetailActivity.class);
				Bundle bundlDetail = new Bundle();
				bundlDetail.putInt("id", recommend_detail_id);
				i2.putExtras(bundlDetail);
				i2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mcontext.startActivity(i2);
			}
		}
	}
	/**
	 * 开机界面
	 */
	private void init_ui_element() {
		setContentView(R.layout.shop);
		mtitletext = (TextView) findViewById(R.id.title_text);
		mtitle_framelayout = (FrameLayout) findViewById(R.id.title_framelayout);
		mDownIconimageview = (ImageView) findViewById(R.id.downicon_imageview);
		mlistview = (LazyListView) findViewById(R.id.ListView01);
		mlistview02 = (LazyListView) findViewById(R.id.listView02);
		list_footer = getLayoutInflater().inflate(R.layout.listview_footer, null);
		tv_foot_more = (TextView) list_footer.findViewById(R.id.listview_foot_more);
		foot_progress = (ProgressBar) list_footer.findViewById(R.id.listview_foot_progress);
		mlistview.addFooterView(list_footer);			// 设置列表底部视图
		// Both lists share this footer; the scroll listeners and listHandler change its text for
		// whichever list is in use, and only one list is visible at a time.
		mlistview02.addFooterView(list_footer);
		mlocationtext = (TextView) findViewById(R.id.location_text);
		mShopInfoListViewAdapter = new ShopInfoListViewAdapter(this);
		mRecommendAdapter_login = new ShopRecommandAdapter(this);
		mbackimageview = (ImageView) findViewById(R.id.back_imageview);
		mbackimageview.setVisibility(View.GONE);
		mDrawer = (MultiDirectionSlidingDrawer)findViewById(R.id.drawer);
		tip_window = (FrameLayout) findViewById(R.id.tip_window);
		tip_close = (LinearLayout) findViewById(R.id.tip_close);
		wine_100Btn = (ImageView) findViewById(R.id.wine_100Btn);
		img_setting = (ImageView) findViewById(R.id.shop_img_setting);
		img_setting.setOnClickListener(imgSetOnclick);
		bt_linear_activities = (Button) findViewById(R.id.bt_linear_activities);
		bt_linear_top = (Button) findViewById(R.id.bt_linear_top);
		circlemenu = (RelativeLayout) findViewById(R.id.circlemenu);
		bt_inshop = (Button) findViewById(R.id.bt_inshop);
		bt_user = (Button) findViewById(R.id.bt_user);
		bt_where = (Button) findViewById(R.id.bt_where);
		bt_where.setOnClickListener(this);
		bt_user.setOnClickListener(this);
		bt_inshop.setOnClickListener(this);
		bt_linear_top.setOnClickListener(this);
		bt_linear_activities.setOnClickListener(this);
		
		wine_100Btn.setOnClickListener(wineClickListener);
		// 向上动画
		animation = new RotateAnimation(0.0f , 180.0f ,
				Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
		// Up and down rotations of the title arrow; fillAfter keeps the arrow where the animation
		// ended, so opening the type dialog turns it 180 degrees and closing turns it back.
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(250);
		animation.setFillAfter(true); // 设置保持动画最后的状态
		// 向下动画
		reverseAnimation = new RotateAnimation(180.0f , 0.0f ,
				Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
		reverseAnimation.setInterpolator(new LinearInterpolator());
		reverseAnimation.setDuration(200);
		reverseAnimation.setFillAfter(true); // 设置保持动画最后的状态
		
		tip_close.setOnClickListener(new View.OnClickListener() {
	
			@Override
			public void onClick(View v) {
				tip_window.setVisibility(View.INVISIBLE);
			}
		});

		// Closing the drawer shows the floating button again and re-enables the title, which opens
		// the type dialog; opening does the reverse and shows the tip window. Both report the
		// state through PrintTask.
		mDrawer.setOnDrawerCloseListener(new MultiDirectionSlidingDrawer.OnDrawerCloseListener() {
			@Override
			public void onDrawerClosed() {
				mRedHouse.setVisibility(View.VISIBLE);
				mtitle_framelayout.setEnabled(true);
				mDrawer.setFocusable(true);
				
				String url = Constant.BASTPATH_DADIAN + "?SHOW=navi&state=colse";
				new PrintTask().execute(url);
			}
		});
        
        mDrawer.setOnDrawerOpenListener(new MultiDirectionSlidingDrawer.OnDrawerOpenListener() {

			@Override
			public void onDrawerOpened() {
				mRedHouse.setVisibility(View.GONE);
				tip_window.setVisibility(View.VISIBLE);
				mtitle_framelayout.setEnabled(false);
				mDrawer.setFocusable(false);
				
				String url = Constant.BASTPATH_DADIAN + "?SHOW=navi&state=open";
				new PrintTask().execute(url);
			}
        });
        // 选择想要去的地方
        mtitle_framelayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Recommend mode has only one choice, so a title click does nothing there.
				if (Shop_Type != MAIN_TYPE_RECOMMAND)
					dialog_select_shop_type();
			}
		});
        // The floating button is created here, before any drawer event can fire, since both drawer
        // listeners use mRedHouse.
        createFloatView();
        mlocationtext.setVisibility(View.VISIBLE);
		String i_address = MasterWineApplication.getInstance().getaddress();
		// An address of one space, the text "null" or an empty string counts as not located yet,
		// and the label shows the locating text.
		if (i_address.equals(" ") || i_address.equals ("null")||i_address.length()==0) {
			mlocationtext.setText(R.string.locating);
		} else {
			mlocationtext.setText(getString(R.string.position) + MasterWineApplication.getInstance().getaddress());
		}
		// 开机进来推荐的餐厅
		setShopTypeAndUpDateUI(MAIN_TYPE_RECOMMAND);
       //开机后发送个latlon
		baidulocate();
	}
	/**
	 * 侧滑菜单按钮点击
	 */
	@Override
	public void onClick(View v) {
		// Each button sets the wheel background, then either switches mode in place or starts
		// another screen, and sends a tracking URL naming the button.
		switch (v.getId()) {
			case R.id.bt_linear_top://前往喝
				String address = MasterWineApplication.getInstance().getaddress();
				circlemenu.setBackgroundResource(R.drawable.circlemenu_wheretodrink);
				// A known address in Shanghai opens the dedicated list screen; any other or
				// missing address closes the drawer and loads the drink mode here.
				if(StringUtils.isNotBlank(address) && !"null".equals(address) && address.contains(SHANG_HAI)) {
					Intent mPartyIntentWhere = new Intent(this, DrinkToWhereListActivity.class);
					startActivity(mPartyIntentWhere);
				} else {
					mDrawer.animateClose();			// 关闭侧滑面板
					setShopTypeAndUpDateUI(MAIN_TYPE_WHERETODRINK);
				}
				String url = Constant.BASTPATH_DADIAN + "?CLK=navi&butAction=W2D";
				new PrintTask().execute(url);
				break;
			case R.id.bt_inshop:
				circlemenu.setBackgroundResource(R.drawable.circlemenu_inrestaurant);
				mDrawer.animateClose();			// 关闭侧滑面板
				setShopTypeAndUpDateUI(MAIN_TYPE_RECOMMAND);
				String url_recommend = Constant.BASTPATH_DADIAN + "?CLK=navi&butAction=recommend";
				new PrintTask().execute(url_recommend);
				break;
			case R.id.bt_user:
				circlemenu.setBackgroundResource(R.drawable.circlemenu_bg);
				Intent mPartyUserIntent = new Intent(this, UserInfoActivity.class);
				startActivity(mPartyUserIntent);
				
				String url_user = Constant.BASTPATH_DADIAN + "?CLK=navi&butAction=Me";
				new PrintTask().execute(url_user);
				break;
			case R.id.bt_where:
				circlemenu.setBackgroundResource(R.drawable.circlemanu_wheretobuy);
				mDrawer.animateClose();			// 关闭侧滑面板
				setShopTypeAndUpDateUI(MAIN_TYPE_WHERETOBUY);
				
				String url_where = Constant.BASTPATH_DADIAN + "?CLK=navi&butAction=W2B";
				new PrintTask().execute(url_where);
				break;
			case R.id.bt_linear_activities:
				circlemenu.setBackgroundResource(R.drawable.circlemanu_party);
				Intent mPartyIntent = new Intent(this, PartyListActivity.class);
				startActivity(mPartyIntent);
				
				String url_Promo = Constant.BASTPATH_DADIAN + "?CLK=navi&butAction=Promo";
				new PrintTask().execute(url_Promo);
				break;
			default:
				break;
		}
	}
	
	public void aysncDatat(){
		String url = "/mobile/rec/all?"+"page=1";
		MasterWineHttpClient_V2.get(url, null, new JsonHttpResponseHandler() {
			protected void handleMessage(android.os.Message message) {
				super.handleMessage(message);
			};
			public void onSuccess(JSONObject timeline) {
				try {
					com.alibaba.fastjson.JSONObject  dataJson = JSON.parseObject(timeline.toString());
					com.alibaba.fastjson.JSONObject  reinfo = dataJson.getJSONObject("data");
					try {
						Integer pages =reinfo.getInteger("pages");
						Integer page= reinfo.getInteger("page");
						JSONArray recommendArray = reinfo.getJSONArray("rows");
						List<RecommendInfo> recommendList = JSON.parseArray(recommendArray.toString(), RecommendInfo.class);
						ShopInfo shopListvo = new ShopInfo();
						shopListvo.setRecommendInfoList(recommendList);
						shopListvo.setPage(page);
						shopListvo.setPages(pages);
						Log.e(TAG ,"======pages=====>"+pages);
					} catch (Exception e) {
						e.printStackTrace();
					}
			    } catch (Exception e) {
					
				}
			}
		});
	}

	private void initFooterListView() {
		// LazyListView's own scroll handlers are called first, then the paging logic for the shop
		// list runs.
		mlistview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				mlistview.onScrollStateChanged(view, scrollState);
				// With one page or none, nothing more can load: the footer shows empty with tag 4,
				// or all loaded.
				if (pages <= 1) {
					foot_progress.setVisibility(View.GONE);
					if (mShopInfoListViewAdapter.getCount() == 0) {
						mlistview.setTag(4); // 设置不需要Footer
						tv_foot_more.setText(R.string.load_empty);
					} else if (mShopInfoListViewAdapter.getCount() > 0) {
						tv_foot_more.setText(R.string.load_full);
					}
				} else {
					// The list is at its end when the footer is the last visible row; an exception
					// from the lookup counts as not at the end.
					boolean scrollEnd = false;
					try {
						if (view.getPositionForView(list_footer) == view.getLastVisiblePosition())
							scrollEnd = true;
					} catch (Exception e) {
						scrollEnd = false;
					}
					int lvDataState = Util.toInt(mlistview.getTag());
					if (scrollEnd && lvDataState == 1) { // 滑动到底部时的处理
						// Only a list tagged 1 (more to load) starts a load, and tag 2 (loading)
						// holds off the next scroll states until listHandler has the page.
						mlistview.setTag(2);
						// Worked case: the task sets page = 1 and pages = 3; the first scroll to
						// the end makes page 2 and loads it, listHandler sets tag 1 because 2 < 3;
						// the next makes page 3, and listHandler then sets tag 3, so no further
						// load starts.
						page++;
						if (page <= pages) { // Load more date
							tv_foot_more.setText(R.string.loading_footer);
							foot_progress.setVisibility(View.VISIBLE);
							loadData(page);
						} else { 		// 已经加载完全部的数据
							// page is now above pages and the tag stays 2, so this list starts no
							// more loads until a new first page resets both.
							foot_progress.setVisibility(View.GONE);
							tv_foot_more.setText(R.string.load_full);
						}
					}
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				mlistview.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		});
	}
	
	/**
	 * Same paging logic as initFooterListView for the recommendation list, with the recommend
	 * colour for the end text and a tracking URL for each page asked for.
	 */
	private void initFooterListView02() {
		mlistview02.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				mlistview02.onScrollStateChanged(view, scrollState);
				if (pages <= 1) {
					foot_progress.setVisibility(View.GONE);
					if (mRecommendAdapter_login.getCount() == 0) {
						mlistview02.setTag(4); // 设置不需要Footer
						tv_foot_more.setText(R.string.load_empty);
					} else if (mRecommendAdapter_login.getCount() > 0) {
						tv_foot_more.setText(R.string.load_full);
						tv_foot_more.setTextColor(getResources().getColor(R.color.recommend_date));
					}
				} else {
					boolean scrollEnd = false;
					try {
						if (view.getPositionForView(list_footer) == view.getLastVisiblePosition())
							scrollEnd = true;
					} catch (Exception e) {
						scrollEnd = false;
					}
					int lvDataState = Util.toInt(mlistview02.getTag());
					if (scrollEnd && lvDataState == 1) { // 滑动到底部时的处理
						mlistview02.setTag(2);
						page++;
						if (page <= pages) { 		// Load more date
							tv_foot_more.setText(R.string.loading_footer);
							foot_progress.setVisibility(View.VISIBLE);
							loadData(page);
							String url = Constant.BASTPATH_DADIAN + "?SHOW=recList&page=" + page;
							new PrintTask().execute(url);
						} else { 		// 已经加载完全部的数据
							foot_progress.setVisibility(View.GONE);
							tv_foot_more.setText(R.string.load_full);
							tv_foot_more.setTextColor(getResources().getColor(R.color.recommend_date));
						}
						
					}
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				mlistview02.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		});
	}
	
	// 滚动加载更多
	private void loadData(final int page) {
		foot_progress.setVisibility(View.VISIBLE);
		// The next page is fetched off the UI thread. The result goes to listHandler with msg.what
		// set to the loaded page number, or -1 and the exception on failure, and msg.arg1 set to
		// the type the page was asked for.
		final int type = Shop_Type;
		threadCurrent = new Thread() {
			public void run() {
				Message msg = new Message();
				msg.arg1 = type;
				MasterWineGet2ApiImpl server = new MasterWineGet2ApiImpl();
				ArrayList<ShopInfo> shopInfoListMore = new ArrayList<ShopInfo>();
				ShopInfo[] array_shops_info2 = null;
				try {
					// shopType and the coordinates are read from fields when the thread runs, so
					// they are the ones used by the last first-page load.
					ShopInfo shopInfo = server.main_getShopsWhereToDrink(page, location_latitude, location_longitude, shopType);
					// A shop page is copied out of its array into a list; a null array throws
					// here, and the catch below turns that into what = -1.
					if(type != MAIN_TYPE_RECOMMAND){
						array_shops_info2 = shopInfo.getShopInfoArray();
						for (int j = 0; j < array_shops_info2.length; j++) {
							shopInfoListMore.add(array_shops_info2[j]);
						}
						msg.what = shopInfo.getPage();
						msg.obj = shopInfoListMore;
					}else{
						ArrayList<RecommendInfo> recommendInfoListMore = (ArrayList<RecommendInfo>) shopInfo.getRecommendInfoList();
						
						msg.what = shopInfo.getPage();
						msg.obj = recommendInfoListMore;
					}
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				} catch (WSError e) {
					
					// Reachable only because WSError is not a subclass of Exception; the compiler
					// rejects a catch for a subclass placed after its superclass.
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				// Sent on success and on failure, so the handler always clears the loading state
				// of the footer.
				listHandler.sendMessage(msg);
			}
		};
		threadCurrent.start();
	}

	private ImageView.OnClickListener imgSetOnclick = new ImageView.OnClickListener() {

		@Override
		public void onClick(View v) {
			startActivity(new Intent(ShopsActivity.this, SetActivity.class));

			String url = Constant.BASTPATH_DADIAN + "?CLK=navi&butAction=Info";
			new PrintTask().execute(url);

		}
	};

	private View.OnClickListener wineClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			startActivity(new Intent(ShopsActivity.this, Wine100Activity.class));
			String url = Constant.BASTPATH_DADIAN + "?CLK=navi&butAction=W100";
			new PrintTask().execute(url);
		}
	};

	/**
	 * Footer clicks are ignored; a row opens the wines of that shop, passing both the ShopInfo and
	 * its id.
	 */
	private AdapterView.OnItemClickListener mlistviewItem = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				if (view == list_footer) {
	
				} else {
					ShopInfo shop_select_info = (ShopInfo) mShopInfoListViewAdapter.getItem(i);
					Intent mWinesInTheShopIntent = new Intent(ShopsActivity.this, WinesInTheShopActivity.class);
					mWinesInTheShopIntent.putExtra("SHOP_INFO", shop_select_info);
					mWinesInTheShopIntent.putExtra("SHOP_ID", shop_select_info.getId());	
					startActivity(mWinesInTheShopIntent);
				}
			}
	};
	/**
	 * Opens the tapped recommendation and reports its list position and id.
	 */
	private AdapterView.OnItemClickListener mlistview02Item = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
			if (view == list_footer) {
			} else {
				RecommendInfo recommendInfo_info = (RecommendInfo) mRecommendAdapter_login.getItem(i);
				Intent recommentIntent = new Intent(ShopsActivity.this, RecommendDetailActivity.class);
				recommentIntent.putExtra("id", recommendInfo_info.getId());
				startActivity(recommentIntent);
				String url = Constant.BASTPATH_DADIAN + "?CLK=recList&itemNum=" + i + "&recListId=" +recommendInfo_info.getId();
				new PrintTask().execute(url);
			}
		}
	};
	
	/**
	 * Created on the main thread, so pages built on the loadData thread are added to the adapters
	 * here on the UI thread.
	 */
	private Handler listHandler = new Handler() {
		public void handleMessage(Message msg) {
			// A page asked for before the type was switched is dropped: the new type's first page
			// has replaced the list, or is on its way.
			if (msg.arg1 != Shop_Type) {
				foot_progress.setVisibility(View.GONE);
				return;
			}
			// Only the visible list's tag is changed, so the hidden list keeps whatever state it
			// had.
			View shown = Shop_Type == MAIN_TYPE_RECOMMAND ? mlistview02 : mlistview;
			// A non-negative what is the page just loaded. It is compared with pages to choose the
			// footer text and tag; e.g. pages = 3 and what = 3 gives "all loaded".
			if (msg.what >= 0) {
				if (Shop_Type == MAIN_TYPE_RECOMMAND) {
					ArrayList<RecommendInfo> recommendInfoListMore = (ArrayList<RecommendInfo>) msg.obj;
					recommendInfoInfoList.addAll(recommendInfoListMore);
					mRecommendAdapter_login.notifyDataSetChanged();
				} else {
					ArrayList<ShopInfo> shopInfoListMore = (ArrayList<ShopInfo>) msg.obj;
					shopInfoList.addAll(shopInfoListMore);
					mShopInfoListViewAdapter.notifyDataSetChanged();
				}
				if (msg.what >= pages) {
					shown.setTag(3); // 设置表尾标志为加载完数据
					tv_foot_more.setText(R.string.load_full);
				} else if (msg.what < pages) {
					shown.setTag(1); // 设置表尾标志为加载更多
					tv_foot_more.setText(R.string.loading_footer);
				}

			} else if (msg.what == -1) {
				// The failed page is asked for again at the next scroll to the end.
				page--;
				shown.setTag(1);
				tv_foot_more.setText(R.string.load_error); // 显示加载出错
			}
			// Even after a success, an empty adapter overrides the footer text with the empty
			// message.
			if((Shop_Type == MAIN_TYPE_RECOMMAND ? mRecommendAdapter_login : mShopInfoListViewAdapter).getCount()==0){
				tv_foot_more.setText(R.string.load_empty);
			}
			foot_progress.setVisibility(View.GONE);
		}
	};
	/**
	 * 网络获取信息
	 */
	class GetShopTypeTask_v2 extends AsyncTask<String, String, ShopInfo> {

		/**
		 * Loads page 1 for the type in params[2], with params[0] and params[1] as coordinates, and
		 * resets page and pages so that paging starts over.
		 */
		@Override
		protected ShopInfo doInBackground(String... params) {
			String mlatitude = params[0];
			String mlongitude = params[1];
			String shopType_ = params[2];
			// Written here so that loadData asks for later pages of this same type.
			shopType = shopType_;
			MasterWineGet2ApiImpl server = new MasterWineGet2ApiImpl();
			ShopInfo shopInfo = null;
			try {
				page = 1;
				shopInfo = server.main_getShopsWhereToDrink(page, mlatitude, mlongitude, shopType);
					if (shopInfo != null) {
						pages = shopInfo.getPages();
					}
				
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (WSError e) {
			}

			// A JSONException or WSError leaves the result null, so onPostExecute keeps the old
			// list and only closes the dialog.
			return shopInfo;
		}

		/**
		 * Which list is filled follows Shop_Type when the task completes, not the type string the
		 * task was given.
		 */
		@Override
		protected void onPostExecute(ShopInfo array_shops_info) {

			if (array_shops_info != null) {
				if(Shop_Type == MAIN_TYPE_RECOMMAND){
					// The backing list is cleared and refilled in place, since the adapter keeps
					// the same object after setList.
					if (recommendInfoInfoList != null && recommendInfoInfoList.size() > 0) {
						recommendInfoInfoList.clear();
					}
					mlistview.setVisibility(View.GONE);
					mlistview02.setVisibility(View.VISIBLE);
					recommendInfoInfoList.addAll(array_shops_info.getRecommendInfoList());
					mRecommendAdapter_login.setList(recommendInfoInfoList);
					mlistview02.setAdapter(mRecommendAdapter_login);
					mRecommendAdapter_login.setListView(mlistview02);
					// A new scroll listener is set on each load and replaces the previous one.
					initFooterListView02();
				}else{
					if (shopInfoList != null && shopInfoList.size() > 0) {
						shopInfoList.clear();
					}
					mlistview02.setVisibility(View.GONE);
					mlistview.setVisibility(View.VISIBLE);
					mcurrent_shops_info_array = array_shops_info.getShopInfoArray();
					// A null or empty array leaves shopInfoList empty, which the checks below show
					// as the empty footer.
					if (mcurrent_shops_info_array != null && mcurrent_shops_info_array.length > 0) {
						for (int i = 0; i < mcurrent_shops_info_array.length; i++) {
							shopInfoList.add(mcurrent_shops_info_array[i]);
						}
					}
					mShopInfoListViewAdapter.setList(shopInfoList);
					mlistview.setAdapter(mShopInfoListViewAdapter);
					mShopInfoListViewAdapter.setListView(mlistview);
					initFooterListView();
					MasterWineApplication.getInstance().set_current_shops_hotel_info_array(mcurrent_shops_info_array);
				}

				// Footer text is set here only for a single page; with several pages the scroll
				// listener sets it, and the list shown starts with tag 1 (more to load).
				(Shop_Type == MAIN_TYPE_RECOMMAND ? mlistview02 : mlistview).setTag(1);
				// With pages = 1, the shown list's tag changes from 1 to 4 if it is empty;
				// otherwise it stays 1, the footer reads all loaded, and the scroll listener never
				// loads because pages <= 1.
				if (pages <= 1) {
					foot_progress.setVisibility(View.GONE);
					if (Shop_Type == MAIN_TYPE_RECOMMAND) {
						if (mRecommendAdapter_login.getCount() == 0) {
							mlistview02.setTag(4); // 设置不需要Footer
							tv_foot_more.setText(R.string.load_empty);
						} else if (mRecommendAdapter_login.getCount() > 0) {
							tv_foot_more.setText(R.string.load_full);
						}
					} else {
						if (mShopInfoListViewAdapter.getCount() == 0) {
							mlistview.setTag(4); // 设置不需要Footer
							tv_foot_more.setText(R.string.load_empty);
						} else if (mShopInfoListViewAdapter.getCount() > 0) {
							tv_foot_more.setText(R.string.load_full);
						}
					}
				}
				// Both item listeners are set each time, whichever list was filled.
				mlistview.setOnItemClickListener(mlistviewItem);
				mlistview02.setOnItemClickListener(mlistview02Item);
			}
			
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Kept in mDialog so that onPostExecute and the back key can dismiss it; the user may
			// cancel it while the load carries on.
			mDialog = ProgressDialog.show(ShopsActivity.this, "", getString(R.string.progress_loading), true);
			mDialog.setCancelable(true);
		}
	}
	/**
	 * 网络上报
	 */
	class PrintTask extends AsyncTask<String, String, Void> {

		/**
		 * Sends one tracking URL off the UI thread; errors are printed or ignored and nothing is
		 * returned to the UI.
		 */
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
	/**根据商店类型改变名称，搜索框LabelString
	**/
	private void setShopTypeAndUpDateUI(int iShopType) {
		// The id goes to the server as text, e.g. TYPE_STORE becomes "1324".
		String shop_typeid = Integer.toString(iShopType);
		// Shop_Type changes at once, before the new first page arrives; listHandler relies on this
		// to drop pages of the previous type.
		Shop_Type = iShopType;
		switch (iShopType) {
			case MAIN_TYPE_WHERETODRINK:
				R_string_nearby_shop = R.string.where_to_drink;
				R_string_searching_the_shop = R.string.searching_where_to_drink;
				mDownIconimageview.setVisibility(View.VISIBLE);
				break;
	
			case MAIN_TYPE_RECOMMAND:
				R_string_nearby_shop = R.string.in_the_restaurant;
				R_string_searching_the_shop = R.string.progress_loading;
				mDownIconimageview.clearAnimation();
				mDownIconimageview.setVisibility(View.GONE);
				break;
	
			case MAIN_TYPE_WHERETOBUY:
				R_string_nearby_shop = R.string.where_to_buy;
				R_string_searching_the_shop = R.string.searching_where_to_buy;
				mDownIconimageview.setVisibility(View.VISIBLE);
				break;
	
			case TYPE_RESTAURANT:
				R_string_nearby_shop = R.string.wheretodrink_restaurant;
				R_string_searching_the_shop = R.string.searching_the_restaurant;
				mDownIconimageview.setVisibility(View.VISIBLE);
				break;
	
			case TYPE_WINE_BAR:
				R_string_nearby_shop = R.string.wheretodrink_bar;
				R_string_searching_the_shop = R.string.searching_the_winebar;
				mDownIconimageview.setVisibility(View.VISIBLE);
				break;
	
			case TYPE_MARKET:
				R_string_nearby_shop = R.string.wheretobuy_market;
				R_string_searching_the_shop = R.string.searching_the_market;
				mDownIconimageview.setVisibility(View.VISIBLE);
				break;
	
			case TYPE_STORE:
				R_string_nearby_shop = R.string.wheretobuy_store;
				R_string_searching_the_shop = R.string.searching_the_store;
				mDownIconimageview.setVisibility(View.VISIBLE);
				break;
	
			default:
				break;
		}
		// For an id outside the switch the previous title resource is kept.
		mtitletext.setText(R_string_nearby_shop);
		if(MAIN_TYPE_RECOMMAND == iShopType){
			mlocationtext.setVisibility(View.GONE);
		}else{
			mlocationtext.setVisibility(View.VISIBLE);
			String i_address = MasterWineApplication.getInstance().getaddress();
			if (i_address.equals(" ") || i_address.equals ("null")||i_address.length()==0) {
				mlocationtext.setText(R.string.locating);
			} else {
				mlocationtext.setText(getString(R.string.position) + MasterWineApplication.getInstance().getaddress());
			}
		}
		
	
		// Only the first call, made from init_ui_element, overrides the search string with the
		// generic loading text.
		if (DrawerInitialRun) {
			DrawerInitialRun = false;
			R_string_searching_the_shop = R.string.progress_loading;
		}
		
		// Coordinates come from the application object, which mHandler fills from location fixes.
		location_latitude = MasterWineApplication.getInstance().getlatitude();
		location_longitude = MasterWineApplication.getInstance().getlongitude();
	
		// When offline only a toast is shown: Shop_Type and the title have already changed, but
		// the list keeps the previous data.
		if (MasterWineApplication.getInstance().isNetworkConnected() == false) {
			Toast.makeText(ShopsActivity.this, R.string.network_not_connected, Toast.LENGTH_SHORT).show();
		} else {
			String url = Constant.BASTPATH_DADIAN + "?SHOW=recList&page=1";
			new PrintTask().execute(url);
			new GetShopTypeTask_v2().execute(location_latitude, location_longitude, shop_typeid);
		}
	}

	/**
	 * Interrupts the page thread and drops the reference; whatever the thread sends afterwards
	 * still reaches listHandler.
	 */
	public void stopRecThread() {
		if (threadCurrent != null) {
			threadCurrent.interrupt();
			threadCurrent = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		stopRecThread();
	}

	/**
	 * Asks before leaving; confirming calls the application's appExit, and cancelling only closes
	 * the dialog.
	 */
	private void dialog_poweroff() {
		AlertDialog alertDialog;
		alertDialog = new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("确认退出吗？")
				.setPositiveButton("确认",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						MasterWineApplication.getInstance().appExit(mcontext);
						
					}
				}).setNegativeButton("取消", null).create();
						alertDialog.show();
	}

	/**
	 * Offers the sub-types of the current mode with the current one checked, and turns the title
	 * arrow up while the dialog is open; a choice or cancel turns it back down.
	 */
	private void dialog_select_shop_type() {
		new AlertDialog.Builder(this)
				.setSingleChoiceItems(dialogSelectItemsForThisShopType(Shop_Type),
						               dialogSelectShopTypeInWhichItem(Shop_Type),
						               new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
											dialogItemOnSelected(Shop_Type, which);
											downIconRotateDownAnimation();
										}
									})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
	
					@Override
					public void onClick(DialogInterface dialog, int which) {
						downIconRotateDownAnimation();
					}
				}).show();
		downIconRotateUpAnimation();
	}

	/**
	 * Gives the index of the current type in the item list below, e.g. TYPE_WINE_BAR is item 1 of
	 * the drink list, TYPE_MARKET item 2 of the buy list, and a main mode item 0.
	 */
	private int dialogSelectShopTypeInWhichItem(int i_Shop_Type) {
		int item_selected = 0;
		switch (i_Shop_Type) {
			case MAIN_TYPE_WHERETOBUY:
			case MAIN_TYPE_WHERETODRINK:
				item_selected = 0;
				break;
			case TYPE_RESTAURANT:
			case TYPE_MARKET:
				item_selected = 2;
				break;
			case TYPE_WINE_BAR:
			case TYPE_STORE:
				item_selected = 1;
				break;
			case MAIN_TYPE_RECOMMAND:
			default:
				// do nothing
				break;
		}
		return item_selected;
	}

	/**
	 * The first item always stands for the main mode, and the order must match both the indexes
	 * above and the arrays in dialogItemOnSelected.
	 */
	private String[] dialogSelectItemsForThisShopType(int i_Shop_Type) {
		String[] dialogSelectItems = null;
		switch (i_Shop_Type) {
		case MAIN_TYPE_WHERETODRINK:
		case TYPE_RESTAURANT:
		case TYPE_WINE_BAR:
			dialogSelectItems = new String[]{"全部","葡萄酒吧","餐厅"};
			break;
		case MAIN_TYPE_WHERETOBUY:
		case TYPE_MARKET:
		case TYPE_STORE:
			dialogSelectItems = new String[]{"全部","专卖店","超市"};
			break;
		case MAIN_TYPE_RECOMMAND:
		default:
			dialogSelectItems = new String[]{"全部"};
			break;
		}
		return dialogSelectItems;
	}

	private void dialogItemOnSelected(int i_Shop_Type, int i_item) {
		// Index i of these arrays matches item i of dialogSelectItemsForThisShopType; e.g. under
		// TYPE_MARKET, choosing item 1 gives TYPE_STORE, which differs from Shop_Type and reloads.
		int wheretodrink[] = new int[] { MAIN_TYPE_WHERETODRINK, TYPE_WINE_BAR, TYPE_RESTAURANT };
		int wheretobuy[] = new int[] { MAIN_TYPE_WHERETOBUY, TYPE_STORE, TYPE_MARKET };
		// The default is MAIN_TYPE_WHERETODRINK. Recommend mode never reaches here, because the
		// title click does not open the dialog in that mode.
		int selected_shop_type = MAIN_TYPE_WHERETODRINK;
		switch (i_Shop_Type) {
			case MAIN_TYPE_WHERETOBUY:
			case TYPE_MARKET:
			case TYPE_STORE:
				selected_shop_type = wheretobuy[i_item];
				break;
			case MAIN_TYPE_WHERETODRINK:
			case TYPE_RESTAURANT:
			case TYPE_WINE_BAR:
				selected_shop_type = wheretodrink[i_item];
				break;
			default:
				// do nothing
				break;
		}
		// Choosing the item that is already checked does not reload.
		if (selected_shop_type != Shop_Type) {
			setShopTypeAndUpDateUI(selected_shop_type);
		}
	}
    /**
	 * 更新apk
	 */
	private void apkCheckAndUpdate() {
		// The update check runs on any network, not only on Wi-Fi.
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);
	}
	@Override
	public void onDestroy() {
		// The client may already have been stopped after its first address fix, and it is stopped
		// here only if it is still running.
		if (mLocationClient != null && mLocationClient.isStarted()) {
			mLocationClient.stop();
			mLocationClient = null;
		}
		// The floating view was added to the window manager directly, so it is removed here before
		// the activity goes away.
		if(mWindowManager!=null){
			mWindowManager.removeView(mFloatLayout);
		}
		super.onDestroy();
	}
	/**
	 * 开启小红房子悬浮窗
	 */
	private void createFloatView() {
		// The floating button is a separate window added through the activity's window manager,
		// placed at the top left, 10 px from the left edge.
		wmParams = new WindowManager.LayoutParams();
		mWindowManager = getWindowManager();
		wmParams.format = PixelFormat.RGBA_8888; // 设置图片格式，效果为背景透明
		// Not focusable, so key events such as back still reach this activity.
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		wmParams.gravity = Gravity.LEFT | Gravity.TOP; // 调整悬浮窗口至左上角
		wmParams.x = 10;
		wmParams.y = 0;
		wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// 实例化小红房子
		LayoutInflater inflater = LayoutInflater.from(getApplication());
		mFloatLayout = (LinearLayout) inflater.inflate(R.layout.floating_red_house, null);
		mWindowManager.addView(mFloatLayout, wmParams);
		mRedHouse = (ImageView) mFloatLayout.findViewById(R.id.draw_manu_button);
		mRedHouse.setVisibility(View.VISIBLE);
		mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// Tapping hides the button and opens the drawer; the drawer's close listener shows it
		// again.
		mRedHouse.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mRedHouse.setVisibility(View.GONE);
				mDrawer.animateOpen();
			}
		});
	}

	private void downIconRotateUpAnimation() {
		mDownIconimageview.startAnimation(animation);
	}

	private void downIconRotateDownAnimation() {
		mDownIconimageview.startAnimation(reverseAnimation);
	}
	/**
	 * Created on the main thread, so location fixes posted from the location thread are handled on
	 * the UI thread.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			BDLocation location;
			switch (msg.what) {
			case OPEN_THE_DRAWER:
				mDrawer.animateOpen();
				break;
				// baidu lbs
			case 4002:
				location = (BDLocation) msg.obj;
				String address_i  =null;
				if(location!=null){
					MasterWineApplication.getInstance().setlatitude(Double.toString(location.getLatitude()));
					MasterWineApplication.getInstance().setlongitude(Double.toString(location.getLongitude()));
					// Only network-based fixes give an address here; fixes of other types update
					// the coordinates only.
					if(location.getLocType() == BDLocation.TypeNetWorkLocation){
						address_i =location.getAddrStr();
						String streetNumber =location.getStreetNumber();
						String city =location.getCity();
						if(streetNumber!=null&&!"".equals(streetNumber)){
							// The street number is cut out of the address, e.g. "Main Rd 12" with
							// street number "12" becomes "Main Rd ".
							address_i = address_i.replace(streetNumber, "");
						}
						if(address_i!=null&&!"".equals(address_i)){
							MasterWineApplication.getInstance().setaddress(address_i);
							MasterWineApplication.getInstance().setCity(city);
							mlocationtext.setText(getString(R.string.position)+address_i);
							// Stopping after the first usable address ends the 5-second updates;
							// fixes without an address keep the client running.
							mLocationClient.stop();
						}
					}
					// Every fix is reported; for a fix that is not network-based, address_i is
					// null, which string concatenation writes as "null".
					String url = Constant.BASTPATH_DADIAN + "?CLK=navi&searchlbsAction=auto&lat="+location.getLatitude()
							+"&lng="+location.getLongitude()+"&LocationName="+address_i;
					new PrintTask().execute(url);
				}
				break;
			default:
				break;
			}
		}
	};
	// 百度定位
	private void baidulocate() {
		// The location client is built on a thread of its own with a Looper, which Looper.loop
		// keeps alive; its listener only forwards each fix to mHandler. Any exception during setup
		// ends the thread silently.
		new Thread() {
				public void run() {
					try {
						Looper.prepare();
						mLocationClient = new LocationClient(ShopsActivity.this);
			            LocationClientOption option = new LocationClientOption();
			            //打开GPS
			            option.setOpenGps(true);
			            //返回的定位结果是百度经纬度 
			            option.setCoorType("bd09ll");
			            option.setServiceName("com.baidu.location.service_v2.9");
			            option.setPoiExtraInfo(true);
			            //设置发起定位请求的间隔时间为5000ms
			            option.setScanSpan(5000);
			            option.setAddrType("all");
						mLocationClient.setLocOption(option);
						mLocationClient.registerLocationListener(new BDLocationListener() {
							@Override
							public void onReceiveLocation(BDLocation location) {
								// Each fix goes in a message of its own: a sent message belongs
								// to the queue until it is handled and recycled.
								Message msg = new Message();
								msg.obj = location;
								msg.what =4002;
								mHandler.sendMessage(msg);
							}
							@Override
							public void onReceivePoi(BDLocation location) {
							}
						});
						mLocationClient.start();
						Looper.loop();
					} catch (Exception e) {
					}
				
				};
			}.start();

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back never finishes the activity directly: it asks for confirmation, closes a loading
		// dialog if one is shown, and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog_poweroff();
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {

		// Request 200 with result 1 and data reloads page 1 with empty coordinates and type "2",
		// the text of MAIN_TYPE_RECOMMAND; the list filled still follows the current Shop_Type.
		case 200: {
			if (resultCode == 1) {
				if (data != null) {
					data.getStringExtra("interest_back");
					new GetShopTypeTask_v2().execute("", "", "2");
				}
			}
		}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}



}
