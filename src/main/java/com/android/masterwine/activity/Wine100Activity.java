/*
 * Shows a paged list of award-winning wines that the user narrows by award, country, wine kind and
 * price through four drop-down popups. Each choice is kept in a field that goes into the query
 * string, and its option name is stored through SharePreferenceUtil under a wine100_* key so that
 * the reopened popup can mark it red. The first start and every filter change run Wines100ShopTask
 * for page 1, which records the total page count and builds a new adapter. Scrolling to the footer
 * then fetches later pages on a plain thread in loadData, and listHandler appends them on the main
 * thread, with the list view's tag carrying the paging state that both share. A floating button
 * added to the window clears the stored choices and closes the screen.
 */
package com.android.masterwine.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.masterwine.BaseActivity;
import com.android.masterwine.MasterWineApplication;
import com.android.masterwine.R;
import com.android.masterwine.adapter.Wine100ListAdapter;
import com.android.masterwine.dialog.LoadingDialog;
import com.android.masterwine.netapi.WSError;
import com.android.masterwine.netapi.Wine;
import com.android.masterwine.netapi.WineListVO;
import com.android.masterwine.netapi.impl.MasterWineGet2ApiImpl;
import com.android.masterwine.netapi.util.SharePreferenceUtil;
import com.android.masterwine.util.Util;
import com.android.masterwine.widget.LazyListView;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * The activity is itself the click listener for every option view inside the popups, registered in
 * initPopuWindowUI. The four tab headers and the popup handle layouts use their own listener
 * fields instead.
 */
public class Wine100Activity extends BaseActivity implements OnClickListener {

    private ImageView mbackimageview;
    /**
     * The four tab headers above the list. Each one opens its filter popup, and onClick writes the
     * label of the chosen option into the matching header.
     */
    private TextView award_all, wine_kinds, wine_price, country_product;
    private TableLayout tab_wine;
    private LazyListView mlistview;
    private Wine100ListAdapter wine100listAdapter;
    /**
     * Footer row, added once in initUI. Its text and progress bar report the paging state, and the
     * scroll listener compares its position with the last visible row to tell when the end of the
     * list is showing.
     */
    private View list_footer;
    private TextView tv_foot_more;
    private ProgressBar foot_progress;
    /**
     * Rows for the current query. Each first-page load replaces this list, and listHandler grows it
     * with the pages loadData fetches.
     */
    private ArrayList<Wine> wineList = new ArrayList<Wine>();
    private View pull_downview;
    /**
     * The popup shown most recently. showWineDialog replaces it with a new instance on every tab
     * tap, and the handle listeners, wine100Task and backOnclick dismiss it. It stays null until a
     * tab is first tapped, which is why backOnclick checks it.
     */
    private PopupWindow popuWindow;
    /**
     * Query string for the latest request, rebuilt from page and the four filter fields before
     * each call. Because onCreate assigns it first, it is never null afterwards, so the check at
     * the end of onClick passes on every option click.
     */
    private String wine100Url;
    private TextView title_text;
    private TextView list_emapty;
    /**
     * Floating layout added straight to the window manager rather than to the content view, so
     * backOnclick has to remove it explicitly before the activity finishes.
     */
    private LinearLayout mFloatLayout;
    private WindowManager.LayoutParams wmParams;
    private WindowManager mWindowManager;
    private ImageView mRedHouse;


    /**
     * Last page loaded or loading for the current filters, starting at 1.
     */
    private int page;
    /**
     * Total page count the server reported for the current filters. It is written on the
     * background thread in Wines100ShopTask.doInBackground, and the scroll listener and
     * listHandler compare page numbers against it to decide whether more pages remain.
     */
    private int pages;
    /**
     * Last first-page response from Wines100ShopTask; only its wine list is read from it here.
     */
    private WineListVO wineListvo;
    /**
     * The four filter values sent as query parameters, where an empty string means no restriction
     * on that filter. They start empty in onCreate and are changed only in onClick.
     */
    private String awards;
    private String country_id;
    private String wine_kinds_id;
    private String price_range;

    // 得奖类型
    private TextView d_award_all, award_special, award_gold, award_sliver, award_bronze_medal;
    /**
     * Layout in the award popup whose tap only dismisses the popup; each of the other three popups
     * has a handle layout of the same kind.
     */
    private LinearLayout handle_award;

    // 产地类型
    private TextView country_all, country_china, country_nanfei, country_agengting;
    private TextView country_deguo, country_xibanya, country_xinxiland, country_zhili;
    private TextView country_xiongyali, country_faguo, country_yidali, country_aodaliya, country_meiguo;
    private LinearLayout handle_country;

    // 酒类型
    private TextView kinds_all, kinds_redwine, kinds_whitewine, kinds_xiangbing, kinds_tianjiu, kinds_qipaojiu;
    private LinearLayout handle_kind;

    // 价格类型
    private TextView price_all, price_200, price_300, price_400, price_600, price_1000, price_2000;
    private LinearLayout handle_price;

    private static final String TAG = "Wine100Activity";

