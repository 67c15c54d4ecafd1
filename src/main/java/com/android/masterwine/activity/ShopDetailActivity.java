/*
 * Shows one shop's detail screen. onCreate reads the shop id, coordinates and an origin flag from
 * the intent, sets up the Umeng share service and builds the views, then starts
 * GetShopDetailInfoTask; its result goes to initData, which fills a header and footer wrapped
 * around a list of Daren entries. Photos fill a pager whose dot row follows the selected page, and
 * four tag lists become coloured labels. The favourite toggle keeps its state in the text of
 * store_text, and background tasks confirm or undo each flip. Other taps open the wines list, a
 * promotion screen, a map, a dial prompt or the share panel.
 */
package com.android.masterwine.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.masterwine.BaseActivity;
import com.android.masterwine.R;
import com.android.masterwine.adapter.ShopDetailDarenAdapter;
import com.android.masterwine.adapter.ViewPageAdapterShopDetail;
import com.android.masterwine.dialog.LoadingDialog;
import com.android.masterwine.netapi.WSError;
import com.android.masterwine.netapi.impl.MasterWineGet2ApiImpl;
import com.android.masterwine.netapi.util.SharePreferenceUtil;
import com.android.masterwine.widget.HackyViewPager;
import com.android.masterwine.widget.LazyListView;
import com.android.masterwine.widget.RemoteImageView;
import com.android.masterwine.widget.ShopDetailTagsView;
import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMWXHandler;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.sso.SinaSsoHandler;

import java.util.ArrayList;
import java.util.List;

import mobi.beldara.bean.common.Photo;
import mobi.beldara.bean.promotion.PromotionInfo;
import mobi.beldara.bean.shop.Daren;
import mobi.beldara.bean.shop.ShopDetail;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;

/**
 * Also acts as the pager's page-change listener, so page selections reach setCurPoint.
 */
