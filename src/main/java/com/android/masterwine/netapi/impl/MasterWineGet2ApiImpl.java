/*
 * Wraps the app's HTTP endpoints. Each public method builds a request URL from a Constant base
 * plus concatenated query parameters, fetches it through Caller, and passes the JSON text to a
 * parsing helper such as MasterWineInfoFunctions, MasterShopInfoFunctions or
 * PartyBriefInfoFunctions, which builds the model object. A null response body becomes a null
 * result (false for getShopStoreHad). A NullPointerException raised while parsing is rethrown as
 * org.json's JSONException. doGet and doGet_without_cache prefix Constant.BASEPATH and are used
 * only by instance methods, while doGetComm takes a full URL and is the only GET path the static
 * methods use. Many requests append a device identifier from getMacAddress, whose lazily created
 * fallback is the only mutable field in this class.
 */
package com.android.masterwine.netapi.impl;

import android.net.Uri;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.masterwine.MasterWineApplication;
import com.android.masterwine.netapi.MasterWineGet2Api;
import com.android.masterwine.netapi.MessageInfo;
import com.android.masterwine.netapi.PartyBriefInfo;
import com.android.masterwine.netapi.PartyDetailInfo;
import com.android.masterwine.netapi.ShopInfo;
import com.android.masterwine.netapi.UserInfo;
import com.android.masterwine.netapi.WSError;
import com.android.masterwine.netapi.Wine;
import com.android.masterwine.netapi.WineCommentInfo;
import com.android.masterwine.netapi.WineInfo;
import com.android.masterwine.netapi.WineListVO;
import com.android.masterwine.netapi.util.Caller;
import com.android.masterwine.netapi.util.Constant;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.security.SecureRandom;

import mobi.beldara.bean.promotion.PromotionInfo;
import mobi.beldara.bean.recommend.RecommendDetail;
import mobi.beldara.bean.shop.ShopDetail;