    /**
     * Values sent as the awards parameter by the four award options in onClick; the all-awards
     * option sends an empty string instead.
     */
    private static final String TE = "te";
    private static final String JIN = "jin";
    private static final String YIN = "yin";
    private static final String TONG = "tong";
    /**
     * Identifiers that onClick converts to strings for the country_id parameter, one for each
     * country option in the popup; the all-countries option sends an empty string.
     */
    private static final int AODALIYA_ID = 724;
    private static final int YIDALI_ID = 725;
    private static final int FRANCE_ID = 726;
    private static final int XIONGYALI_ID = 727;
    private static final int ZHILI_ID = 728;
    private static final int NEWLAND_ID = 729;
    private static final int AMERICAN_ID = 730;
    private static final int XIBANYA_ID = 731;
    private static final int DEGUO_ID = 732;
    private static final int ARGENTINA_ID = 733;
    private static final int NANFEI_ID = 734;
    private static final int CHINA_ID = 735;
    /**
     * Identifiers that onClick sends as wine_kinds_id, one for each kind option in the popup; the
     * all-kinds option sends an empty string.
     */
    private static final int RED_WINE = 907;
    private static final int WHITE_WINE = 908;
    private static final int XIANGBING_WINE = 909;
    private static final int QIPAO_WINE = 910;
    private static final int TIANJIU_WINE = 911;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wine_100_list);
        initUI();
        // Page 1 with all four filters empty gives the starting query
        // "?page=1&awards=&country_id=&wine_kinds_id=&price_range=", which asks for the unfiltered
        // first page. This first request skips the connectivity check that wine100Task performs
        // for later filter changes.
        page = 1;
        awards = "";
        country_id = "";
        wine_kinds_id = "";
        price_range = "";
        wine100Url = "?page=" + page + "&awards=" + awards + "&country_id=" + country_id + "&wine_kinds_id=" + wine_kinds_id + "&price_range=" + price_range;
        new Wines100ShopTask(this, R.string.searching_wines_in_this_shop, R.string.searching_fail).execute(wine100Url);


    }

    /**
     * Looks up the header, tabs and list, attaches the footer, wires the four tab listeners and
     * then creates the floating button. It must run after setContentView, because every lookup
     * except the footer's reads the activity layout.
     */
    public void initUI() {
        mbackimageview = (ImageView) findViewById(R.id.back_imageview);
        title_text = (TextView) findViewById(R.id.title_text);
        award_all = (TextView) findViewById(R.id.award_all);
        tab_wine = (TableLayout) findViewById(R.id.tab_wine);
        wine_kinds = (TextView) findViewById(R.id.wine_type);
        wine_price = (TextView) findViewById(R.id.wine_price);
        mlistview = (LazyListView) findViewById(R.id.listView_win100);
        list_footer = getLayoutInflater().inflate(R.layout.listview_footer, null);
        tv_foot_more = (TextView) list_footer.findViewById(R.id.listview_foot_more);
        foot_progress = (ProgressBar) list_footer
                .findViewById(R.id.listview_foot_progress);
        // The footer is added here, before Wines100ShopTask sets any adapter, so it is already
        // part of the list when the first page arrives.
        mlistview.addFooterView(list_footer);
        list_emapty = (TextView) findViewById(R.id.empty);
        country_product = (TextView) findViewById(R.id.product_address);

        award_all.setOnClickListener(awardOnclick);
        country_product.setOnClickListener(productOnclick);
        wine_kinds.setOnClickListener(typeOnclick);
        wine_price.setOnClickListener(priceOnclick);
        title_text.setText("WINE100得奖酒");
        mbackimageview.setVisibility(View.GONE);

        createFloatView();
    }

    /**
     * Adds the floating layout to this activity's window manager as a window sized to its content
     * and anchored at the top-left corner, 10 pixels in from the left edge. FLAG_NOT_FOCUSABLE
     * keeps key input with the activity window. The measure call with unspecified specs lets the
     * layout compute its own size, although the result is not read here.
     */
    private void createFloatView() {

        // 创建WindowManager对象
        wmParams = new WindowManager.LayoutParams();

        // 设置LayoutParams(全局变量）相关参数
        mWindowManager = getWindowManager(); // 获取WindowManager对象
        wmParams.format = PixelFormat.RGBA_8888; // 设置图片格式，效果为背景透明
        // 设置Window flag
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;
        // 以屏幕左上角为原点，设置x、y初始值，相对于gravity
        wmParams.x = 10;
        wmParams.y = 0;
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT; // 设置悬浮窗口长宽数据
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        LayoutInflater inflater = LayoutInflater.from(getApplication());
        // 获取浮动窗口视图所在布局
        mFloatLayout = (LinearLayout) inflater.inflate(R.layout.floating_red_house_list, null);
        mWindowManager.addView(mFloatLayout, wmParams); // 创建mFloatLayout
        mRedHouse = (ImageView) mFloatLayout.findViewById(R.id.draw_manu_button);
        mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Tapping the button inside the floating layout runs backOnclick, which clears the stored
        // filters and closes the activity.
        mRedHouse.setOnClickListener(backOnclick);

        mRedHouse.setVisibility(View.VISIBLE);
    }


    // 清除筛选记录并关闭页面
    private OnClickListener backOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // All four stored choices are removed, so on the next visit each popup falls back to
            // marking its "all" option. The popup is dismissed and the floating view removed
            // before finish(), because the floating view belongs to the window manager and not to
            // the activity's layout.
            SharePreferenceUtil
                    .deleteValue("wine100_price");
            SharePreferenceUtil
                    .deleteValue("wine100_kinds");
            SharePreferenceUtil
                    .deleteValue("wine100_country");
            SharePreferenceUtil
                    .deleteValue("wine100_award");
            if (popuWindow != null) {
                popuWindow.dismiss();
            }
            mWindowManager.removeView(mFloatLayout);
            finish();
        }
    };


    /**
     * The four handle listeners below are attached to each popup's handle layout in
     * initPopuWindowUI. Tapping that layout only dismisses the popup, leaving the filters, the
     * stored choice and the list as they were.
     */
    private OnClickListener handle_countryo = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            popuWindow.dismiss();
        }
    };

    private OnClickListener handle_priceON = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            popuWindow.dismiss();
        }
    };

    private OnClickListener awardhandle = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            popuWindow.dismiss();
        }
    };

    private OnClickListener handle_kindOn = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            popuWindow.dismiss();
        }
    };

    // 得奖的点击
    private OnClickListener awardOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the award popup and marks the award tab as active with the shaixuan_
            // background and white text, while the other three tabs get black text and no
            // background. The highlight stays until an option is chosen, because onClick is what
            // restores the tab's plain style. The country, kind and price listeners below do the
            // same for their own tab and popup.
            showWineDialog(R.layout.wine100_award_item);
            award_all.setBackgroundResource(R.drawable.shaixuan_);
            award_all.setTextColor(Color.WHITE);
            country_product.setTextColor(Color.BLACK);
            wine_kinds.setTextColor(Color.BLACK);
            wine_price.setTextColor(Color.BLACK);
            wine_kinds.setBackgroundResource(0);
            wine_price.setBackgroundResource(0);
            country_product.setBackgroundResource(0);
        }
    };

    // 产地 的点击事件
    private OnClickListener productOnclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {


            country_product.setBackgroundResource(R.drawable.shaixuan_);
            country_product.setTextColor(Color.WHITE);
            award_all.setTextColor(Color.BLACK);
            wine_kinds.setTextColor(Color.BLACK);
            wine_price.setTextColor(Color.BLACK);
            award_all.setBackgroundDrawable(null);
            wine_kinds.setBackgroundDrawable(null);
            wine_price.setBackgroundDrawable(null);
            showWineDialog(R.layout.wine100_country_item);
        }
    };
    // 品种 的点击事件
    private OnClickListener typeOnclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            country_product.setTextColor(Color.BLACK);
            award_all.setTextColor(Color.BLACK);
            wine_price.setTextColor(Color.BLACK);
            wine_kinds.setTextColor(Color.WHITE);
            wine_kinds.setBackgroundResource(R.drawable.shaixuan_);
            country_product.setBackgroundResource(0);
            award_all.setBackgroundResource(0);
            wine_price.setBackgroundResource(0);
            showWineDialog(R.layout.wine100_wine_kind_item);


        }
    };
    // 价格 的点击事件
    private OnClickListener priceOnclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            wine_kinds.setTextColor(Color.BLACK);
            country_product.setTextColor(Color.BLACK);
            award_all.setTextColor(Color.BLACK);
            wine_kinds.setBackgroundResource(0);
            country_product.setBackgroundResource(0);
            award_all.setBackgroundResource(0);
            wine_price.setTextColor(Color.WHITE);
            wine_price.setBackgroundResource(R.drawable.shaixuan_);
            showWineDialog(R.layout.wine100_price_item);
        }
    };

    /**
     * Installs the scroll listener that drives paging, forwarding both callbacks to the
     * LazyListView first. When the footer is the last visible row and the tag is 1, it moves to
     * the next page and starts loadData with the same filters. Example: with pages = 3 and page =
     * 1, the first scroll to the end sets page to 2 and the tag to 2, then requests "?page=2&..."
     * with the current filters. It is called on every non-empty first-page load, and each call
     * replaces the previous listener.
     */
    private void initFooterListView() {
        mlistview.setOnScrollListener(new OnScrollListener() {

            public void onScrollStateChanged(AbsListView view, int scrollState) {
                mlistview.onScrollStateChanged(view, scrollState);
                // With one page or fewer there is nothing more to fetch, so a scroll only
                // refreshes the footer: "nothing found" for an empty adapter and "all loaded"
                // otherwise.
                if (pages <= 1) {
                    foot_progress.setVisibility(View.GONE);
                    if (wine100listAdapter.getCount() == 0) {
                        // Tag values used on this list: 1 means more pages may follow or the last
                        // load failed, 2 means a page is loading, 3 means everything is loaded, 4
                        // means nothing was found.
                        mlistview.setTag(4);
                        tv_foot_more.setText(R.string.load_empty);
                    } else if (wine100listAdapter.getCount() > 0) {
                        tv_foot_more.setText(R.string.load_full);
                    }
                } else {
                    boolean scrollEnd = false;
                    try {
                        // If looking up the footer's position throws, the exception is swallowed
                        // and scrollEnd stays false, so that scroll event simply starts no load.
                        if (view.getPositionForView(list_footer) == view.getLastVisiblePosition())
                            scrollEnd = true;
                    } catch (Exception e) {
                    }
                    // A page is asked for only while lvDataState is 1, so the further scroll state
                    // changes of one fling start no second load while one is in flight.
                    int lvDataState = Util.toInt(mlistview.getTag());
                    Log.e(TAG, "lvDataState = >" + lvDataState);
                    if (scrollEnd && lvDataState == 1) {
                        // page is raised before the bound check, so both page and the rebuilt
                        // query refer to the page being requested; listHandler lowers page again
                        // if that request fails.
                        page = page + 1;
                        wine100Url = "?page=" + page + "&awards=" + awards + "&country_id=" + country_id + "&wine_kinds_id=" + wine_kinds_id + "&price_range=" + price_range;
                        if (page <= pages) {
                            mlistview.setTag(2);
                            loadData(wine100Url);
                            tv_foot_more.setText(R.string.loading_footer);
                            foot_progress.setVisibility(View.VISIBLE);
                        } else {
                            tv_foot_more.setText(R.string.load_full);
                            foot_progress.setVisibility(View.GONE);
                        }
                        Log.e(TAG, "msg.loadData  = 636");
                    }
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                mlistview.onScroll(view, firstVisibleItem, visibleItemCount,
                        totalItemCount);
            }
        });

    }

    /**
     * Fetches one later page on a new thread so that the network call stays off the main thread.
     * The outcome goes to listHandler as a Message, because the views and the adapter are only
     * touched on the main thread. Each call starts its own thread and returns at once.
     */
    private void loadData(final String tempUrl) {
        foot_progress.setVisibility(View.VISIBLE);
        new Thread() {
            public void run() {
                Message msg = new Message();
                try {
                    Log.e(TAG, "tempUrl = " + tempUrl);
                    WineListVO array_wines_info = MasterWineGet2ApiImpl.appSkuList(tempUrl);
                    ArrayList<Wine> wineListMore = (ArrayList<Wine>) array_wines_info
                            .getWineList();
                    // The next page's items go to listHandler in msg.obj, which appends them to
                    // wineList on the main thread, just before notifyDataSetChanged.
                    msg.obj = wineListMore;
                    // msg.what carries the page number the server reports for this response, or -1
                    // after a failure. listHandler tells the two apart by sign.
                    msg.what = array_wines_info.getPage();
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = -1;
                    msg.obj = e;
                } catch (WSError e) {
                    e.printStackTrace();
                    msg.what = -1;
                    msg.obj = e;
                }
                // The message is sent on every path, so listHandler always gets to hide the
                // progress bar and reset the tag.
                listHandler.sendMessage(msg);
            }
        }.start();
    }


    /**
     * The field is initialised while the activity is constructed on the main thread, so this
     * no-argument Handler is bound to that thread's looper and handleMessage runs there.
     */
    private Handler listHandler = new Handler() {
        public void handleMessage(Message msg) {


            // On success the new items are appended first, and then the tag is chosen by comparing
            // the reported page with pages. Example: with pages = 3, the response for page 2 sets
            // the tag back to 1 and keeps the loading footer, so the next scroll to the end
            // fetches page 3. The response for page 3 sets tag 3 and the "all loaded" text, after
            // which the scroll listener requests nothing more.
            if (msg.what >= 0) {
                for (Wine winemore : (ArrayList<Wine>) msg.obj) {
                    wineList.add(winemore);
                }
                if (msg.what >= pages) {
                    mlistview.setTag(3);
                    wine100listAdapter.notifyDataSetChanged();
                    tv_foot_more.setText(R.string.load_full);
                } else if (msg.what < pages) {
                    mlistview.setTag(1);
                    wine100listAdapter.notifyDataSetChanged();
                    tv_foot_more.setText(R.string.loading_footer);

                }
            } else if (msg.what == -1) {
                // The failed page is asked for again at the next scroll to the end.
                page = page - 1;
                mlistview.setTag(1);
                tv_foot_more.setText(R.string.load_error);

            }
            // This check runs after either path, so a list that is still empty ends in the
            // "nothing found" state, tag 4, even after a failed load.
            if (wine100listAdapter.getCount() == 0) {
                mlistview.setTag(4);
                tv_foot_more.setText(R.string.load_empty);
            }
            foot_progress.setVisibility(View.GONE);

        }
    };

    // 定制自己的菜单
    public void showWineDialog(int resource_wine) {
        // Builds a new popup for the given layout on every call, sized to fill the parent and
        // shown as a drop-down under the tab row, shifted 9 pixels right and down. It is not
        // focusable, so key input stays with the activity, and it accepts outside touches over a
        // fully transparent background. Its option views are wired only after it is shown, by
        // initPopuWindowUI, which uses the same layout id to decide which fields to fill.
        popuWindow = new PopupWindow(Wine100Activity.this);
        popuWindow.setFocusable(false);


        pull_downview = LayoutInflater.from(this).inflate(resource_wine,
                null);
        popuWindow.setContentView(pull_downview);
        ColorDrawable cd = new ColorDrawable(0x00000000);
        popuWindow.setBackgroundDrawable(cd);
        popuWindow.setOutsideTouchable(true);

        popuWindow.setWidth(WindowManager.LayoutParams.FILL_PARENT);
        popuWindow.setHeight(WindowManager.LayoutParams.FILL_PARENT);

        popuWindow.showAsDropDown(tab_wine, 9, 9);

        initPopuWindowUI(pull_downview, resource_wine);
    }

    /**
     * Branches on the layout id to find that popup's option views, registers the activity as their
     * click listener, gives the handle layout its dismiss listener and then marks the stored
     * choice red. The stored value is the option name that onClick wrote. When nothing is stored,
     * the "all" option is marked, and an unrecognised value marks no option. The option fields are
     * overwritten on every call, so they always point at the views of the newest popup.
     */
    public void initPopuWindowUI(View v, int resource) {
        if (resource == R.layout.wine100_award_item) {
            d_award_all = (TextView) v.findViewById(R.id.d_award_all);
            award_special = (TextView) v.findViewById(R.id.award_special);
            award_gold = (TextView) v.findViewById(R.id.award_gold);
            award_sliver = (TextView) v.findViewById(R.id.award_sliver);
            award_bronze_medal = (TextView) v.findViewById(R.id.award_bronze_medal);
            handle_award = (LinearLayout) v.findViewById(R.id.handle_award);
            handle_award.setOnClickListener(awardhandle);

            d_award_all.setOnClickListener(this);
            award_special.setOnClickListener(this);
            award_gold.setOnClickListener(this);
            award_sliver.setOnClickListener(this);
            award_bronze_medal.setOnClickListener(this);
            // 存取得奖数据
            String wine100_award = SharePreferenceUtil
                    .getStringValueByKey("wine100_award");
            // 判断是否为空
            if (wine100_award != null) {
                if (wine100_award.equals("d_award_all")) {
                    d_award_all.setTextColor(Color.RED);

                } else if (wine100_award.equals("award_special")) {
                    award_special.setTextColor(Color.RED);
                } else if (wine100_award.equals("award_gold")) {
                    award_gold.setTextColor(Color.RED);

                } else if (wine100_award.equals("award_sliver")) {
                    award_sliver.setTextColor(Color.RED);

                } else if (wine100_award.equals("award_bronze_medal")) {
                    award_bronze_medal.setTextColor(Color.RED);

                }
            } else {
                d_award_all.setTextColor(Color.RED);
            }
        } else if (resource == R.layout.wine100_country_item) {
            country_all = (TextView) v.findViewById(R.id.country_all);
            country_china = (TextView) v.findViewById(R.id.country_china);
            country_nanfei = (TextView) v.findViewById(R.id.country_nanfei);
            country_agengting = (TextView) v.findViewById(R.id.country_agengting);
            country_deguo = (TextView) v.findViewById(R.id.country_deguo);
            country_xibanya = (TextView) v.findViewById(R.id.country_xibanya);
            country_xinxiland = (TextView) v.findViewById(R.id.country_xinxiland);
            country_zhili = (TextView) v.findViewById(R.id.country_zhili);
            country_xiongyali = (TextView) v.findViewById(R.id.country_xiongyali);
            country_faguo = (TextView) v.findViewById(R.id.country_faguo);
            country_yidali = (TextView) v.findViewById(R.id.country_yidali);
            country_aodaliya = (TextView) v.findViewById(R.id.country_aodaliya);
            country_meiguo = (TextView) v.findViewById(R.id.country_meiguo);
            handle_country = (LinearLayout) v.findViewById(R.id.handle_country);
            handle_country.setOnClickListener(handle_countryo);

            country_meiguo.setOnClickListener(this);
            country_all.setOnClickListener(this);
            country_china.setOnClickListener(this);
            country_nanfei.setOnClickListener(this);
            country_agengting.setOnClickListener(this);
            country_deguo.setOnClickListener(this);
            country_xibanya.setOnClickListener(this);
            country_xinxiland.setOnClickListener(this);
            country_zhili.setOnClickListener(this);
            country_xiongyali.setOnClickListener(this);
            country_faguo.setOnClickListener(this);
            country_yidali.setOnClickListener(this);
            country_aodaliya.setOnClickListener(this);

            // 存取产地数据
            String wine100_country = SharePreferenceUtil
                    .getStringValueByKey("wine100_country");
            // 判断是否为空
            if (wine100_country != null) {
                if (wine100_country.equals("country_all")) {
                    country_all.setTextColor(Color.RED);

                } else if (wine100_country.equals("country_china")) {
                    country_china.setTextColor(Color.RED);
                } else if (wine100_country.equals("country_nanfei")) {
                    country_nanfei.setTextColor(Color.RED);

                } else if (wine100_country.equals("country_agengting")) {
                    country_agengting.setTextColor(Color.RED);

                } else if (wine100_country.equals("country_deguo")) {
                    country_deguo.setTextColor(Color.RED);

                } else if (wine100_country.equals("country_xibanya")) {
                    country_xibanya.setTextColor(Color.RED);

                } else if (wine100_country.equals("country_xinxiland")) {
                    country_xinxiland.setTextColor(Color.RED);

                } else if (wine100_country.equals("country_zhili")) {
                    country_zhili.setTextColor(Color.RED);

                } else if (wine100_country.equals("country_xiongyali")) {
                    country_xiongyali.setTextColor(Color.RED);
                } else if (wine100_country.equals("country_faguo")) {
                    country_faguo.setTextColor(Color.RED);

                } else if (wine100_country.equals("country_yidali")) {
                    country_yidali.setTextColor(Color.RED);
                } else if (wine100_country.equals("country_aodaliya")) {
                    country_aodaliya.setTextColor(Color.RED);

                } else if (wine100_country.equals("country_meiguo")) {
                    country_meiguo.setTextColor(Color.RED);

                } else if (wine100_country.equals("country_yidali")) {
                    country_yidali.setTextColor(Color.RED);
                }
            } else {
                country_all.setTextColor(Color.RED);
            }

        } else if (resource == R.layout.wine100_wine_kind_item) {
            kinds_all = (TextView) v.findViewById(R.id.kinds_all);
            kinds_redwine = (TextView) v.findViewById(R.id.kinds_redwine);
            kinds_whitewine = (TextView) v.findViewById(R.id.kinds_whitewine);
            kinds_xiangbing = (TextView) v.findViewById(R.id.kinds_xiangbing);
            kinds_tianjiu = (TextView) v.findViewById(R.id.kinds_tianjiu);
            kinds_qipaojiu = (TextView) v.findViewById(R.id.kinds_qipaojiu);
            handle_kind = (LinearLayout) v.findViewById(R.id.handle_kind);
            handle_kind.setOnClickListener(handle_kindOn);

            kinds_all.setOnClickListener(this);
            kinds_redwine.setOnClickListener(this);
            kinds_tianjiu.setOnClickListener(this);
            kinds_qipaojiu.setOnClickListener(this);
            kinds_xiangbing.setOnClickListener(this);
            kinds_whitewine.setOnClickListener(this);
            // 存取类型数据
            String wine100_kinds = SharePreferenceUtil
                    .getStringValueByKey("wine100_kinds");
            // 判断是否为空
            if (wine100_kinds != null) {
                if (wine100_kinds.equals("kinds_all")) {
                    kinds_all.setTextColor(Color.RED);

                } else if (wine100_kinds.equals("kinds_redwine")) {
                    kinds_redwine.setTextColor(Color.RED);
                } else if (wine100_kinds.equals("kinds_whitewine")) {
                    kinds_whitewine.setTextColor(Color.RED);

                } else if (wine100_kinds.equals("kinds_xiangbing")) {
                    kinds_xiangbing.setTextColor(Color.RED);

                } else if (wine100_kinds.equals("kinds_tianjiu")) {
                    kinds_tianjiu.setTextColor(Color.RED);

                } else if (wine100_kinds.equals("kinds_qipaojiu")) {
                    kinds_qipaojiu.setTextColor(Color.RED);

                }
            } else {
                kinds_all.setTextColor(Color.RED);
            }

        } else if (resource == R.layout.wine100_price_item) {
            price_all = (TextView) v.findViewById(R.id.price_all);
            price_200 = (TextView) v.findViewById(R.id.price_200);
            price_300 = (TextView) v.findViewById(R.id.price_300);
            price_400 = (TextView) v.findViewById(R.id.price_400);
            price_600 = (TextView) v.findViewById(R.id.price_600);
            price_1000 = (TextView) v.findViewById(R.id.price_1000);
            price_2000 = (TextView) v.findViewById(R.id.price_2000);
            handle_price = (LinearLayout) v.findViewById(R.id.handle_price);
            handle_price.setOnClickListener(handle_priceON);

            price_all.setOnClickListener(this);
            price_200.setOnClickListener(this);
            price_300.setOnClickListener(this);
            price_400.setOnClickListener(this);
            price_600.setOnClickListener(this);
            price_1000.setOnClickListener(this);
            price_2000.setOnClickListener(this);
            // 存取价格数据
            String wine100_price = SharePreferenceUtil
                    .getStringValueByKey("wine100_price");
            // 判断是否为空
            if (wine100_price != null) {
                if (wine100_price.equals("price_all")) {
                    price_all.setTextColor(Color.RED);

                } else if (wine100_price.equals("price_200")) {
                    price_200.setTextColor(Color.RED);
                } else if (wine100_price.equals("price_300")) {
                    price_300.setTextColor(Color.RED);

                } else if (wine100_price.equals("price_400")) {
                    price_400.setTextColor(Color.RED);

                } else if (wine100_price.equals("price_600")) {
                    price_600.setTextColor(Color.RED);

                } else if (wine100_price.equals("price_1000")) {
                    price_1000.setTextColor(Color.RED);

                } else if (wine100_price.equals("price_2000")) {
                    price_2000.setTextColor(Color.RED);

                }
            } else {
                price_all.setTextColor(Color.RED);
            }
        }
    }

    /**
     * Each option case does three things: it puts the option's label on its tab and clears the
     * tab's active style, stores the option name under that filter's key, and sets the filter
     * field. After the switch, every option click restarts from page 1 with all four current
     * filters combined. Example: choosing gold and then 200-300 gives
     * "?page=1&awards=jin&country_id=&wine_kinds_id=&price_range=200,300".
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 得奖的区分
            case R.id.d_award_all:
                award_all.setText("全部奖项");
                awards = "";
                award_all.setBackgroundDrawable(null);
                award_all.setTextColor(Color.BLACK);
                SharePreferenceUtil
                        .putPair("wine100_award", "d_award_all");
                break;
            case R.id.award_special:
                award_all.setBackgroundDrawable(null);
                award_all.setTextColor(Color.BLACK);
                award_all.setText("特等奖");
                SharePreferenceUtil
                        .putPair("wine100_award", "award_special");
                awards = TE;
                break;
            case R.id.award_gold:
                award_all.setBackgroundDrawable(null);
                award_all.setTextColor(Color.BLACK);
                award_all.setText("金奖");
                SharePreferenceUtil
                        .putPair("wine100_award", "award_gold");
                awards = JIN;
                break;
            case R.id.award_sliver:
                award_all.setBackgroundDrawable(null);
                award_all.setTextColor(Color.BLACK);
                award_all.setText("银奖");
                awards = YIN;
                SharePreferenceUtil
                        .putPair("wine100_award", "award_sliver");
                break;
            case R.id.award_bronze_medal:
                award_all.setBackgroundDrawable(null);
                award_all.setTextColor(Color.BLACK);
                award_all.setText("铜奖");
                SharePreferenceUtil
                        .putPair("wine100_award", "award_bronze_medal");
                awards = TONG;
                break;
            // 产地的区分
            case R.id.country_all:
                country_product.setBackgroundDrawable(null);
                country_product.setTextColor(Color.BLACK);
                country_product.setText("全部产地");
                SharePreferenceUtil
                        .putPair("wine100_country", "country_all");
                country_id = "";
                break;
            case R.id.country_china:
                country_product.setBackgroundDrawable(null);
                country_product.setTextColor(Color.BLACK);
                country_product.setText("中国");
                SharePreferenceUtil
                        .putPair("wine100_country", "country_china");
                country_id = String.valueOf(CHINA_ID);
                break;
            case R.id.country_nanfei:
                country_product.setBackgroundDrawable(null);
                country_product.setTextColor(Color.BLACK);
                country_product.setText("南非");
                SharePreferenceUtil
                        .putPair("wine100_country", "country_nanfei");
                country_id = String.valueOf(NANFEI_ID);
                break;
            case R.id.country_agengting:
                country_product.setBackgroundDrawable(null);
                country_product.setTextColor(Color.BLACK);
                country_product.setText("阿根廷");
                SharePreferenceUtil
                        .putPair("wine100_country", "country_agengting");
                country_id = String.valueOf(ARGENTINA_ID);
                break;
            case R.id.country_deguo:
                country_product.setBackgroundDrawable(null);
                country_product.setTextColor(Color.BLACK);
                country_product.setText("德国");
                SharePreferenceUtil
                        .putPair("wine100_country", "country_deguo");
                country_deguo.setTextColor(getResources().getColor(R.color.wine_shaixuan));
                country_id = String.valueOf(DEGUO_ID);
                break;
            case R.id.country_xibanya:
                country_product.setBackgroundDrawable(null);
                country_product.setTextColor(Color.BLACK);
                country_product.setText("西班牙");
                SharePreferenceUtil
                        .putPair("wine100_country", "country_xibanya");
                country_id = String.valueOf(XIBANYA_ID);
                break;
            case R.id.country_meiguo:
                country_product.setBackgroundDrawable(null);
                country_product.setTextColor(Color.BLACK);
                country_product.setText("美国");
                SharePreferenceUtil
                        .putPair("wine100_country", "country_meiguo");
                country_id = String.valueOf(AMERICAN_ID);
                break;
            case R.id.country_xinxiland:
                country_product.setBackgroundDrawable(null);
                country_product.setTextColor(Color.BLACK);
                country_product.setText("新西兰");
                SharePreferenceUtil
                        .putPair("wine100_country", "country_xinxiland");
                country_id = String.valueOf(NEWLAND_ID);
                break;
            case R.id.country_zhili:
                country_product.setBackgroundResource(0);
                country_product.setTextColor(Color.BLACK);
                country_product.setText("智利");
                SharePreferenceUtil
                        .putPair("wine100_country", "country_zhili");
                country_id = String.valueOf(ZHILI_ID);
                break;
            case R.id.country_xiongyali:
                country_product.setBackgroundDrawable(null);
                country_product.setTextColor(Color.BLACK);
                country_product.setText("匈牙利");
                SharePreferenceUtil
                        .putPair("wine100_country", "country_xiongyali");
                country_id = String.valueOf(XIONGYALI_ID);
                break;
            case R.id.country_faguo:
                country_product.setBackgroundDrawable(null);
                country_product.setTextColor(Color.BLACK);
                country_product.setText("法国");
                SharePreferenceUtil
                        .putPair("wine100_country", "country_faguo");
                country_id = String.valueOf(FRANCE_ID);
                break;
            case R.id.country_yidali:
                country_product.setBackgroundResource(0);
                country_product.setTextColor(Color.BLACK);
                country_product.setText("意大利");
                SharePreferenceUtil
                        .putPair("wine100_country", "country_yidali");
                country_id = String.valueOf(YIDALI_ID);
                break;
            case R.id.country_aodaliya:
                country_product.setBackgroundDrawable(null);
                country_product.setTextColor(Color.BLACK);
                country_product.setText("澳大利亚");
                SharePreferenceUtil
                        .putPair("wine100_country", "country_aodaliya");
                country_id = String.valueOf(AODALIYA_ID);
                break;
            // 价格类型的区分
            case R.id.price_all:
                wine_price.setTextColor(Color.BLACK);
                wine_price.setBackgroundDrawable(null);
                wine_price.setText("全部价位");
                SharePreferenceUtil
                        .putPair("wine100_price", "price_all");
                // The all-prices option sends an empty range like the other "all" options. The
                // remaining price options send "lower,upper" pairs, and the open-ended top option
                // sends "1000,-1".
                price_range = "";
                break;
            case R.id.price_200:
                wine_price.setTextColor(Color.BLACK);
                wine_price.setBackgroundDrawable(null);
                wine_price.setText("200以下");
                SharePreferenceUtil
                        .putPair("wine100_price", "price_200");
                price_range = "0,200";
                break;
            case R.id.price_300:
                wine_price.setTextColor(Color.BLACK);
                wine_price.setBackgroundDrawable(null);
                wine_price.setText("200-300");
                SharePreferenceUtil
                        .putPair("wine100_price", "price_300");
                price_range = "200,300";
                break;
            case R.id.price_400:
                wine_price.setTextColor(Color.BLACK);
                wine_price.setBackgroundDrawable(null);
                wine_price.setText("300-400");
                SharePreferenceUtil
                        .putPair("wine100_price", "price_400");
                price_range = "300,400";
                break;
            case R.id.price_600:
                wine_price.setText("400-600");
                wine_price.setTextColor(Color.BLACK);
                wine_price.setBackgroundDrawable(null);
                SharePreferenceUtil
                        .putPair("wine100_price", "price_600");
                price_range = "400,600";
                break;
            case R.id.price_1000:
                wine_price.setTextColor(Color.BLACK);
                wine_price.setBackgroundDrawable(null);
                wine_price.setText("600-1000");
                SharePreferenceUtil
                        .putPair("wine100_price", "price_1000");
                price_range = "600,1000";
                break;
            case R.id.price_2000:
                wine_price.setTextColor(Color.BLACK);
                wine_price.setBackgroundDrawable(null);
                wine_price.setText("1000以上");
                SharePreferenceUtil
                        .putPair("wine100_price", "price_2000");
                price_range = "1000,-1";
                break;
            // 类型的区分
            case R.id.kinds_all:
                wine_kinds.setTextColor(Color.BLACK);
                wine_kinds.setBackgroundDrawable(null);
                wine_kinds.setText("全部类型");
                SharePreferenceUtil
                        .putPair("wine100_kinds", "kinds_all");
                wine_kinds_id = "";
                break;
            case R.id.kinds_redwine:
                wine_kinds.setTextColor(Color.BLACK);
                wine_kinds.setBackgroundDrawable(null);
                wine_kinds.setText("红葡萄酒");
                SharePreferenceUtil
                        .putPair("wine100_kinds", "kinds_redwine");
                wine_kinds_id = String.valueOf(RED_WINE);
                break;
            case R.id.kinds_whitewine:
                wine_kinds.setTextColor(Color.BLACK);
                wine_kinds.setBackgroundDrawable(null);
                wine_kinds.setText("白葡萄酒");
                SharePreferenceUtil
                        .putPair("wine100_kinds", "kinds_whitewine");
                wine_kinds_id = String.valueOf(WHITE_WINE);
                break;
            case R.id.kinds_xiangbing:
                wine_kinds.setTextColor(Color.BLACK);
                wine_kinds.setBackgroundDrawable(null);
                wine_kinds.setText("香槟");
                SharePreferenceUtil
                        .putPair("wine100_kinds", "kinds_xiangbing");
                wine_kinds_id = String.valueOf(XIANGBING_WINE);
                break;
            case R.id.kinds_tianjiu:
                wine_kinds.setTextColor(Color.BLACK);
                wine_kinds.setBackgroundDrawable(null);
                wine_kinds.setText("甜酒");
                SharePreferenceUtil
                        .putPair("wine100_kinds", "kinds_tianjiu");
                wine_kinds_id = String.valueOf(TIANJIU_WINE);
                break;
            case R.id.kinds_qipaojiu:
                wine_kinds.setTextColor(Color.BLACK);
                wine_kinds.setBackgroundDrawable(null);
                wine_kinds.setText("起泡酒");
                SharePreferenceUtil
                        .putPair("wine100_kinds", "kinds_qipaojiu");
                wine_kinds_id = String.valueOf(QIPAO_WINE);
                break;
        }
        if (wine100Url != null) {
            // Page goes back to 1 because the filters have changed; Wines100ShopTask then replaces
            // the list instead of appending to it.
            page = 1;
            wine100Url = "?page="
                    + page + "&awards=" + awards + "&country_id=" + country_id + "&wine_kinds_id=" + wine_kinds_id + "&price_range=" + price_range;
            wine100Task(wine100Url);
        }
    }

    /**
     * Checks connectivity first. When offline it only shows a toast: the popup stays open, and the
     * filter fields and stored choice already set by onClick remain, so the next successful
     * request uses them. When online it starts the page-1 task and closes the popup.
     */
    public void wine100Task(String url) {
        if (!MasterWineApplication.getInstance().isNetworkConnected()) {
            Toast.makeText(this, R.string.network_not_connected, Toast.LENGTH_SHORT).show();
        } else {
            new Wines100ShopTask(this, R.string.searching_wines_in_this_shop, R.string.searching_fail).execute(url);
            popuWindow.dismiss();
        }
    }

    /**
     * Loads a first page behind LoadingDialog's loading and failure messages, and runs both at
     * start and after every filter change. doInBackground fetches the response and records the
     * page count. doStuffWithResult then builds a new adapter around the returned list, replacing
     * any earlier one.
     */
    private class Wines100ShopTask extends LoadingDialog<String, WineListVO> {

        public Wines100ShopTask(Activity context, int pmessageLoading, int pmessageFailed) {
            super(context, pmessageLoading, pmessageFailed);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public WineListVO doInBackground(String... param) {
            WineListVO array_wines_info = null;
            String tempUrl = param[0];
            try {
                array_wines_info = MasterWineGet2ApiImpl.appSkuList(tempUrl);
                // pages is updated only when the fetch succeeds, so after a failure it keeps the
                // count from the previous query.
                pages = array_wines_info.getPages();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (WSError e) {
                publishProgress(e);
            }
            return array_wines_info;
        }

        @Override
        public void doStuffWithResult(WineListVO array_wines_info) {
            Log.e(TAG, "doStuffWithResult");
            wineListvo = array_wines_info;
            wineList = (ArrayList<Wine>) wineListvo.getWineList();
            if (wineList != null && wineList.size() > 0) {
                // 初始化
                wine100listAdapter = new Wine100ListAdapter(Wine100Activity.this);
                wine100listAdapter.setList(wineList);
                mlistview.setAdapter(wine100listAdapter);
                // 滑动到底部加载更多
                initFooterListView();
                mlistview.setTag(1);

                // With one page or fewer there is nothing more to load, so the progress bar is
                // hidden now and the footer shows "all loaded" straight away. The scroll listener
                // keeps this state on later scrolls.
                if (pages <= 1) {
                    foot_progress.setVisibility(View.GONE);
                    if (wine100listAdapter.getCount() == 0) {
                        mlistview.setTag(4);
                        tv_foot_more.setText(R.string.load_empty);
                    } else if (wine100listAdapter.getCount() > 0) {
                        tv_foot_more.setText(R.string.load_full);
                    }
                }
                wine100listAdapter.setListView(mlistview);
                mlistview.setOnItemClickListener(new OnItemClickListener() {
                    public void onItemClick(AdapterView<?> arg0,
                                            View arg1, int position, long arg3) {
                        // The footer row also reaches this listener as a list item, so the checks
                        // on the view and on position < wineList.size() stop a footer tap from
                        // opening a detail screen. The wine id is read from the adapter item at
                        // the same position and passed as the "wineId" extra.
                        if (arg1 != list_footer && position < wineList.size()) {
                            Intent mWineDetailInfoIntent = new Intent(
                                    Wine100Activity.this,
                                    Wine100InfoActivity.class);
                            mWineDetailInfoIntent.putExtra("wineId",
                                    ((Wine) wine100listAdapter.getItem(position)).getWineId());
                            startActivity(mWineDetailInfoIntent);
                        }
                    }
                });
                list_emapty.setVisibility(View.GONE);
                mlistview.setVisibility(View.VISIBLE);
            } else {
                wine100listAdapter = new Wine100ListAdapter(Wine100Activity.this);
                wine100listAdapter.setList(wineList);
                wine100listAdapter.notifyDataSetChanged();
                mlistview.setAdapter(wine100listAdapter);
                wine100listAdapter.setListView(mlistview);
                mlistview.setVisibility(View.GONE);
                list_emapty.setVisibility(View.VISIBLE);
            }
        }

    }

}