public class ShopDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private static final String TAG = "ShopDetailActivity";

    private List<View> shop_Views;
    private HackyViewPager mViewPager;
    /**
     * One dot per photo, built by initPoint; index mCurSel is the one left disabled to mark the
     * current page.
     */
    private ImageView[] mImageViews;
    private TextView[] mTextView;
    private LinearLayout linearLayout;
    private LinearLayout linear_sale;
    private LinearLayout linear_cooking;
    private LinearLayout linear_tablewine;
    private ShopDetailTagsView linear_label;
    private ViewPageAdapterShopDetail mPageAdapter;
    private RemoteImageView img_shopinfo;

    private LinearLayout mshop_share;
    private LinearLayout mshop_store;
    /**
     * Index of the page whose dot is disabled; setCurPoint moves it, and it must stay below
     * mViewCount.
     */
    private int mCurSel;
    private ImageView mbackimageview;
    private TextView shop_detail_cooking;
    private TextView shop_detail_tableWine;
    private TextView tv_remark_time;
    /**
     * Number of photos, set by initViewPage and read by initPoint and setCurPoint; it stays 0 when
     * the shop has no photos, so setCurPoint then ignores every index.
     */
    private int mViewCount;

    private ShopDetail mshop_info;
    private String shop_name_bundle;
    private String shop_image_bundle;
    private String shop_phone_bundle;
    private String shop_address_bundle;
    private String shop_distance_bundle;
    private String shop_label_bundle;
    private String shop_profile_bundle;
    private String slogan;
    private String cooking;
    private List<String> tableWine;
    private List<Photo> listPhoto;
    private List<Daren> darenList;

    /**
     * Hold the intent's coordinates until initData replaces them with the shop's own; the detail
     * request and mapRelative read whichever pair is current.
     */
    private Double shop_latitude_bundle;
    private Double shop_longitude_bundle;
    private Integer promotionId;

    private TextView tv_shop_detail_address;
    private TextView shop_detail_name;
    private TextView shop_detail_slogan;
    /**
     * These three come from the shop's PromotionInfo and stay null when it has none; source picks
     * how the sale row looks and where a tap on it leads.
     */
    private String source;
    private String startTime;
    private String endTime;
    private String subway;
    private String remark;
    private TextView tv_shop_detail_time;
    private TextView tv_tel_phone;
    private TextView mtitletext;
    private TextView store_text;
    private ImageView store_img;
    private Button shopinfo_button;
    private PromotionInfo promotions;
    private TextView shop_detail_scale;
    private String couponUr;


    private RelativeLayout relative_detail_slogan;
    private ImageView img_scale;
    private ImageView img_tablewine;
    private ImageView img_cooking;
    private int shop_id;
    private String from_detail;
    private ImageView img_youfei_icon;
    private List<String> envTags;
    private List<String> expenseTags;
    private List<String> hotlyTags;
    private List<String> specialtyTags;
    /**
     * Concatenation of the four tag lists in env, expense, hotly, specialty order, which is the
     * order the colour ranges in tagsDetail assume.
     */
    private List<String> tagsAll = new ArrayList<String>();
    private ShopDetailDarenAdapter shopDetailDarenAdapter;
    private LazyListView listview_shop_detail_people;
    private View shop_detail_header;
    private View shop_detail_footer;
    /**
     * Photo image addresses in pager order; share() uses the first one to find a cached bitmap.
     */
    private List<String> imglist;

    private static final String BOLE_9 = "9bole";
    private static final String DIANPING = "dianping";
    /**
     * These two strings are both the visible favourite label and the state: the click handler,
     * onActivityResult and the three tasks compare or set store_text against them.
     */
    private static final String hasSore = "收藏";
    private static final String cancelSore = "取消收藏";

    /**
     * 友盟相关代码
     */
    // 底部弹出分享方式列表
    private UMSocialService controller;


    /**
     * Order matters here. The controller must exist before weixin() adds platforms to it, and
     * initUI must bind the views before the detail task can deliver data to initData.
     * Bundle.getDouble and getInt give 0 for a missing key, so an intent without extras for an
     * existing bundle yields shop id 0 and coordinates 0.0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_info_detail_layout);
        Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            shop_latitude_bundle = bundle.getDouble("SHOP_LAN");
            shop_longitude_bundle = bundle.getDouble("SHOP_LAG");
            shop_id = bundle.getInt("shop_id");
            from_detail = bundle.getString("from_detail");
        }

        /* 初始化友盟 */
        controller = UMServiceFactory.getUMSocialService(TAG, RequestType.SOCIAL);
        // Sina sign-on is attached to the same config object that later receives the platform
        // list.
        SinaSsoHandler sinaSsoHandler = new SinaSsoHandler();
        controller.getConfig().setSinaSsoHandler(sinaSsoHandler);
        SocializeConfig mSocialConfig = controller.getConfig();
        //设置社交平台，以及顺序。如果不想使用完全对平台，即清空列表
        mSocialConfig.setPlatforms(SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT);
        // Mail is removed from the panel and the share carries a location by default.
        mSocialConfig.setShareMail(false);
        mSocialConfig.setDefaultShareLocation(true);
        /* 微信分享 */
        weixin();
        initUI();

        new GetShopDetailInfoTask(ShopDetailActivity.this, R.string.progress_loading, R.string.searching_fail)
                .execute(shop_id);
    }

    /* 微信分享 */
    public void weixin() {
        // 微信
        UMWXHandler weixinHandler = UMServiceFactory.getUMWXHandler(this);
        // Both WeChat entries set the shared content title to the shop name when tapped; the name
        // is whatever initData last stored, or null if the detail never loaded.
        weixinHandler.addWXCustomPlatform(controller, "微信", R.drawable.weixin_icon, false, new SocializeListeners.OnCustomPlatformClickListener() {
            @Override
            public void onClick(CustomPlatform customPlatform, String shareContent, UMediaObject shareMedia) {
                // CONTENT_TITLE is static, so this value applies to any WeChat share made
                // afterwards, not only this screen's.
                UMWXHandler.CONTENT_TITLE = shop_name_bundle;
            }
        });
        // 微信朋友圈
        weixinHandler.addWXCustomPlatform(controller, "朋友圈", R.drawable.weixin_pengyou_icon, true, new SocializeListeners.OnCustomPlatformClickListener() {


            @Override
            public void onClick(CustomPlatform customPlatform, String shareContent, UMediaObject shareMedia) {
                // Same title setting as the plain WeChat entry, with the boolean true marking the
                // timeline variant.
                UMWXHandler.CONTENT_TITLE = shop_name_bundle;
            }
        });
    }

    /**
     * Moves the disabled (current) dot. Indexes outside 0..mViewCount-1 and the current index are
     * ignored; for example, with 4 photos and mCurSel 1, selecting page 3 re-enables dot 1,
     * disables dot 3 and sets mCurSel to 3.
     */
    private void setCurPoint(int index) {

        if (index < 0 || index > mViewCount - 1 || mCurSel == index) {
            return;
        }

        mImageViews[mCurSel].setEnabled(true);
        mImageViews[index].setEnabled(false);
        mCurSel = index;

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // The only caller of setCurPoint, so the dots change only when the pager reports a
        // selection.
        setCurPoint(arg0);
    }

    /**
     * Binds views from three sources: the activity layout, an inflated header and an inflated
     * footer. Each findViewById must use the root that holds its id. The header and footer are
     * added to the Daren list before any adapter is set, because initData sets the adapter later.
     */
    public void initUI() {
        shop_detail_header = this.getLayoutInflater().inflate(R.layout.shop_info_detail_layout_header, null);
        shop_detail_footer = this.getLayoutInflater().inflate(R.layout.shop_info_detail_layout_footer, null);
        listview_shop_detail_people = (LazyListView) findViewById(R.id.listview_shop_detail_people);
        listview_shop_detail_people.addHeaderView(shop_detail_header);
        listview_shop_detail_people.addFooterView(shop_detail_footer);
        // The tag container sits in the header, so tagsDetail adds its TextViews inside the list's
        // header row.
        linear_label = (ShopDetailTagsView) shop_detail_header.findViewById(R.id.linear_label);

        mshop_store = (LinearLayout) findViewById(R.id.linear_store);
        mshop_share = (LinearLayout) findViewById(R.id.share);
        mshop_store = (LinearLayout) findViewById(R.id.linear_store);
        linear_cooking = (LinearLayout) shop_detail_header.findViewById(R.id.linear_cooking);
        linear_tablewine = (LinearLayout) shop_detail_header.findViewById(R.id.linear_tablewine);
        linear_sale = (LinearLayout) shop_detail_header.findViewById(R.id.linear_sale);
        relative_detail_slogan = (RelativeLayout) shop_detail_header.findViewById(R.id.relative_detail_slogan);
        img_tablewine = (ImageView) shop_detail_header.findViewById(R.id.img_tablewine);
        img_cooking = (ImageView) shop_detail_header.findViewById(R.id.img_cooking);
        img_scale = (ImageView) shop_detail_header.findViewById(R.id.img_line_scale);
        img_youfei_icon = (ImageView) shop_detail_header.findViewById(R.id.img_youfei_icon);
        shop_detail_scale = (TextView) shop_detail_header.findViewById(R.id.shop_detail_scale);
        tv_remark_time = (TextView) findViewById(R.id.tv_remark_time);
        mtitletext = (TextView) findViewById(R.id.title_text);
        store_text = (TextView) findViewById(R.id.store_text);
        tv_tel_phone = (TextView) findViewById(R.id.tv_tel_phone);
        shop_detail_name = (TextView) shop_detail_header.findViewById(R.id.tv_shop_name);
        shop_detail_slogan = (TextView) shop_detail_header.findViewById(R.id.shop_detail_slogan);
        shop_detail_cooking = (TextView) shop_detail_header.findViewById(R.id.shop_detail_cooking);
        tv_shop_detail_address = (TextView) findViewById(R.id.tv_shop_detail_address);
        shop_detail_tableWine = (TextView) findViewById(R.id.shop_detail_tableWine);
        tv_shop_detail_time = (TextView) shop_detail_footer.findViewById(R.id.tv_shop_detail_time);
        shopinfo_button = (Button) findViewById(R.id.shopinfo_button);


        // Click wiring: share, favourite, sale row and back. The wines button is wired below only
        // when it is shown.
        mtitletext.setText(R.string.shop_detail_basic_info);
        mshop_share.setOnClickListener(shareOnclick);
        mshop_store.setOnClickListener(storeOnClick);
        mbackimageview = (ImageView) findViewById(R.id.back_imageview);
        store_img = (ImageView) findViewById(R.id.store_img);
        linear_sale.setOnClickListener(linearSaleOnclik);


        mbackimageview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ShopDetailActivity.this.finish();
            }
        });

        /* 如果是600_99靠前也不需要数据呈现你订酒按钮 */

        if (StringUtils.isNotBlank(from_detail) && !"null".equals(from_detail) && "600_99".equals(from_detail)) {
            // Only the exact origin value "600_99" hides the wines button; a missing or other
            // value shows it.
            shopinfo_button.setVisibility(View.GONE);

        } else {
            shopinfo_button.setVisibility(View.VISIBLE);
            shopinfo_button.setText(this.getString(R.string.selected_wine));
            shopinfo_button.setBackgroundResource(R.drawable.shanxuanhove);
            shopinfo_button.setOnClickListener(shopinfo_buttonOnclick);
        }
        /* 判断是否收藏 */
        new ShopDetailStoreHasTask().execute();

    }

    private View.OnClickListener shareOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            share();
        }
    };

    private View.OnClickListener shopinfo_buttonOnclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Opens the wines list for this shop, keyed by shop_id under "SHOP_ID".
            Intent mWinesInTheShopIntent = new Intent(ShopDetailActivity.this, WinesInTheShopActivity.class);
            mWinesInTheShopIntent.putExtra("SHOP_ID", shop_id);
            startActivity(mWinesInTheShopIntent);
        }
    };

    /**
     * After initData, the sale row is visible only for the DIANPING and BOLE_9 sources. A DIANPING
     * source opens the coupon address in PromotionInfoActivity; any other source opens
     * DiscountActivity with the promotion id under "id_500".
     */
    private View.OnClickListener linearSaleOnclik = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (StringUtils.isNotBlank(source) && !"null".equals(source) && DIANPING.equals(source)) {
                Intent intent_sale = new Intent(ShopDetailActivity.this, PromotionInfoActivity.class);
                intent_sale.putExtra("scale_url", couponUr);
                startActivity(intent_sale);
            } else {
                Intent promotionIntent = new Intent(ShopDetailActivity.this, DiscountActivity.class);
                Bundle bundle = new Bundle();
                // putInt takes an int, so promotionId is unboxed here.
                bundle.putInt("id_500", promotionId);
                promotionIntent.putExtras(bundle);
                startActivity(promotionIntent);
            }
        }
    };

    /**
     * A user counts as logged in only when the "logined" preference is the string "true". The
     * label then flips at once, and the started task either confirms with a toast or flips it
     * back. A label matching neither constant does nothing. When not logged in, ShopsLogin opens
     * with request code 200, which onActivityResult handles.
     */
    private View.OnClickListener storeOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String cookie = SharePreferenceUtil.getStringValueByKey("logined");
            if (StringUtils.isNotBlank(cookie) && !"null".equals(cookie) && cookie.equals("true")) {

                String string = store_text.getText().toString();
                if (StringUtils.isNotBlank(string) && !"null".equals(string) && hasSore.equals(string)) {
                    // The task is started before the label changes, but its onPostExecute runs on
                    // the UI thread after this handler returns, so a failure revert always comes
                    // after this flip.
                    new ShopDetailStoreTask().execute();
                    store_text.setText("取消收藏");
                    store_img.setImageResource(R.drawable.colection_star2);
                } else if (StringUtils.isNotBlank(string) && !"null".equals(string) && cancelSore.equals(string)) {
                    new ShopDetailStoreCancelTask().execute();
                    store_text.setText("收藏");
                    store_img.setImageResource(R.drawable.colectionstar);
                }


            } else {
                // The "shop_detail_mine" extra is passed to the login screen under its own name as
                // the key.
                Intent intentBespoke = new Intent(ShopDetailActivity.this, ShopsLogin.class);
                Bundle bundel = new Bundle();
                bundel.putString("shop_detail_mine", "shop_detail_mine");
                intentBespoke.putExtras(bundel);
                startActivityForResult(intentBespoke, 200);
            }

        }
    };


    /**
     * Adds one coloured TextView per tag. It relies on tagsAll holding env, expense, hotly and
     * specialty tags in that order, and it calls size() on all four lists, which initData never
     * leaves null. For example, env 2, expense 1, hotly 0 and specialty 3 give 6 views: i 0-1 use
     * tags_1_color, i 2 uses tags_2_color and i 3-5 use tags_4_color.
     */
    private void tagsDetail() {
        Integer tagLength = envTags.size() + expenseTags.size() + hotlyTags.size() + specialtyTags.size();
        mTextView = new TextView[tagLength];
        // Every tag view shares this one LayoutParams object.
        LinearLayout.LayoutParams img_layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        img_layoutparams.gravity = Gravity.BOTTOM;
        for (int i = 0; i < tagLength; i++) {
            mTextView[i] = new TextView(this);
            mTextView[i].setLayoutParams(img_layoutparams);
            mTextView[i].setTextSize(15);
            mTextView[i].setPadding(10, 5, 10, 5);
            // Because the params object is shared, these margins apply to every tag, including
            // those added before this call in the loop.
            img_layoutparams.setMargins(10, 3, 10, 6);/*设置来调整每个标签的距离*/
            mTextView[i].setTextColor(getResources().getColor(R.color.listitem_white));
            if (i < envTags.size()) {
                mTextView[i].setBackgroundColor(getResources().getColor(R.color.tags_1_color));
                mTextView[i].setText(tagsAll.get(i));
            } else if (i < (expenseTags.size() + envTags.size()) && (envTags.size() <= i)) {
                mTextView[i].setBackgroundColor(getResources().getColor(R.color.tags_2_color));
                mTextView[i].setText(tagsAll.get(i));
            } else if (i < (expenseTags.size() + envTags.size() + hotlyTags.size()) && i >= (expenseTags.size() + envTags.size())) {
                mTextView[i].setBackgroundColor(getResources().getColor(R.color.tags_3_color));
                mTextView[i].setText(tagsAll.get(i));
            } else if (i < tagsAll.size() && i >= (expenseTags.size() + envTags.size() + hotlyTags.size())) {
                mTextView[i].setBackgroundColor(getResources().getColor(R.color.tags_4_color));
                mTextView[i].setText(tagsAll.get(i));
            }
            linear_label.addView(mTextView[i], img_layoutparams);
        }
    }

    public void share() {
        try {
            // The share text joins the shop name, address and profile with commas between a fixed
            // lead-in and a fixed trailer.
            String shareUrl = "我找到一家非常有特色的商户," + shop_name_bundle + "," + shop_address_bundle + "," + shop_profile_bundle + ",更多精彩内容请戳我：http://app.example/d  _分享自醇享客户端 @醇享";
            controller.setShareContent(shareUrl);
            // 设置分享图片, 优先使用已缓存的第一张店铺图片
            UMImage shareImage = null;
            // With photos, the image is decoded from the file RemoteImageView caches for the first
            // address, built as directory + "/" + file name. BitmapFactory.decodeFile returns null
            // when that file is absent. If the first address is blank or "null", shareImage stays
            // null. Only an empty or missing photo list falls back to the bundled drawable.
            if (!(imglist == null) && imglist.size()>0) {
                String urlStr = imglist.get(0).trim();
                if(StringUtils.isNotBlank(urlStr) && !"null".equals(urlStr)){
                    String fileName = RemoteImageView.convertUrlToFileName(urlStr);
                    String dir = RemoteImageView.getDirectory(fileName);
                    String pathFileName = dir + "/" + fileName;
                    Bitmap bitmap = BitmapFactory.decodeFile(pathFileName);
                    shareImage = new UMImage(ShopDetailActivity.this, bitmap);
                }
            } else {
                shareImage = new UMImage(ShopDetailActivity.this, R.drawable.eventpic2);
            }

            // openShare shows the panel configured in onCreate. Any exception from these steps is
            // printed and the panel is not shown.
            controller.setShareMedia(shareImage);

            controller.openShare(ShopDetailActivity.this, false);


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Hands the map screen the current coordinates and, under "SHOP_NAME", the shop address rather
     * than its name. putDouble unboxes both Double fields.
     */
    public void mapRelative(View view) {
        Bundle bundle = new Bundle();
        bundle.putDouble("SHOP_LAN", shop_latitude_bundle);
        bundle.putDouble("SHOP_LAG", shop_longitude_bundle);
        bundle.putString("SHOP_NAME", shop_address_bundle);
        Intent MasterWineMapIntent = new Intent(ShopDetailActivity.this, MasterWineMapActivity.class);
        MasterWineMapIntent.putExtras(bundle);
        startActivity(MasterWineMapIntent);
    }


    public void telRelative(View view) {
        dialog_makecall();
    }

    /**
     * Copies the loaded detail into fields and fills the views. Visibility rules: the sale row
     * depends on the promotion source; remark, table wine, cooking and slogan rows hide when blank
     * or the literal "null". The photo pager and dots are built only when photos exist. The tag
     * labels are built last, after tagsAll has been assembled.
     */
    public void initData(ShopDetail mshop_info) {
        // The distance is kept as text.
        shop_distance_bundle = Double.toString(mshop_info.getDistance());
        slogan = mshop_info.getSlogan();
        cooking = mshop_info.getCooking();
        mshop_info.getId();
        // An absent tag category comes as null; it is kept as an empty list, since tagsDetail
        // counts all four.
        envTags = mshop_info.getEnvTags() != null ? mshop_info.getEnvTags() : new ArrayList<String>();
        expenseTags = mshop_info.getExpenseTags() != null ? mshop_info.getExpenseTags() : new ArrayList<String>();
        hotlyTags = mshop_info.getHotlyTags() != null ? mshop_info.getHotlyTags() : new ArrayList<String>();
        specialtyTags = mshop_info.getSpecialtyTags() != null ? mshop_info.getSpecialtyTags() : new ArrayList<String>();
        startTime = mshop_info.getStartTime();
        endTime = mshop_info.getEndTime();
        shop_name_bundle = mshop_info.getName();
        shop_phone_bundle = mshop_info.getTel();
        shop_address_bundle = mshop_info.getAddress();
        tableWine = mshop_info.getTableWine();
        shop_profile_bundle = mshop_info.getProfile();
        darenList = mshop_info.getDarenList();
        promotions = mshop_info.getPromotionInfo();
        // Without a PromotionInfo, source stays null, which sends the branch below to its hiding
        // case.
        if (promotions != null) {
            source = promotions.getSource();
            couponUr = promotions.getCouponUrl();
            promotionId = promotions.getId();
        }
        // 大众点评来源
        if (StringUtils.isNotBlank(source) && !"null".equals(source) && DIANPING.equals(source)) {
            shop_detail_scale.setText("大众点评的优惠");
            linear_sale.setVisibility(View.VISIBLE);
            img_scale.setVisibility(View.VISIBLE);
            img_youfei_icon.setImageResource(R.drawable.dianping);
        }
        // 不为空而且是9bole的来源
        else if (StringUtils.isNotBlank(source) && !"null".equals(source) && BOLE_9.equals(source)) {
            shop_detail_scale.setText("醇享的优惠");
            linear_sale.setVisibility(View.VISIBLE);
            img_scale.setVisibility(View.VISIBLE);
            img_youfei_icon.setImageResource(R.drawable.ic_launcher);
        }
        // 如果为空或者没有来源 需要隐藏
        else {
            linear_sale.setVisibility(View.GONE);
            img_scale.setVisibility(View.GONE);
        }

        subway = mshop_info.getSubway();
        remark = mshop_info.getRemark();
        if (StringUtils.isNotBlank(remark) && !"null".equals(remark)) {
            tv_remark_time.setVisibility(View.VISIBLE);
            tv_remark_time.setText("" + remark);
        } else {
            tv_remark_time.setVisibility(View.GONE);
            tv_remark_time.setText("");
        }
        if (darenList != null && darenList.size() > 0) {
            // The adapter gets a copy of the Daren list and a reference to the list view it feeds.
            shopDetailDarenAdapter = new ShopDetailDarenAdapter(this);
            ArrayList<Daren> arrayListDaren = new ArrayList<Daren>();
            arrayListDaren.addAll(darenList);
            shopDetailDarenAdapter.setList(arrayListDaren);
            listview_shop_detail_people.setAdapter(shopDetailDarenAdapter);
            shopDetailDarenAdapter.setListView(listview_shop_detail_people);
        } else {

            // An ArrayAdapter given only a layout id needs that layout's root to be a TextView;
            // the single placeholder row replaces the Daren rows.
            ArrayAdapter<String> arrayAdapter_daren = new ArrayAdapter<String>(this, R.layout.shop_recommend_no);
            arrayAdapter_daren.add("暂时还没有达人");
            listview_shop_detail_people.setAdapter(arrayAdapter_daren);
        }

        // These replace the intent's coordinates, so mapRelative shows the shop's stored position.
        shop_latitude_bundle = mshop_info.getLatitude();
        shop_longitude_bundle = mshop_info.getLongtitude();

        // 针对桌酒的逻辑
        String lengStr = "";
        // Entries are joined with <br/> and rendered as HTML. For example, ["A", "B", "C"] becomes
        // "A<br/>B<br/>C", shown on three lines with no trailing break.
        if (tableWine != null && tableWine.size() > 0) {
            for (int i = 0; i < tableWine.size(); i++) {
                if (i == (tableWine.size() - 1)) {
                    lengStr += tableWine.get(i);
                } else {
                    lengStr += tableWine.get(i) + "<br/>";
                }
            }
            shop_detail_tableWine.setText(Html.fromHtml(lengStr));
            linear_tablewine.setVisibility(View.VISIBLE);
            img_tablewine.setVisibility(View.VISIBLE);
        } else {
            linear_tablewine.setVisibility(View.GONE);
            img_tablewine.setVisibility(View.GONE);
        }
        if (StringUtils.isNotBlank(cooking) && !"null".equals(cooking)) {
            shop_detail_cooking.setText("菜系：" + cooking);
            linear_cooking.setVisibility(View.VISIBLE);
            img_cooking.setVisibility(View.VISIBLE);
        } else {
            img_cooking.setVisibility(View.GONE);
            linear_cooking.setVisibility(View.GONE);
        }

        if (StringUtils.isNotBlank(slogan) && !"null".equals(slogan)) {
            shop_detail_slogan.setText(slogan);
            relative_detail_slogan.setVisibility(View.VISIBLE);
        } else {
            shop_detail_slogan.setText("");
            relative_detail_slogan.setVisibility(View.GONE);
        }

        if (StringUtils.isNotBlank(shop_name_bundle) && !"null".equals(shop_name_bundle)) {
            shop_detail_name.setText(shop_name_bundle);
        } else {
            shop_detail_name.setText("");
        }
        String str = "";
        if (StringUtils.isNotBlank(subway) && !"null".equals(subway)) {
            str = subway + "|";
        }
        if (StringUtils.isNotBlank(shop_address_bundle) && !"null".equals(shop_address_bundle)) {
            str += shop_address_bundle;
            tv_shop_detail_address.setText("" + str);
        } else {
            tv_shop_detail_address.setText("" + str);
        }
        // The phone number is checked only for blankness, so the literal "null" would be shown.
        // dialog_makecall applies its own checks.
        if (StringUtils.isNotBlank(shop_phone_bundle)) {
            tv_tel_phone.setText(shop_phone_bundle);
        } else {
            tv_tel_phone.setText("");
        }

        // Only startTime is tested; endTime is joined as it is.
        if (StringUtils.isNotBlank(startTime) && !"null".equals(startTime)) {
            tv_shop_detail_time.setText(startTime + "-" + endTime);
        } else {
            tv_shop_detail_time.setText("暂时没有信息");
        }

        // initViewPage must run first, because initPoint sizes the dot array from the mViewCount
        // it sets.
        if (mshop_info.getPhotos() != null && mshop_info.getPhotos().size() > 0) {
            initViewPage(mshop_info);
            initPoint();
        }

        // Appended in the order tagsDetail's colour ranges expect.
        if (envTags != null && envTags.size() > 0) {
            tagsAll.addAll(envTags);
        }
        if (expenseTags != null && expenseTags.size() > 0) {
            tagsAll.addAll(expenseTags);
        }
        if (hotlyTags != null && hotlyTags.size() > 0) {
            tagsAll.addAll(hotlyTags);
        }
        if (specialtyTags != null && specialtyTags.size() > 0) {
            tagsAll.addAll(specialtyTags);
        }
        if (tagsAll != null && tagsAll.size() > 0) {
            tagsDetail();
        }
    }

    /**
     * Inflates one page per photo, each a RemoteImageView loading its address over a default
     * picture. The views and the Photo list go to the pager adapter, and this activity is
     * registered as the page listener so page changes move the dots.
     */
    private void initViewPage(ShopDetail shopinfo) {
        shop_Views = new ArrayList<View>();
        LayoutInflater mLayoutInflater = getLayoutInflater();
        if (shopinfo != null) {
            imglist = new ArrayList<String>();
            listPhoto = shopinfo.getPhotos();
            for (Photo photo : listPhoto) {
                imglist.add(photo.getImg());
            }
            mViewCount = imglist.size();
        }
        for (int i = 0; i < imglist.size(); i++) {
            View view = mLayoutInflater.inflate(R.layout.party_img_shop_detail_item, null);
            // The field is reassigned per page, so afterwards it refers to the last page's image
            // view.
            img_shopinfo = (RemoteImageView) view.findViewById(R.id.shop_index_image);
            img_shopinfo.setDefaultImage(R.drawable.default_pic);
            String imgUrl = imglist.get(i);

            img_shopinfo.setImageUrl(imgUrl);
            img_shopinfo.SetCircleImageView(false);
            shop_Views.add(view);
        }
        mPageAdapter = new ViewPageAdapterShopDetail(shop_Views, this, listPhoto);
        mViewPager = (HackyViewPager) findViewById(R.id.shop_detail_viewpager);
        mViewPager.setAdapter(mPageAdapter);
        mViewPager.setOnPageChangeListener(this);

    }

    /**
     * Builds one dot per photo in a new LinearLayout, which lays out horizontally by default, and
     * appends it to the linear_point container. Sizes are 18 by 18 pixels, with margins set on the
     * shared params object. Page 0 starts as current.
     */
    private void initPoint() {
        linearLayout = (LinearLayout) findViewById(R.id.linear_point);
        mImageViews = new ImageView[mViewCount];
        LinearLayout partyitemlayout = new LinearLayout(this);
        LinearLayout.LayoutParams img_layoutparams = new LinearLayout.LayoutParams(18, 18);
        img_layoutparams.gravity = Gravity.RIGHT;
        for (int i = 0; i < mViewCount; i++) {
            mImageViews[i] = new ImageView(this);
            mImageViews[i].setLayoutParams(img_layoutparams);
            mImageViews[i].setImageDrawable(getResources().getDrawable(R.drawable.page_indicator_bg));
            mImageViews[i].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            img_layoutparams.setMargins(5, 3, 20, 3);
            partyitemlayout.addView(mImageViews[i], img_layoutparams);
        }
        linearLayout.addView(partyitemlayout);
        mCurSel = 0;
        mImageViews[mCurSel].setEnabled(false);
    }

    /**
     * A missing, "无" or empty number gets an information dialog. Any other value asks for
     * confirmation before dialling. The cancel button has no listener, so tapping it only
     * dismisses the dialog.
     */
    private void dialog_makecall() {
        if (shop_phone_bundle == null || shop_phone_bundle.equals("无") || shop_phone_bundle.equals("") || shop_phone_bundle.length() == 0) {
            AlertDialog dialog_call = new AlertDialog.Builder(this).setTitle("提示").setMessage("很抱歉!暂无电话信息,正在收集中").setPositiveButton("确认",
                    new AlertDialog.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    }).create();
            dialog_call.show();
        } else {
            AlertDialog dialog_call = new AlertDialog.Builder(this).setTitle("提示").setMessage("确认拨打:" + shop_phone_bundle + "吗？").setPositiveButton("确认",
                    new AlertDialog.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();

                            makecall(shop_phone_bundle);
                        }
                    }).setNegativeButton("取消",
                    // 设置返回按钮
                    null).create();
            dialog_call.show();
        }
    }

    private void makecall(String phonenumber) {
        Uri uri = Uri.parse("tel:" + phonenumber);
        // ACTION_CALL places the call directly rather than opening the dialer, which requires the
        // CALL_PHONE permission.
        Intent it = new Intent(Intent.ACTION_CALL, uri);
        startActivity(it);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request 200 is the login screen started by storeOnClick. Result code 1 repeats the
            // same label toggle the tap would have made. Any other result leaves the label
            // unchanged.
            case 200:
                if (resultCode == 1) {
                    // 收藏
                    String string = store_text.getText().toString();
                    if (StringUtils.isNotBlank(string) && !"null".equals(string) && hasSore.equals(string)) {
                        new ShopDetailStoreTask().execute();
                        store_text.setText("取消收藏");
                        store_img.setImageResource(R.drawable.colection_star2);
                    }
                    // 取消收藏
                    else if (StringUtils.isNotBlank(string) && !"null".equals(string) && cancelSore.equals(string)) {
                        new ShopDetailStoreCancelTask().execute();
                        store_text.setText("收藏");
                        store_img.setImageResource(R.drawable.colectionstar);
                    }
                }

                break;
        }
        // Other request codes, and all codes afterwards, are passed to the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }


    private class GetShopDetailInfoTask extends LoadingDialog<Integer, ShopDetail> {

        public GetShopDetailInfoTask(Activity context, int loadMsg, int failMsg) {
            super(context, loadMsg, failMsg);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public ShopDetail doInBackground(Integer... params) {
            ShopDetail shop_info = null;
            int shopId = params[0];
            try {
                shop_info = MasterWineGet2ApiImpl.getShopDetail(shopId, shop_latitude_bundle, shop_longitude_bundle);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (WSError e) {
                this.publishProgress(e);
            }

            return shop_info;
        }

        @Override
        public void doStuffWithResult(ShopDetail i_shop_info) {
            // A null result leaves the screen with the state initUI set; nothing from the detail
            // is shown.
            if (i_shop_info != null) {
                mshop_info = i_shop_info;
                initData(mshop_info);

            }
        }
    }

    // 收藏商家店铺task
    class ShopDetailStoreTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // null means the request threw; only a true result shows the toast, any other puts the
            // label back.
            Boolean result = null;
            try {
                MasterWineGet2ApiImpl master = new MasterWineGet2ApiImpl();
                result = master.getShopDetailStore(shop_id);

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (WSError e) {

            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result != null && result) {
                Toast.makeText(ShopDetailActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
            } else {
                // not stored: the label and star flipped on the tap go back
                store_text.setText(hasSore);
                store_img.setImageResource(R.drawable.colectionstar);
            }

        }
    }

    // 取消收藏商家店铺task
    class ShopDetailStoreCancelTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Boolean result = null;
            try {
                MasterWineGet2ApiImpl master = new MasterWineGet2ApiImpl();
                result = master.getShopStoreCancel(shop_id);

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (WSError e) {

            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result != null && result) {
                Toast.makeText(ShopDetailActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
            } else {
                // Cancel did not succeed, so the label and star go back to the stored state set
                // before the tap.
                store_text.setText(cancelSore);
                store_img.setImageResource(R.drawable.colection_star2);
            }

        }
    }

    // 商家店铺已经收藏task
    class ShopDetailStoreHasTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Boolean result = null;
            try {
                MasterWineGet2ApiImpl master = new MasterWineGet2ApiImpl();
                result = master.getShopStoreHad(shop_id);

            } catch (JSONException e) {
            } catch (WSError e) {

            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Only a confirmed true shows the stored state. A false result or failure shows the
            // add label, so a tap then tries to store.
            if (result != null && result) {
                store_text.setText(cancelSore);
                store_img.setImageResource(R.drawable.colection_star2);
            } else {
                store_text.setText(hasSore);
                store_img.setImageResource(R.drawable.colectionstar);

            }

        }
    }


}
