/*
 * Shows the wines sold in one shop, whose id comes from the SHOP_ID extra. A background task loads
 * a WineInfo from MasterWineGet2ApiImpl, and its result handler fills the list, a promotion
 * banner, a party row and the shop-info button. The task writes promotion and shopInfo_new, and
 * the handler copies source and couponUrl, which discountOnclick reads later. So the click
 * handlers only lead anywhere after a successful load. Rows open WineInfoActivity; the banner,
 * party row and button open promotion, party and shop-detail screens.
 */
package com.android.masterwine.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.masterwine.BaseActivity;
import com.android.masterwine.R;
import com.android.masterwine.adapter.WinesInThisShopListViewAdapter;
import com.android.masterwine.dialog.LoadingDialog;
import com.android.masterwine.netapi.PartyInShop;
import com.android.masterwine.netapi.ShopInfo;
import com.android.masterwine.netapi.WSError;
import com.android.masterwine.netapi.WineInfo;
import com.android.masterwine.netapi.impl.MasterWineGet2ApiImpl;

import java.util.List;

import mobi.beldara.bean.promotion.PromotionInfo;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;

public class WinesInTheShopActivity extends BaseActivity {
	private static final String TAG = "WinesInTheShopActivity";
	private ListView mlistview;
    private WinesInThisShopListViewAdapter mWinesInThisShopListViewAdapter;
    private WineInfo[] marray_wines_in_this_shop_info;
    private Context mcontext;
    private ImageView mbackimageview;
    private View headerView;
    private TextView mtitletext;
    //商家信息
    private FrameLayout mshop_name_and_address_title_id;
    private TextView mname_of_shop_textview;
    private ImageView img_youhui_shop;
    //是否有聚会活动
    private String mhaveparty;
    private ShopInfo shopInfo_new;
    
    /**
     * Integer rather than int so null can mean the extra was absent.
     */
    private Integer shop_detail_id;
    
    private FrameLayout partyitemlayout;
    private TextView partytextview;
    private Button shopinfo_button;
    
    /**
     * 0 when the launching intent has no SHOP_ID.
     */
    private int shop_id_bundle;
    
    //优惠分类
    private PromotionInfo promotion;
    
    /**
     * Copied from promotion in the result handler; until then both are null, so discountOnclick
     * returns without navigating.
     */
    private String source;
    private String couponUrl;
    private static final String BOLE_9 = "9bole"; // 9bole优惠
    private static final String DIANPING = "dianping"; // 点评优惠
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mcontext = this;
		setContentView(R.layout.wines_in_this_shop);
		initUI();
		Bundle bundle = this.getIntent().getExtras();
		if(bundle != null)
		{
			shop_id_bundle = bundle.getInt("SHOP_ID");
		}
		
		new GetWinesInThisShopTask(this, R.string.searching_shop_detail, R.string.searching_fail).execute();
		
		mtitletext.setText(R.string.menu_wine);
    	
		mWinesInThisShopListViewAdapter = new WinesInThisShopListViewAdapter(this);
		 
