/*
 * Turns server responses for wines, shops, users, messages, recommendations and promotions into
 * model objects. Most responses wrap their payload under "data", and paged ones add page, pages
 * and rows inside it. The org.json methods pass each wine row to MasterWineInfoBuilder, while the
 * fastjson methods map the payload text straight onto bean classes. All methods are static and
 * share only the key constants, so they can be called in any order. In the org.json paths a
 * missing envelope key throws JSONException to the caller, whereas most optional parts are caught,
 * printed and left null or unset.
 */
package com.android.masterwine.netapi.impl;

import com.alibaba.fastjson.JSON;
import com.android.masterwine.netapi.MessageInfo;
import com.android.masterwine.netapi.PartyInShop;
import com.android.masterwine.netapi.ShopInfo;
import com.android.masterwine.netapi.UserInfo;
import com.android.masterwine.netapi.Wine;
import com.android.masterwine.netapi.WineInfo;
import com.android.masterwine.netapi.WineListVO;

import java.util.ArrayList;
import java.util.List;

import mobi.beldara.bean.promotion.PromotionInfo;
import mobi.beldara.bean.recommend.RecommendDetail;
import mobi.beldara.bean.recommend.RecommendInfo;
import mobi.beldara.bean.shop.ShopDetail;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MasterWineInfoFunctions 
{
	
	/**
	 * Response keys: CODE is the top-level status and DATA the payload; PAGE, PAGES and ROWS are
	 * read from inside DATA for paged lists.
	 */
	public final static String CODE = "code";
	
	public final static String DATA = "data";
	
	public final static String PROMOTION = "promotion";
	
	public final static String SHOP = "shop";
	
    public final static String PAGE = "page";
	
	public final static String PAGES = "pages";
	
	public final static String ROWS = "rows";
	
	/**
	 * Returns the single wine found under "data"; a missing or non-object data value throws
	 * JSONException to the caller.
	 */
	public static WineInfo getWineInfo(JSONObject jsonObjectWineInfo)
			throws JSONException 
	{
		JSONObject data_wine_info = jsonObjectWineInfo.getJSONObject("data");
		
		MasterWineInfoBuilder masterwineinfoBuilder = new MasterWineInfoBuilder();
		return masterwineinfoBuilder.build(data_wine_info);
	}	
	
	/**
	 * Builds one WineInfo holding the shop, its promotion and every wine row. data and rows are
	 * read before any try block, so their absence throws to the caller, but a failure in the shop
	 * or promotion part is only printed and leaves that part unset.
	 */
	public static WineInfo getWinesInThisShop(JSONObject jsonObjectWineInThisShopInfo) 
	throws JSONException {
		WineInfo wineInfo = new WineInfo();
		
		JSONObject data_wine_in_this_shop_info = jsonObjectWineInThisShopInfo.getJSONObject(DATA);
		JSONArray array_wines_info = data_wine_in_this_shop_info.getJSONArray(ROWS);
		
		try
		{
			// Every shop key read below must exist, including activitys: a missing one throws into
			// the catch before setShopInfo, so the shop is dropped as a whole rather than half
			// filled.
			JSONObject shopObject =
				data_wine_in_this_shop_info.getJSONObject(SHOP);
			
			ShopInfo shopInfo;
			
			if (null != shopObject) {
				shopInfo = new ShopInfo();
				
				
				Double latitude = shopObject.getDouble("latitude");
				Double longtitude = shopObject.getDouble("longtitude");
				int wineShopId = shopObject.getInt("id");
				String haveActivity = shopObject.getString("haveActivity");
				shopInfo.set_haveActivity(haveActivity);
				JSONArray activityArray= null ;
				activityArray= shopObject.getJSONArray("activitys");
				PartyInShop activityvo;
				List<PartyInShop> activityList= new ArrayList<PartyInShop>();
				if(activityArray!=null){
					// The party list is set only when the array has elements, so an empty array
					// leaves it unset rather than empty.
					if(activityArray.length()>0){
						for (int i = 0; i < activityArray.length(); i++) {
							// An element that is not an object fails the cast, and the catch below
							// then drops the whole shop.
							JSONObject activityObj = (JSONObject) activityArray.get(i);
							String name = activityObj.getString("name");
							Integer id = activityObj.getInt("id");
							activityvo= new PartyInShop();
							activityvo.setPartyName(name);
							activityvo.setPartyId(id);
							activityList.add(activityvo);
						}
						shopInfo.setPartyInShop(activityList);
					}
				}
				
				
				shopInfo.set_latitude(latitude);
				shopInfo.set_longtitude(longtitude);
				shopInfo.set_wineShopId(wineShopId);
				shopInfo.set_haveActivity(haveActivity);
				
				wineInfo.setShopInfo(shopInfo);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		JSONObject promotionObj = null ;
		try
		{
			// If any of the five promotion fields is missing, the read throws before setPromotion,
			// so a promotion is attached either complete or not at all.
			promotionObj =data_wine_in_this_shop_info.getJSONObject(PROMOTION);
		
			String title= null ; 
			String description = null ;
			String source = null; 
			Integer id= null ; 
			String couponUrl= null ;
			if(promotionObj!=null && !"null".equals(promotionObj)){
					title = promotionObj.getString("title");
					description = promotionObj.getString("description");
					id = promotionObj.getInt("id");
					source = promotionObj.getString("source");
					couponUrl = promotionObj.getString("couponUrl");
					PromotionInfo promotion = new PromotionInfo();
					promotion.setId(id);
					promotion.setTitle(title);
					promotion.setCouponUrl(couponUrl);
					promotion.setSource(source);
					promotion.setDescription(description);
					wineInfo.setPromotion(promotion);
			 }
			
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		

		
		// Rows keep their array order, and zero rows gives an empty array, not null.
		int n = array_wines_info.length();
		WineInfo[] wines_info = new WineInfo[n];
		
		MasterWineInfoBuilder masterwineinfoBuilder = new MasterWineInfoBuilder();
		for (int i = 0; i < n; ++i)
		{
			wines_info[i] = masterwineinfoBuilder.build(
					array_wines_info.getJSONObject(i));
		}
		
		wineInfo.setWineInfoArray(wines_info);
		return wineInfo;
	}	
	
	/**
	 * Uses the same row parsing as getWinesInThisShop but without shop, promotion or paging, and
	 * returns the bare array, which is empty for zero rows.
	 */
	public static WineInfo[] getWinesStore(JSONObject jsonObjectWineInThisShopInfo) 
	throws JSONException {
	
	WineInfo[] wines_info;
	
	JSONObject data_wine_in_this_shop_info = jsonObjectWineInThisShopInfo.getJSONObject(DATA);
	JSONArray array_wines_info = data_wine_in_this_shop_info.getJSONArray(ROWS);
	
	int n = array_wines_info.length();
	wines_info = new WineInfo[n];
	
	MasterWineInfoBuilder masterwineinfoBuilder = new MasterWineInfoBuilder();
	for (int i = 0; i < n; ++i)
	{
		wines_info[i] = masterwineinfoBuilder.build(
				array_wines_info.getJSONObject(i));
	}
	
	return wines_info;
}	
	
	
	/**
	 * Paged variant whose result carries code, page and pages next to the rows; all three are
	 * required, and a missing one throws JSONException before any row is built.
	 */
	public static WineInfo getWinesStorePage(JSONObject jsonObjectWineInThisShopInfo) 
	throws JSONException {
	
	WineInfo wineInfo= null;
	String code = jsonObjectWineInThisShopInfo.getString(CODE);
	
	JSONObject data_wine_in_this_shop_info = jsonObjectWineInThisShopInfo.getJSONObject(DATA);
	
	
	Integer pages = data_wine_in_this_shop_info.getInt(PAGES);
	Integer page = data_wine_in_this_shop_info.getInt(PAGE);
	
	JSONArray array_wines_info = data_wine_in_this_shop_info.getJSONArray(ROWS);
	
	int n = array_wines_info.length();
	WineInfo[] wines_info = new WineInfo[n];
	
	MasterWineInfoBuilder masterwineinfoBuilder = new MasterWineInfoBuilder();
	for (int i = 0; i < n; ++i)
	{
		wines_info[i] = masterwineinfoBuilder.build(
				array_wines_info.getJSONObject(i));
	}
	
	wineInfo = new WineInfo();
	wineInfo.setWineInfoArray(wines_info);
	wineInfo.setPage(page);
	wineInfo.setPages(pages);
	wineInfo.setCode(code);
	
	
	return wineInfo;
}	
	
	
	
	/**
	 * fastjson's getString renders the nested data value as JSON text, which parseObject then maps
	 * onto UserInfo; a parse failure is printed and null is returned.
	 */
	public static UserInfo getUserInfo(com.alibaba.fastjson.JSONObject userObject) 
	throws JSONException {
		UserInfo info = null ;
		String userinfo= userObject.getString(DATA);
		try {
			info = com.alibaba.fastjson.JSON.parseObject(userinfo,
					UserInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return  info; 
	}
	
	/**
	 * Returns only the top-level code, or null when it cannot be read; isBespoke below behaves
	 * identically.
	 */
	public static String getExitApp(JSONObject userObject) 
	throws JSONException {
		String code = null; 
		try {
			code =userObject.getString(CODE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return  code; 
	}
	
	
	
	public static String isBespoke(JSONObject userObject) 
	throws JSONException {
		String code = null ;
		try {
			code =userObject.getString(CODE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		return  code; 
	}
	
	/**
	 * Any failure, including a missing data object or rows array, is caught and returns null
	 * instead of a partly filled WineListVO.
	 */
	public static WineListVO getSkuList(com.alibaba.fastjson.JSONObject userObject) 
	throws JSONException {
		WineListVO vo =null;
		try {
			com.alibaba.fastjson.JSONObject userinfo= userObject.getJSONObject(DATA);
			vo = new WineListVO();
			Integer pages = userinfo.getInteger(PAGES);
			Integer  page = userinfo.getInteger(PAGE);
			com.alibaba.fastjson.JSONArray skuWineArray= userinfo.getJSONArray(ROWS);
			List<Wine> wineList =null;   
			// The rows are turned back into text so that fastjson can map each element onto a
			// Wine.
			wineList =com.alibaba.fastjson.JSON.parseArray(skuWineArray.toString(),Wine.class);
			vo.setWineList(wineList);
			vo.setPage(page);
			vo.setPages(pages);
		} catch (Exception e) {
			e.printStackTrace();
			vo = null;
		}
		return  vo; 
	}
	
	
	/**
	 * MessageInfo is both the page container and the element type of its list. A missing data
	 * object gives a null userinfo, and its first use inside the try fails and is caught, so the
	 * method returns null.
	 */
	public static MessageInfo getPushMessage(com.alibaba.fastjson.JSONObject userObject) 
		throws JSONException {
			MessageInfo info =null;
			com.alibaba.fastjson.JSONObject userinfo= userObject.getJSONObject(DATA);
			try {
				Integer pages = userinfo.getInteger(PAGES);
				Integer  page = userinfo.getInteger(PAGE);
				com.alibaba.fastjson.JSONArray messageArray= userinfo.getJSONArray(ROWS);
				List<MessageInfo> messageList =null; 
				messageList =com.alibaba.fastjson.JSON.parseArray(messageArray.toString(),MessageInfo.class);
				info = new MessageInfo();
				info.setMessageInfoList(messageList);
				info.setPage(page);;
				info.setPages(pages);
			} catch (Exception e) {
				e.printStackTrace();
				info = null;
			}
			return  info; 
		}
	
	
	/**
	 * 百元酒详情
	 */

	public static Wine getWine100Detail(com.alibaba.fastjson.JSONObject userObject) 
	throws JSONException {
		Wine wine =null;
		com.alibaba.fastjson.JSONObject wineinfo;
		wineinfo = userObject.getJSONObject(DATA);
		try {
			// When data is absent, wineinfo is null, so toString fails inside the try and null is
			// returned.
			wine =com.alibaba.fastjson.JSON.parseObject(wineinfo.toString(), Wine.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return  wine; 
	}
	
	
	/**
	 * Reads "collected" from the top level rather than from data, and only when code is exactly
	 * "200". For example, code "500", a blank code or any read error all give false.
	 */
	public static boolean getHasStoreJSON(JSONObject userObject) 
	throws JSONException {
		String code =null;
		boolean collected=false ;
		try {
			code = userObject.getString(CODE);
			if(!StringUtils.isBlank(code))
			{
				if("200".equals(code)){
					collected =userObject.getBoolean("collected");
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return  collected; 
	}
	
	
	public static ShopInfo getRecommendList(com.alibaba.fastjson.JSONObject recommendObject) 
	throws JSONException {
		// The code is stored before the try. A response whose code is not "200" therefore returns
		// a ShopInfo holding only that code, while a failure inside the "200" branch returns null.
		// fastjson's getString turns a numeric 200 into "200", so either form matches.
		String code = recommendObject.getString(CODE);
		ShopInfo shopListvo = new ShopInfo();
		com.alibaba.fastjson.JSONObject reinfo ;
		shopListvo.setCode(code);
		try {
			 if(!StringUtils.isBlank(code))
				{
					if("200".equals(code)){
						reinfo= recommendObject.getJSONObject(DATA);
						Integer pages = reinfo.getInteger(PAGES);
						Integer page = reinfo.getInteger(PAGE);
						com.alibaba.fastjson.JSONArray recommendArray= reinfo.getJSONArray(ROWS);
						List<RecommendInfo> recommendList =null; 
						recommendList =com.alibaba.fastjson.JSON.parseArray(recommendArray.toString(),RecommendInfo.class);
						shopListvo.setRecommendInfoList(recommendList);
						shopListvo.setPage(page);
						shopListvo.setPages(pages);
					}
				}
			
			
		} catch (Exception e) {
			e.printStackTrace();
			shopListvo = null ;
		}
		return  shopListvo; 
	}
	
	
	
	/**
	 * Maps data onto RecommendDetail; a missing data object or a parse failure returns null.
	 */
	public static RecommendDetail getRecommendDetailList(com.alibaba.fastjson.JSONObject recommenDetailObject) 
	throws JSONException {
		RecommendDetail detail = null ;
		com.alibaba.fastjson.JSONObject reinfo ;
		reinfo= recommenDetailObject.getJSONObject(DATA);
		try {
			detail =com.alibaba.fastjson.JSON.parseObject(reinfo.toString(), RecommendDetail.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return  detail; 
	}
	
	
	/**
	 * Follows the same pattern as getRecommendDetailList, but for ShopDetail.
	 */
	public static ShopDetail getShopDetailList(com.alibaba.fastjson.JSONObject shopDetailObject) 
	throws JSONException {
		ShopDetail sd = null ;
		com.alibaba.fastjson.JSONObject reinfo ;
		reinfo = shopDetailObject.getJSONObject(DATA);
		try {
			sd =com.alibaba.fastjson.JSON.parseObject(reinfo.toString(), ShopDetail.class);
		} catch (Exception e) {
			e.printStackTrace();
			sd = null ;
		}
		return  sd; 
	}
	
	
	/**
	 * Unlike the other methods, this reads "promotion" from the top level of the response rather
	 * than from data; a missing or unparsable value gives null.
	 */
	public static PromotionInfo getShopPromotion(com.alibaba.fastjson.JSONObject shopPromotionObject) 
	throws JSONException {
		PromotionInfo detail = null ;
		com.alibaba.fastjson.JSONObject reinfo ;
		reinfo= shopPromotionObject.getJSONObject(PROMOTION);
		try {
			detail =com.alibaba.fastjson.JSON.parseObject(reinfo.toString(), PromotionInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return  detail; 
	}
	
	
	
}