import org.apache.commons.lang.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MasterWineGet2ApiImpl implements MasterWineGet2Api {
	
	/**
	 * Log tag used when getShopsSitInTheShop_v2 and getUserInfo log at error level.
	 */
	private static final String TAG = "MasterWineGet2ApiImpl"; 

	/**
	 * Identifier created once by getFallbackMacAddress when the application has no address. It is
	 * guarded by that method's lock and kept only in this static field, so a new process draws a
	 * new value.
	 */
	private static String fallbackMacAddress;

	/**
	 * Shop category codes sent as the type query parameter. getShopsWhereToDrink and
	 * getShopsWhereToBuy join several of them with commas into one value.
	 */
	protected final String TYPE_MARKET = "65";//超市

	protected final String TYPE_RESTAURANT = "22";//餐厅

	protected final String TYPE_HOTEL = "63";//宾馆

	protected final String TYPE_WINE_BAR = "580";//酒吧

	protected final String TYPE_STORE = "1324";//商店

	/**
	 * 在哪喝
	 */
	protected final String MAIN_TYPE_WHERETODRINK = "1";
	/**
	 * 餐厅有售
	 */
	protected final String MAIN_TYPE_INRESTAURANT = "2";

	/**
	 * 去哪买
	 */
	protected final String MAIN_TYPE_WHERETOBUY = "3";

	/**
	 * Prefixes Constant.BASEPATH to a relative query. getWineInfoByBarcode passes the raw barcode
	 * as that query, so the barcode goes into the URL without encoding.
	 */
	private String doGet(String query) throws WSError{
		return doGetComm(Constant.BASEPATH + query);
	}

	/**
	 * Static so the static request methods can use it. It adds no prefix, so callers pass a
	 * complete URL built from a Constant.
	 */
	private static String doGetComm(String url) throws WSError{
		return Caller.doGet(url);
	}

	/**
	 * Prefixes BASEPATH like doGet but goes through Caller's doGet_without_cache variant. The shop
	 * lists, party lists, wine detail and wine comment requests use this path.
	 */
	private String doGet_without_cache(String query) throws WSError{
		
		return Caller.doGet_without_cache(Constant.BASEPATH + query);
	}

	/**
	 * Returns Caller's boolean outcome directly; posts made through here have no response body
	 * parsed.
	 */
	private boolean doPost(String url, List<NameValuePair> params) throws WSError{
		return Caller.doPost(url, params);
	}

	public MasterWineGet2ApiImpl() {
	}

	/**
	 * Returns null when Caller yields no body. The JSONObject constructor throws JSONException
	 * itself on malformed text; only a NullPointerException from the parsing helper is converted
	 * here.
	 */
	public  WineInfo getWineInfoByBarcode(String Barcode) throws JSONException, WSError{
		WineInfo result;

		String jsonString = doGet(Barcode);
		if (null == jsonString) {
			result = null;
		} else {
			try {
				JSONObject jsonObjectWineInfo = new JSONObject(jsonString);
				result = MasterWineInfoFunctions.getWineInfo(jsonObjectWineInfo);
			} catch (NullPointerException e) {
				e.printStackTrace();    
				throw new JSONException(e.getLocalizedMessage());
			}
		}

		return result;
	}

	public WineInfo getWineInfoByWineID(int WineID) throws JSONException, WSError{
		WineInfo result;

		// No '?' is added before offerId, so the query separator has to come from WINE_DETAIL
		// itself. The identifier from getMacAddress is appended unencoded.
		String jsonString = doGet_without_cache(Constant.WINE_DETAIL+"offerId="+WineID+"&macAddress="+getMacAddress());

		if (null == jsonString) {
			result = null;
		} else {
			try {
				JSONObject jsonObjectWineInfo = new JSONObject(jsonString);
				result = MasterWineInfoFunctions.getWineInfo(jsonObjectWineInfo);
			} catch (NullPointerException e) {
				e.printStackTrace();
				throw new JSONException(e.getLocalizedMessage());
			}
		}

		return result;
	}

	public WineInfo getWinesInThisShopByShopID(int ShopID) throws JSONException, WSError{
		WineInfo result;

		// doGetComm adds no BASEPATH, so WINE_OFFER_LIST is used as a complete URL with shopId and
		// the device identifier appended.
		String jsonString = doGetComm(Constant.WINE_OFFER_LIST+"?shopId="+ShopID+"&macAddress="+getMacAddress());

		if (null == jsonString) {
			result = null;
		} else {
			try {
				JSONObject jsonObjectShopInfo = new JSONObject(jsonString);
				result = MasterWineInfoFunctions.getWinesInThisShop(jsonObjectShopInfo);
			} catch (NullPointerException e) {
				e.printStackTrace();
				throw new JSONException(e.getLocalizedMessage());
			}
		}

		return result;
	}

	public ShopInfo getShopInfoByShopID2(int ShopID, Double lat, Double lng) throws JSONException, WSError {
		ShopInfo result;

		// A null Double concatenates as the text "null", so unknown coordinates are sent as
		// lat=null. For lat 31.2 the fragment reads "&lat=31.2".
		String jsonString = doGet_without_cache(Constant.SHOP_DETAIL + "shopId=" + ShopID+"&lat="+lat+"&lng="+lng+"&macAddress="+getMacAddress());

		if (null == jsonString) {
			result = null;
		} else {
			try {
				JSONObject jsonObjectShopInfo = new JSONObject(jsonString);
				result = MasterShopInfoFunctions.getShopInfo(jsonObjectShopInfo);
			} catch (NullPointerException e) {
				e.printStackTrace();
				throw new JSONException(e.getLocalizedMessage());
			}
		}

		return result;
	}

	/**
	 * Dispatches on the main type code. "1" queries drinking venues, "2" fetches the
	 * recommendation list (which ignores the coordinates) and "3" queries buying venues. Any other
	 * value, for example "580", is sent unchanged as the type filter via
	 * getShopsWhereToDrinkByType. A null TYPE throws NullPointerException from equals before any
	 * request is made.
	 */
	public ShopInfo main_getShopsWhereToDrink(int page,String Latitude,String Longitude,String TYPE) throws JSONException, WSError {

		if (TYPE.equals(MAIN_TYPE_WHERETODRINK)) {
			return getShopsWhereToDrink(page,Latitude,Longitude);
		} else if (TYPE.equals(MAIN_TYPE_INRESTAURANT)) {
			return getShopsSitInTheShop(page,Latitude, Longitude);
		} else if (TYPE.equals(MAIN_TYPE_WHERETOBUY)) {
			return getShopsWhereToBuy(page, Latitude, Longitude);
		}else {
			return getShopsWhereToDrinkByType(page, Latitude, Longitude,TYPE);
		}

	}
	
	/**
	 * Passes the caller's complete URL straight through; nothing is prefixed or appended.
	 */
	public ShopInfo main_getShopsWhereToDrink_v2(String url) throws JSONException, WSError {
        return getShopsWhereToDrink_v2(url);
	}

	/**
	 * Sends TYPE verbatim as the type filter with a fixed range=10. The latitude and longitude
	 * strings are concatenated unencoded.
	 */
	public ShopInfo getShopsWhereToDrinkByType(int page,String Latitude,String Longitude,String TYPE) throws JSONException, WSError {
		ShopInfo result;

		String jsonString = doGet_without_cache(Constant.SHOP_LIST + "?page="+page+"&lat=" + Latitude
				+ "&lng=" + Longitude + "&type="+TYPE+"&range=10");

		if (null == jsonString) {
			result = null;
		} else {
			try {
				JSONObject jsonObjectShopsInfo = new JSONObject(jsonString);
				result = MasterShopInfoFunctions.getShopsNearHereInfo_01(jsonObjectShopsInfo);
			} catch (NullPointerException e) {
				e.printStackTrace();
				throw new JSONException(e.getLocalizedMessage());
			}
		}

		return result;
	}

	public ShopInfo getShopsWhereToDrink(int page,String Latitude,String Longitude) throws JSONException, WSError {
		ShopInfo result;
		// Builds type=22,580,63 from the restaurant, wine bar and hotel codes, with the same page
		// and fixed range=10 as getShopsWhereToDrinkByType. The reply goes through the same
		// getShopsNearHereInfo_01 parser.
		String jsonString = doGet_without_cache(Constant.SHOP_LIST + "?page="+page+"&lat=" + Latitude
				+ "&lng=" + Longitude + "&type="+TYPE_RESTAURANT+","+TYPE_WINE_BAR+","+TYPE_HOTEL+"&range=10");

		if (null == jsonString) {
			result = null;
		} else {
			try {
				JSONObject jsonObjectShopsInfo = new JSONObject(jsonString);
				result = MasterShopInfoFunctions.getShopsNearHereInfo_01(jsonObjectShopsInfo);
			} catch (NullPointerException e) {
				e.printStackTrace();
				throw new JSONException(e.getLocalizedMessage());
			}
		}

		return result;
	}
	
	/**
	 * Uses the URL exactly as supplied, with no BASEPATH prefix and no device identifier, so the
	 * caller must supply every parameter.
	 */
	public ShopInfo getShopsWhereToDrink_v2(String url) throws JSONException, WSError {
        ShopInfo result;
		String jsonString = null;
		jsonString = doGetComm(url);
		if (null == jsonString) {
			result = null;
		} else {
			try {
				JSONObject jsonObjectShopsInfo = new JSONObject(jsonString);
				result = MasterShopInfoFunctions.getShopsNearHereInfo_01(jsonObjectShopsInfo);
			} catch (NullPointerException e) {
				e.printStackTrace();
				throw new JSONException(e.getLocalizedMessage());
			}
		}

		return result;
	}


	/**
	 * Only page reaches the request; Latitude and Longitude are accepted but not sent, so the
	 * result does not depend on location. Parsing uses fastjson, whose own unchecked exception for
	 * malformed text is not converted by this catch.
	 */
	public ShopInfo getShopsSitInTheShop(int page,String Latitude,String Longitude) throws JSONException, WSError {
		ShopInfo result;

		String jsonString = doGetComm(Constant.SHOP_RECOMMAND+"?page="+page);
		if (null == jsonString) {
			result = null;
		} else {
			try {
				com.alibaba.fastjson.JSONObject jsonObjectShopsInfo = JSON.parseObject(jsonString);
				result = MasterWineInfoFunctions.getRecommendList(jsonObjectShopsInfo);
			} catch (NullPointerException e) {
				e.printStackTrace();
				throw new JSONException(e.getLocalizedMessage());
			}
		}

		return result;
	}
	
	public ShopInfo getShopsSitInTheShop_v2(int page) throws JSONException, WSError {
		ShopInfo result ;
		String jsonString ;
		jsonString = doGetComm(Constant.MINE_SHOP_RECOMMAND+"?page="+page);
		// Logs the request URL at error level on every call, before the response is checked.
		Log.e(TAG, "getShopsSitInTheShop_v2 ============>"+Constant.MINE_SHOP_RECOMMAND+"?page="+page+"\t");
		if (null == jsonString) {
			result = null;
		} else {
			try {
		        com.alibaba.fastjson.JSONObject jsonObjectShopsInfo = JSON.parseObject(jsonString);
				result = MasterWineInfoFunctions.getRecommendList(jsonObjectShopsInfo);
			} catch (NullPointerException e) {
				e.printStackTrace();
				throw new JSONException(e.getLocalizedMessage());
			}
		}

		return result;
	}
	

	/**
	 * Sends type=1324,65 (store and supermarket codes) with range=10; an empty body yields null.
	 */
	public ShopInfo getShopsWhereToBuy(int page,String Latitude,String Longitude) throws JSONException, WSError {

		ShopInfo result;

		String jsonString = doGet_without_cache(Constant.SHOP_LIST + "?page="+page+"&lat=" + Latitude
				+ "&lng=" + Longitude + "&type="+TYPE_STORE+","+TYPE_MARKET+"&range=10");

		if (null == jsonString) {
			result = null;
		} else {
			try {
				JSONObject jsonObjectShopsInfo = new JSONObject(jsonString);
				result = MasterShopInfoFunctions.getShopsNearHereInfo_01(jsonObjectShopsInfo);
			} catch (NullPointerException e) {
				e.printStackTrace();
				throw new JSONException(e.getLocalizedMessage());
			}
		}

		return result;
	}


	public  WineCommentInfo[] getWineCommentInfoForThisWine(int WineID) throws JSONException, WSError{
		WineCommentInfo[] result;

		// WineID is appended directly to WINE_COMMENT_INFO, so the constant has to end where the
		// id belongs.
		String jsonString = doGet_without_cache(Constant.WINE_COMMENT_INFO+WineID);

		if (null == jsonString) {
			result = null;
		} else {
			try {
				JSONObject jsonObjectWineCommentInfo = new JSONObject(jsonString);
				result = MasterWineCommentInfoFunctions.getWineCommentInfoForThisWine(jsonObjectWineCommentInfo);
			} catch (NullPointerException e) {
				e.printStackTrace();
				throw new JSONException(e.getLocalizedMessage());
			}
		}

		return result;
	}


	/**
	 * Posts content, id and type as form fields to COMMENT_RECOMMEND_ADD_V2 and returns Caller's
	 * boolean. No device identifier is added here, unlike the shop favourite posts.
	 */
	public boolean SetWineCommentForThisWine(String id,String nickName,String content,String type)throws JSONException, WSError {
		List<NameValuePair> params =new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("content", content));		
		params.add(new BasicNameValuePair("id",id));
		params.add(new BasicNameValuePair("type",type));
		
		return doPost(Constant.COMMENT_RECOMMEND_ADD_V2,params);
	}

	/**
	 * Each of the five public party-list methods only picks its ListPartyTypeEnum constant; URL
	 * building and parsing are shared in getPartyBriefInfo.
	 */
	@Override
	public PartyBriefInfo getPartyBriefInfoForAll(int page,
			String Latitude,String Longitude) throws JSONException, WSError {
		return getPartyBriefInfo(page, ListPartyTypeEnum.PARTY_ALL,Latitude, Longitude);
	}

	@Override
	public PartyBriefInfo getPartyBriefInfoForNear(int page,
			String Latitude,String Longitude) throws JSONException, WSError {
		return getPartyBriefInfo(page, ListPartyTypeEnum.PARTY_NEAR,Latitude, Longitude);
	}

	@Override
	public PartyBriefInfo getPartyBriefInfoForWeekend(int page,
			String Latitude,String Longitude) throws JSONException, WSError {
		return getPartyBriefInfo(page, ListPartyTypeEnum.PARTY_WEEKEND,Latitude, Longitude);
	}

	@Override
	public PartyBriefInfo getPartyBriefInfoForFree(int page,
			String Latitude,String Longitude) throws JSONException, WSError {
		return getPartyBriefInfo(page, ListPartyTypeEnum.PARTY_FREE,Latitude, Longitude);
	}

	@Override
	public PartyBriefInfo getPartyBriefInfoForDrink(int page,
			String Latitude,String Longitude) throws JSONException, WSError {
		return getPartyBriefInfo(page, ListPartyTypeEnum.PARTY_DRINK,Latitude, Longitude);
	}

	/**
	 * Maps the enum to a MessageFormat template and fills page, latitude and longitude into {0},
	 * {1} and {2}, then fetches the result relative to BASEPATH. For example, a template such as
	 * "x?page={0,number,#}&lat={1}" with page 2 and lat "31.2" gives "x?page=2&lat=31.2".
	 */
	private PartyBriefInfo getPartyBriefInfo(int page,ListPartyTypeEnum type,String Latitude,String Longitude) throws JSONException, WSError{
		PartyBriefInfo result;

		String templeteUrl;
		switch (type) {
		case PARTY_ALL:
			templeteUrl = Constant.PARTY_ALL_LIST_URL;
			break;
		case PARTY_NEAR:
			templeteUrl = Constant.PARTY_NEAR_LIST_URL;
			break;
		case PARTY_WEEKEND:
			templeteUrl = Constant.PARTY_WEEKEND_LIST_URL;
			break;
		case PARTY_FREE:
			templeteUrl = Constant.PARTY_FREE_LIST_URL;
			break;
		case PARTY_DRINK:
			templeteUrl = Constant.PARTY_DRINK_LIST_URL;
			break;

		// Every ListPartyTypeEnum constant has its own case above, so this branch throws only for
		// a constant without one.
		default:
			throw new RuntimeException("");
		}
		String getUrl = generateUrlForPartyBriefInfo(templeteUrl,page,Latitude,Longitude);
		String jsonString = doGet_without_cache(getUrl);
		if (null == jsonString) {
			result = null;
		} else {
			try {
				JSONObject jsonObjectShopsInfo = new JSONObject(jsonString);
				result = PartyBriefInfoFunctions.getPartyBriefInfo(jsonObjectShopsInfo);
			} catch (NullPointerException e) {
				e.printStackTrace();
				throw new JSONException(e.getLocalizedMessage());
			}
		}

		return result;
	}
	
	/**
	 * Static variant keyed by ListPartyTypeEnum_v2: party selects ACTIVITY_PARTY and taste selects
	 * ACTIVITY_TASTE. Both are queried with page, the city passed through Uri.encode so spaces and
	 * non-ASCII names are percent-encoded, and expire as given. The reply is parsed with
	 * getPartyBriefInfo_v2.
	 */
	public static PartyBriefInfo getActivityListType(int page,String city,ListPartyTypeEnum_v2 type,String expire) throws JSONException, WSError {
		PartyBriefInfo result;
		String url_listType = null;
		switch (type) {
		case party:
			url_listType = Constant.ACTIVITY_PARTY + "?page=" + page + "&city=" + Uri.encode(city) + "&expire=" + expire;
			break;
		case taste:
			url_listType = Constant.ACTIVITY_TASTE + "?page=" + page + "&city=" + Uri.encode(city) + "&expire=" + expire;
			break;
		default:
			break;
		}
		String jsonString = doGetComm(url_listType) ;
		if (null == jsonString) {
			result = null;
		} else {
			try {
				JSONObject jsonObjectShopsInfo = new JSONObject(jsonString);
				result = PartyBriefInfoFunctions.getPartyBriefInfo_v2(jsonObjectShopsInfo);
			} catch (NullPointerException e) {
				e.printStackTrace();
				throw new JSONException(e.getLocalizedMessage());
			}
		}

		return result;
	}

	@Override
	public PartyDetailInfo getPartyDetailInfo(int PartyId,String Latitude,String Longitude) throws JSONException, WSError {
		PartyDetailInfo result;
		// Reuses the list URL formatter with PartyId in slot {0}, so PARTY_DETAIL_URL takes the id
		// where the list templates take the page.
		String getUrl = generateUrlForPartyBriefInfo(Constant.PARTY_DETAIL_URL,PartyId,Latitude,Longitude);
		String jsonString = doGet_without_cache(getUrl);
		if (null == jsonString) {
			result = null;
		} else {
			try {
				JSONObject jsonObjectShopsInfo = new JSONObject(jsonString);
				result = PartyDetailInfoFunctions.getPartyDetailInfo(jsonObjectShopsInfo);
			} catch (NullPointerException e) {
				e.printStackTrace();
				throw new JSONException(e.getLocalizedMessage());
			}
		}

		return result;
	}

	/**
	 * page fills {0}, lat fills {1} and lng fills {2}. page is boxed to Integer so the template's
	 * number format applies to it, while the coordinate strings are inserted as they are.
	 */
	private String generateUrlForPartyBriefInfo(String templeteUrl, int page,
			String lat,String lng) {
		return formatMessage(templeteUrl, new Object[]{page,lat,lng});
	}

	/**
	 * MessageFormat fills {0}, {1} and {2} from params in order. A null template, null params or
	 * an empty array returns the template unchanged. Numbers are formatted in the root locale, so
	 * they are written in ASCII digits whatever the device's language; a plain {0} still groups an
	 * Integer (page 1234 becomes "1,234"), hence the templates' {0,number,#}. A single quote in the
	 * template starts a quoted, unsubstituted section.
	 */
	private String formatMessage(String message, Object[] params) {
		return message != null && params != null && params.length != 0 ? new MessageFormat(message, Locale.ROOT).format(params) : message;
	}

   /**
    * thirdType "sina" sends uid and token; "qq" sends uid as openId plus token and openKey. Any
    * other value, including null, leaves url as null for the request. All values are concatenated
    * unencoded, and the reply is parsed with fastjson.
    */
   public static UserInfo getUserInfo(String thirdType,String uid,String token,String openKey) throws JSONException, WSError {
	    String url = null;
		UserInfo result;
		if (thirdType != null && thirdType.equals("sina")) {
			url = Constant.PARTY_USER_SINA + "?uid="+uid+"&token="+token+"&macAddress="+getMacAddress()+"";
			// Logs only the base constant, not the full URL carrying the token.
			Log.e(TAG, Constant.PARTY_USER_SINA);
		}else if (thirdType != null && thirdType.equals("qq")) {
			url = Constant.PARTY_USER_QQ + "?openId="+uid+"&token="+token+"&openKey="+openKey+"&macAddress="+getMacAddress()+"";
		}
		String jsonString = null;
		
		jsonString = doGetComm(url);
			
		if (null == jsonString) {
			result = null;
		} else {
			try {
				com.alibaba.fastjson.JSONObject userInfoObject = JSON.parseObject(jsonString);
				result = MasterWineInfoFunctions.getUserInfo(userInfoObject);
			} catch (NullPointerException e) {
				e.printStackTrace();
				throw new JSONException(e.getLocalizedMessage());
			}
		}

		return result;
	}



	//预定
	public static String isBespoke(String activityId,String num) throws JSONException, WSError{
		// Sends activityId and num through Caller.post as form pairs rather than a query string,
		// then extracts the reply text with MasterWineInfoFunctions.isBespoke; a null reply gives
		// null.
		String result_str;
		String bespoke = Caller.post(Constant.PARTY_BESPOKE, new BasicNameValuePair("activityId", activityId),new BasicNameValuePair("num",num));
		if (null == bespoke) {
			result_str = null;
		} else {
			try {
				JSONObject isBespoke = new JSONObject(bespoke);
				result_str = MasterWineInfoFunctions.isBespoke(isBespoke);
			} catch (NullPointerException e) {
				e.printStackTrace();    
				throw new JSONException(e.getLocalizedMessage());
			}
		}

		return result_str;
	}

	
	
	/*
	 * 登出
	 */
	public static String appExite() throws JSONException, WSError{
		String result_str;
		// Requests PARTY_USER_EXIT with no parameters at all, not even the device identifier, and
		// returns the text parsed from the reply.
		String result = doGetComm(Constant.PARTY_USER_EXIT);
		if (null == result) {
			result_str = null;
		} else {
			try {
				JSONObject userExit = new JSONObject(result);
				result_str = MasterWineInfoFunctions.getExitApp(userExit);
			} catch (NullPointerException e) {
				e.printStackTrace();    
				throw new JSONException(e.getLocalizedMessage());
			}
		}

		return result_str;
	}

	
	
	//酒款列表
	public static WineListVO appSkuList(String tempUrl) throws JSONException, WSError{
		WineListVO result;
		// tempUrl is inserted verbatim between PARTY_SKU_LIST and "&macAddress=", so the '?' and
		// the listing filters must come from those two pieces. For example, a constant ending in
		// '?' with tempUrl "page=1" gives "...?page=1&macAddress=...".
		String skuUrl = Constant.PARTY_SKU_LIST +tempUrl +"&macAddress="+getMacAddress()+ "";
		String result_str = doGetComm(skuUrl);
		if (null == result_str) {
			result = null;
		} else {
			try {
				com.alibaba.fastjson.JSONObject skuListObje = JSON.parseObject(result_str);
				result = MasterWineInfoFunctions.getSkuList(skuListObje);
			} catch (NullPointerException e) {
				e.printStackTrace();    
				throw new JSONException(e.getLocalizedMessage());
			}
		}

		return result;
	}

	
	
     //用户信息
	public static UserInfo getUserWine() throws JSONException, WSError {
		UserInfo result;

		// Fetches the profile keyed only by the device identifier. The same getUserInfo parser is
		// used as for third-party login.
		String userWineUrl = Constant.PARTY_USER_INFO + "?macAddress="+getMacAddress()+ "";
		String result_str = doGetComm(userWineUrl);
		if (null == result_str) {
			result = null;
		} else {
			try {
				com.alibaba.fastjson.JSONObject userWineObje = JSON.parseObject(result_str);
				result = MasterWineInfoFunctions.getUserInfo(userWineObje);
			} catch (NullPointerException e) {
				e.printStackTrace();    
				throw new JSONException(e.getLocalizedMessage());
			}
		}

		return result;	
	}
	
	
	//mac地址
	public static String getMacAddress(){
		// The application's stored address takes precedence. A null or empty address, for example
		// "", falls back to the random identifier, so every request built with this still carries
		// a macAddress value.
		String str_mac_address = MasterWineApplication.getInstance().getMacAddress();
		
		if (str_mac_address==null || "".equals(str_mac_address)) {
			str_mac_address = getFallbackMacAddress();
		}
		
		
		return  str_mac_address;
	}

	/**
	 * Synchronized so that concurrent first calls create a single value. SecureRandom.nextLong is
	 * rendered in decimal and may start with '-'; later calls return the same string.
	 */
	private static synchronized String getFallbackMacAddress() {
		if (fallbackMacAddress == null) {
			SecureRandom r = new SecureRandom();
			fallbackMacAddress = String.valueOf(r.nextLong());
		}
		return fallbackMacAddress;
	}
	
     //预定接口
	public static  PartyBriefInfo bespokeList(int page, String lat, String lng) throws JSONException, WSError{
		PartyBriefInfo result;

		// type=activity is fixed and lat and lng go in unencoded. The reply is parsed by the same
		// getPartyBriefInfo parser as the party lists.
		String bespokeListUrl = Constant.PARTY_USER_BESPOKE+"?page="+page+"&lat="+lat+"&lng="+lng+"&type=activity"+"&macAddress="+getMacAddress()+"";
		String result_str = doGetComm(bespokeListUrl);
		if (null == result_str) {
			result = null;
		} else {
			try {
				JSONObject jsonObjectShopsInfo = new JSONObject(result_str);
				result = PartyBriefInfoFunctions.getPartyBriefInfo(jsonObjectShopsInfo);
			} catch (NullPointerException e) {
				e.printStackTrace();    
				throw new JSONException(e.getLocalizedMessage());
			}
		}

		return result;
	}
	
	
	//收藏列表（店和酒）
	public static  WineInfo partyWinfoStoreList(int page, String type) throws JSONException, WSError{
		WineInfo result;

		// Shares PARTY_STORE_LIST with getShopStoreList. This method parses the response
		// as wines.
		String storeListUrl = Constant.PARTY_STORE_LIST+"?page="+page+"&type="+type+"&macAddress="+getMacAddress();
		String result_str = doGetComm(storeListUrl);
		if (null == result_str) {
			result = null;
		} else {
			try {
				JSONObject jsonObjectShopInfo = new JSONObject(result_str);
				result = MasterWineInfoFunctions.getWinesStorePage(jsonObjectShopInfo);
			} catch (NullPointerException e) {
				e.printStackTrace();    
				throw new JSONException(e.getLocalizedMessage());
			}
		}

		return result;
	}
	
	
	//编辑用户信息
	public static void editorUserInfo(String name, String tel, String email, String gender) throws JSONException, WSError{
		
		// name and email pass through Uri.encode but tel and gender do not. The response body is
		// discarded, so only a WSError or a converted NullPointerException reaches the caller.
		try {
			String userEditor = Constant.USER_EDITOR +"?name="+Uri.encode(name)+"&tel="+tel+"&email="+Uri.encode(email)+"&gender="+gender+"&macAddress="+getMacAddress()+"";
			doGetComm(userEditor);
		} catch (NullPointerException e) {
			e.printStackTrace();    
			throw new JSONException(e.getLocalizedMessage());
		}
		
	}
	
	//推送消息
    public static MessageInfo pushMessageInfo(int page) throws JSONException, WSError{
    	MessageInfo result;
	// Messages are paged by page and keyed by the device identifier; parsing uses fastjson.
	String messtr = Constant.USER_MESSAGE_ALL+"?page="+page+"&macAddress="+getMacAddress();
	String result_str = doGetComm(messtr);
	if (null == result_str) {
		result = null;
	} else {
		try {
			com.alibaba.fastjson.JSONObject messageObje = JSON.parseObject(result_str);
			result = MasterWineInfoFunctions.getPushMessage(messageObje);
		} catch (NullPointerException e) {
			e.printStackTrace();    
			throw new JSONException(e.getLocalizedMessage());
		}
	}
     return result;    	
    }
    
    
    //用户添加
    public static void userInfoAdd(String tel, String email, String mName) throws JSONException, WSError{
    	try {
			// Same pattern as editorUserInfo: email and realName are encoded, tel is not, and the
			// reply is ignored.
			String userInfoAdd = Constant.USER_CONTACT_ADD +"?tel="+tel+"&email="+Uri.encode(email)+"&realName="+Uri.encode(mName)+"&macAddress="+getMacAddress()+"";
			doGetComm(userInfoAdd);
		} catch (NullPointerException e) {
			e.printStackTrace();    
			throw new JSONException(e.getLocalizedMessage());
		}
    }
    
    //用户喜欢
    public static void userLike(Integer skuId,Integer shopId) throws JSONException, WSError{
    	try {
			// Null Integer arguments concatenate as "null" rather than throwing.
			String userLikeUrl = Constant.USER_LIKE +"?skuId="+skuId+"&shopId="+shopId+"&macAddress="+getMacAddress()+"";
			doGetComm(userLikeUrl);
		} catch (NullPointerException e) {
			e.printStackTrace();    
			throw new JSONException(e.getLocalizedMessage());
		}
    	
    }
    
	
    //用户取消喜欢
    public static void userLikeCancel(Integer skuId) throws JSONException, WSError{
		
		try {
			// Cancels by skuId alone; no shopId is sent, unlike userLike.
			String userLikeCancelUrl = Constant.USER_LIKE_CANCEL +"?skuId="+skuId+"&macAddress="+getMacAddress()+ "";
			doGetComm(userLikeCancelUrl);
		} catch (NullPointerException e) {
			e.printStackTrace();    
			throw new JSONException(e.getLocalizedMessage());
		}
    	
    }
    
   //用户已读
    public static void userReadNum() throws JSONException, WSError{
		try {
			// Sends only the device identifier, so the request names no particular message.
			String readMessageUrl = Constant.USER_READ_MESSAGE +"?macAddress="+getMacAddress()+ "";
			doGetComm(readMessageUrl);
		} catch (NullPointerException e) {
			e.printStackTrace();    
			throw new JSONException(e.getLocalizedMessage());
		}
    	
    }
    
	//酒详情
	public static Wine getWine100_detail(int skuId) throws JSONException, WSError{
		Wine result;

		// The reply is parsed with fastjson into a Wine by getWine100Detail; a null body gives
		// null.
		String wine100_url = Constant.WINE100_DETAIL +"?skuId="+skuId+ "&macAddress="+getMacAddress()+ "";
		String jsonString = doGetComm(wine100_url);
		
		if (null == jsonString) {
			result = null;
		}else{
			try {
				com.alibaba.fastjson.JSONObject jsonObje = JSON.parseObject(jsonString);
				result = MasterWineInfoFunctions.getWine100Detail(jsonObje);
			} catch (NullPointerException e) {
				e.printStackTrace();    
				throw new JSONException(e.getLocalizedMessage());
			}
		}

		return result;
	}

	
	//店铺收藏接口
	public boolean getShopDetailStore(int shopId) throws JSONException, WSError{
		boolean result;
		// Sends macAddress and shopId as POST form fields rather than query parameters; the
		// boolean from Caller.doPost is returned as is.
		List<NameValuePair> params =new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("macAddress",getMacAddress()));		
		params.add(new BasicNameValuePair("shopId",String.valueOf(shopId)));
	
		
		try {
		    result = doPost(Constant.STORE_SHOP_DETAIL,params);
		} catch (NullPointerException e) {
			e.printStackTrace();    
			throw new JSONException(e.getLocalizedMessage());
		}
		return result;
	}
	
	//店铺取消收藏
	public boolean getShopStoreCancel(int shopId) throws JSONException, WSError{
		boolean result;
		List<NameValuePair> params =new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("macAddress",getMacAddress()));		
		params.add(new BasicNameValuePair("shopId",String.valueOf(shopId)));
		// Adds type=shop, which the favourite post in getShopDetailStore does not send.
		params.add(new BasicNameValuePair("type","shop"));
	
		
		try {
		    result = doPost(Constant.STORE_SHOP_CANCEL,params);
		} catch (NullPointerException e) {
			e.printStackTrace();    
			throw new JSONException(e.getLocalizedMessage());
		}
		return result;
	}
	
	
	
	
	//是否收藏店铺
	public static boolean getShopStoreHad(int shopId) throws JSONException, WSError{
		
		boolean hasStore;
		
		// type=shop is fixed. An empty reply yields false rather than null, so callers cannot tell
		// "not favourited" from "no response".
		String hasStore_url = Constant.STORE_SHOP_HAS +"?shopId="+shopId+"&type=shop&macAddress="+getMacAddress()+"";
		String jsonString = doGetComm(hasStore_url);
		
		if (null == jsonString) {
			hasStore = false;
		}else{
			try {
				JSONObject jsonObjectShopInfo = new JSONObject(jsonString);
				hasStore= MasterWineInfoFunctions.getHasStoreJSON(jsonObjectShopInfo);
			} catch (NullPointerException e) {
				e.printStackTrace();    
				throw new JSONException(e.getLocalizedMessage());
			}
		}
		
		return hasStore;
	}
	
	
	//意见反馈提交接口
	public static void getFeedBack(String nickName,String content) throws JSONException, WSError{
		try {
			// nickName and content are free text and are percent-encoded; the reply is discarded.
			String feedBack = Constant.FEEDBACK_ADD+"?nickName="+Uri.encode(nickName)+"&content="+Uri.encode(content)+"&macAddress="+getMacAddress()+"";
			doGetComm(feedBack);
		} catch (NullPointerException e) {
			e.printStackTrace();    
			throw new JSONException(e.getLocalizedMessage());
		}
	}
	
	//店收藏列表
	public static ShopInfo getShopStoreList(int page,String type) throws JSONException, WSError{
		ShopInfo result;
		// Same URL as partyWinfoStoreList, but the reply is parsed as shops with
		// getShopsNearHereInfo_01; the type argument is sent unchanged.
		String storeShopListUrl = Constant.PARTY_STORE_LIST+"?page="+page+"&type="+type+"&macAddress="+getMacAddress();
		String jsonString = doGetComm(storeShopListUrl);
		if (null == jsonString) {
			result = null;
		} else {
			try {
				JSONObject jsonObjectShopsInfo = new JSONObject(jsonString);
				result = MasterShopInfoFunctions.getShopsNearHereInfo_01(jsonObjectShopsInfo);
			} catch (NullPointerException e) {
				e.printStackTrace();    
				throw new JSONException(e.getLocalizedMessage());
			}
		}
		return result;
	}
	
	
	//推荐详情
	public static RecommendDetail getRecommendDetail(int id) throws JSONException, WSError{
		RecommendDetail result;
		// Parsed with fastjson into a RecommendDetail; a null body gives null.
		String jsonString = doGetComm(Constant.SHOP_RECOMMAND_DETAIL+"?id="+id + "&macAddress="+getMacAddress()+"");
		if (null == jsonString) {
			result = null;
		} else {
			try {
				com.alibaba.fastjson.JSONObject jsonObjectShopsInfo = JSON.parseObject(jsonString);
				result = MasterWineInfoFunctions.getRecommendDetailList(jsonObjectShopsInfo);
			} catch (NullPointerException e) {
				e.printStackTrace();    
				throw new JSONException(e.getLocalizedMessage());
			}
		}

		return result;
	}

	
	//推荐详情评论
	public static WineCommentInfo getRecommendCommentList(int id,String type,int page) throws JSONException, WSError{
		WineCommentInfo result;
		// id and type are sent as given for the requested page, and the page object built by
		// getWineCommentInfoPage is returned.
		String jsonString = doGetComm(Constant.COMMENT_RECOMMEND_LIST+"?id="+id+"&type="+type+"&page="+page+ "&macAddress="+getMacAddress()+"");
		if (null == jsonString) {
			result = null;
		} else {
			try {
				JSONObject commentInfoObject = new JSONObject(jsonString);
				result = MasterWineCommentInfoFunctions.getWineCommentInfoPage(commentInfoObject);
			} catch (NullPointerException e) {
				e.printStackTrace();    
				throw new JSONException(e.getLocalizedMessage());
			}
		}
		return result;
	}
	
	//推荐点赞
	public static String getRecommendLike(int id) throws JSONException, WSError{
		String result;
		String jsonString = doGetComm(Constant.RECOMMEND_LIKE+"?id="+id+"&macAddress="+getMacAddress()+"");
		if (null == jsonString) {
			result = null;
		} else {
			try {
				JSONObject baseObject = new JSONObject(jsonString);
				// Reads data.favored. A missing data object or favored key makes org.json throw
				// JSONException, which propagates unchanged; getString returns the value's text
				// form.
				result = baseObject.getJSONObject("data").getString("favored");
			} catch (NullPointerException e) {
				e.printStackTrace();    
				throw new JSONException(e.getLocalizedMessage());
			}
		}
		
		return result;
	}
	
	//取消推荐点赞
	public static String getRecommendCancelLike(int id) throws JSONException, WSError{
		String result;
		String jsonString = doGetComm(Constant.RECOMMEND_LIKE_CANCEL+"?id="+id+"&macAddress="+getMacAddress()+"");
		// Logs the raw reply at error level before parsing.
		Log.e("====>", "getRecommendCancelLike=====>"+"\t"+jsonString);
		if (null == jsonString) {
			result = null;
		} else {
			try {
				JSONObject baseObject = new JSONObject(jsonString);
				result = baseObject.getJSONObject("data").getString("favored");
			} catch (NullPointerException e) {
				e.printStackTrace();    
				throw new JSONException(e.getLocalizedMessage());
			}
		}
		
		return result;
	}
	
	
	//获取店详情
	public static ShopDetail getShopDetail(int shopID,Double lat,Double lng) throws JSONException, WSError{
		ShopDetail result;
		// Unlike getShopInfoByShopID2, which prefixes BASEPATH, this sends SHOP_DETAIL as the full
		// URL and parses the reply with fastjson into a ShopDetail. Null lat or lng are sent as
		// "null".
		String jsonString = doGetComm(Constant.SHOP_DETAIL + "shopId=" + shopID+"&lat="+lat+"&lng="+lng+"&macAddress="+getMacAddress()+"");
		if (null == jsonString) {
			result = null;
		} else {
			try {
				com.alibaba.fastjson.JSONObject jsonObjectShopsInfo = JSON.parseObject(jsonString);
				result = MasterWineInfoFunctions.getShopDetailList(jsonObjectShopsInfo);
			} catch (NullPointerException e) {
				e.printStackTrace();    
				throw new JSONException(e.getLocalizedMessage());
			}
		}

		return result;
	}
	
	
	//获取店的促销信息
	public static PromotionInfo getShopPromotion(int id) throws JSONException, WSError{
		PromotionInfo result;
		// The shop id goes in the id parameter; the reply is parsed with fastjson.
		String jsonString = doGetComm(Constant.PROMOTION_SHOP+"?id="+id+"&macAddress="+getMacAddress()+"");
		if (null == jsonString) {
			result = null;
		} else {
			try {
				com.alibaba.fastjson.JSONObject jsonObjectShopsInfo = JSON.parseObject(jsonString);
				result = MasterWineInfoFunctions.getShopPromotion(jsonObjectShopsInfo);
			} catch (NullPointerException e) {
				e.printStackTrace();    
				throw new JSONException(e.getLocalizedMessage());
			}
		}

		return result;
	}
	

	//会展收藏
	public static String getInterestAdd(int activity_id) throws JSONException, WSError{
		String result;
		String jsonString = doGetComm(Constant.ACTIVITY_INTEREST_ADD+"?id="+activity_id+"&macAddress="+getMacAddress()+"");
		if (null == jsonString) {
			result = null;
		} else {
			try {
				JSONObject codeObject = new JSONObject(jsonString);
				// A missing code key makes getString throw JSONException. A blank code or the
				// literal text "null" becomes null, so callers see null both for an empty reply
				// and for a reply without a usable code.
				result = codeObject.getString("code");
				if (!StringUtils.isNotBlank(result) || ("null").equals(result)) {
					result = null;
				}
				
			} catch (NullPointerException e) {
				e.printStackTrace();    
				throw new JSONException(e.getLocalizedMessage());
			}
		}
		
		return result;
	}

	//取消会展收藏
	public static String getInterestCancel(int activity_id) throws JSONException, WSError{
		String result;
		String jsonString = doGetComm(Constant.ACTIVITY_INTEREST_CANCEL+"?id="+activity_id+"&macAddress="+getMacAddress()+"");
		if (null == jsonString) {
			result = null;
		} else {
			try {
				JSONObject codeObject = new JSONObject(jsonString);
				// Same code handling as getInterestAdd, against the cancel endpoint.
				result = codeObject.getString("code");
				if (!StringUtils.isNotBlank(result) || ("null").equals(result)) {
					result = null;
				}
				
			} catch (NullPointerException e) {
				e.printStackTrace();    
				throw new JSONException(e.getLocalizedMessage());
			}
		}
		
		return result;
	}
	

	
	//打点统计
	public static void getFeedBack_DaDian(String url) throws JSONException, WSError{
		try {
			// The identifier is joined with '&', so url must already contain a query, and
			// platform=android always comes last. For example, "X?e=1" becomes
			// "X?e=1&macAddress=...&platform=android".
			String trackUrl = url + "&macAddress="+getMacAddress()+"&platform=android";
			doGetComm(trackUrl);
		} catch (NullPointerException e) {
			e.printStackTrace();    
			throw new JSONException(e.getLocalizedMessage());
		}
	}

	/**
	 * Private selector for getPartyBriefInfo; each constant maps to one PARTY_*_LIST_URL template.
	 */
	private enum ListPartyTypeEnum {
		PARTY_ALL,
		PARTY_NEAR,
		PARTY_WEEKEND,
		PARTY_FREE,
		PARTY_DRINK
	}

	/**
	 * Public so callers of getActivityListType can choose between the party and taste endpoints.
	 */
	public enum ListPartyTypeEnum_v2 {
		party,
		taste
	}
}