    	mbackimageview.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    	
    	mshop_name_and_address_title_id.setOnClickListener(discountOnclick);
	} 
	
	public void initUI() {
		
		shopinfo_button = (Button) findViewById(R.id.shopinfo_button);
		
		mtitletext = (TextView) findViewById(R.id.title_text);//标题：【葡萄酒】
		
		//商家信息
		mname_of_shop_textview = (TextView) findViewById(R.id.name_of_shop);//商家名称
		
		mlistview = (ListView) findViewById(R.id.ListView_Wines);
        
        headerView = LayoutInflater.from(this).inflate(R.layout.listview_wine_header, null);  
        // The header is added before any adapter is set, which ListView required on older platform
        // levels; it occupies list position 0.
        mlistview.addHeaderView(headerView);
		
		mbackimageview = (ImageView) findViewById(R.id.back_imageview);
		
		img_youhui_shop = (ImageView) findViewById(R.id.img_youhui_shop);
		
		mshop_name_and_address_title_id = (FrameLayout) findViewById(R.id.shop_name_and_address_title_id);
		
		partytextview = (TextView) findViewById(R.id.party_activity_name);
		
		shopinfo_button.setVisibility(View.VISIBLE);
		shopinfo_button.setText("商户详情");
		shopinfo_button.setBackgroundResource(R.drawable.shanxuanhove);
		
		partyitemlayout = (FrameLayout) findViewById(R.id.frame_shop_name_and_address);
	}
	
	private class GetWinesInThisShopTask extends LoadingDialog<String, WineInfo[]> {

		public GetWinesInThisShopTask(Activity activity, int loadingMsg, int failMsg) {
			super(activity, loadingMsg, failMsg);
		}

		@Override
		public void onPreExecute() {
			
			super.onPreExecute();
		}

		@Override
		public WineInfo[] doInBackground(String... params) {
			MasterWineGet2ApiImpl server = new MasterWineGet2ApiImpl();
			// Stays null if the call throws or returns null, and a null result makes the handler
			// skip every UI update.
			WineInfo[] array_wines_info = null;
			WineInfo winefo = null;
			try {
				winefo = server.getWinesInThisShopByShopID(shop_id_bundle);
				if(winefo !=null){
				   array_wines_info = winefo.getWineInfoArray();
				   // Written on the worker side and read only in doStuffWithResult and the click
				   // handlers, after the load completes.
				   promotion = winefo.getPromotion();
				   shopInfo_new = winefo.getShopInfo();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (WSError e) {
				// JSON errors are only printed; a WSError is passed to publishProgress instead.
				// Both leave the result null.
				publishProgress(e);
			}
			return array_wines_info;
		}
        @Override
		public void doStuffWithResult(WineInfo[] array_wines_info) {
			// On a null result the shop-info button never gets its listener, and the list keeps no
			// adapter.
			if(array_wines_info != null) {
				marray_wines_in_this_shop_info = array_wines_info;
				//////////////////////////////////////////////////////////////
				  if (promotion != null) {
				   mshop_name_and_address_title_id.setVisibility(View.VISIBLE);
				   source = promotion.getSource();
				   couponUrl = promotion.getCouponUrl();
				   // The literal string "null" counts as no source; a source other than the two
				   // constants leaves the banner visible with its default text and icon.
				   if (StringUtils.isNotBlank(source) && !"null".equals(source)) {
				    if (DIANPING.equals(source)) {
				     mname_of_shop_textview.setText("优惠:" + promotion.getDescription());
				     img_youhui_shop.setImageResource(R.drawable.dianping);
				    } else if (BOLE_9.equals(source)) {
				     img_youhui_shop.setImageResource(R.drawable.youhui);
				     mname_of_shop_textview.setText("优惠:" + promotion.getTitle());
				    }
				   }
				  } else {
				   mshop_name_and_address_title_id.setVisibility(View.GONE);
				  }
				  
				//////////////////////////////////////////////////////////////
				  
				if(shopInfo_new != null)
				{
				  mhaveparty = shopInfo_new.get_haveActivity();
		          
		          // Each party overwrites the same row text and click target, so with parties A
		          // then B the row shows and opens B.
		          if(mhaveparty.equals("y"))
		          {
						List<PartyInShop> partyInThisShop = shopInfo_new.getPartyInShop();
						if (partyInThisShop != null && partyInThisShop.size() > 0) {
							for (PartyInShop p : partyInThisShop) {
								add_party_layout(p);
							}
						}
						partyitemlayout.setVisibility(View.VISIBLE);
		          }else{
		        	  partyitemlayout.setVisibility(View.GONE);
		          }
				}
				shopinfo_button.setOnClickListener(shopinfoOnclick);
		         
				// An empty array leaves the list without an adapter, so only the header is shown.
				if(marray_wines_in_this_shop_info.length != 0) {//如果能够获取到wine json 信息
					mWinesInThisShopListViewAdapter.setList(marray_wines_in_this_shop_info);
					mlistview.setAdapter(mWinesInThisShopListViewAdapter);
		    		mWinesInThisShopListViewAdapter.setListView(mlistview);
		            mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    			@Override
		    			public void onItemClick(AdapterView<?> arg0, View arg1,
		    					int position, long arg3) {
		    				if(arg1 != headerView)
		    				{
			    				// position counts the header, so the item index is one less:
			    				// tapping position 3 selects item 2.
			    				WineInfo wine_select_info = (WineInfo) mWinesInThisShopListViewAdapter.getItem(position-1);
			    				Integer id = wine_select_info.get_id();
			    				// An id of 0 is treated as an empty record and opens nothing.
			    				if(id != 0)// 查询到有数据的时候
			    				{
			    					Intent mWineDetailInfoIntent = new Intent(WinesInTheShopActivity.this, 
		        							WineInfoActivity.class);
					                mWineDetailInfoIntent.putExtra("id", id);
					                startActivity(mWineDetailInfoIntent);
			    				}
		    				}
		    			}
		    		}); 
				}
				
			}
		}
	}
	/**
	 * 优惠
	 */
	private View.OnClickListener discountOnclick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Intent promotionIntent = null;
			Bundle bundle = new Bundle();
			// "dianping" opens PromotionInfoActivity with the coupon URL, and "9bole" opens
			// DiscountActivity with the promotion id under "id_500".
			if (StringUtils.isNotBlank(source) && !"null".equals(source)) {
				if (DIANPING.equals(source)) {
					promotionIntent = new Intent(WinesInTheShopActivity.this,PromotionInfoActivity.class);
					bundle.putString("scale_url", couponUrl);
				} else if (BOLE_9.equals(source)) {
					promotionIntent = new Intent(WinesInTheShopActivity.this,DiscountActivity.class);
					if(promotion != null){
						bundle.putInt("id_500", promotion.getId());
					}
				}
			}
			// 未知的优惠来源不跳转
			if (promotionIntent == null) {
				return;
			}
            promotionIntent.putExtras(bundle);
            startActivity(promotionIntent);
		}
	};
	
	/**
	 * 查看商家详情
	 */
	private View.OnClickListener shopinfoOnclick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Bundle bundle = new Bundle();
			// Coordinates are added only when shop info has loaded, while shop_id and the
			// "from_detail" tag are always sent.
			if (shopInfo_new != null) {
				bundle.putDouble("SHOP_LAN",
						shopInfo_new.get_latitude());
				bundle.putDouble("SHOP_LAG",
						shopInfo_new.get_longtitude());
			}
			bundle.putInt("shop_id", shop_id_bundle);
			bundle.putString("from_detail","600_99");
			Intent ShopDetailIntent = new Intent(WinesInTheShopActivity.this,
					ShopDetailActivity.class);
			ShopDetailIntent.putExtras(bundle);
			startActivity(ShopDetailIntent);
		}
	};
	
	public void noticPushCheck()
	{
        Intent intent_detail_name = getIntent();
        Bundle bundle = intent_detail_name.getExtras();
        if(bundle != null)
        {
            // containsKey is checked because getInt would return 0 for a missing key; a present
            // key opens WineInfoActivity in a new task.
            shop_detail_id = bundle.containsKey("SHOP_DETAIL_ID") ? bundle.getInt("SHOP_DETAIL_ID") : null;
            if(shop_detail_id != null)
            {
            	Intent i = new Intent(mcontext, WineInfoActivity.class);
                i.putExtra("id", shop_detail_id);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//Intent.FLAG_ACTIVITY_NEW_TASK 在新的任务栈中植入
            	mcontext.startActivity(i);
            }
        }	
	}
	
	private void add_party_layout(PartyInShop partyInShop)
	{
		// Copied into a final local so the click listener captures this party's id.
		final int partyId=partyInShop.getPartyId();
		partyitemlayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
                Intent mPartyInfoIntent = new Intent(WinesInTheShopActivity.this, 
                		PartyInfoActivity.class);
                mPartyInfoIntent.putExtra("PARTY_ID", partyId);
                startActivity(mPartyInfoIntent);
			}
		});
		partytextview.setText(partyInShop.getPartyName());
	}
	private int dip2px(Context context, float dpValue)
    {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 9 dp at density 1.5 gives 13.5
        // + 0.5 = 14 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
