package com.android.masterwine.netapi;

import org.json.JSONException;

/**
 * Every call declares both JSONException and WSError, so callers must handle both. Paged calls
 * take a 1-based or 0-based page as the service expects; ShopInfo results carry page and pages for
 * the next request.
 */
public interface MasterWineGet2Api {

	/**
	 * 获取申请信息
	 * @throws JSONException 
	 */
	public PartyBriefInfo getPartyBriefInfoForFree(int page,String Latitude,String Longitude)throws JSONException, WSError;
	
	/**
	 * 获取所有活动信息
	 * @throws JSONException 
	 * @throws WSError
	 */
	public PartyBriefInfo getPartyBriefInfoForAll(int page,String Latitude,String Longitude)throws JSONException, WSError;
	
	/**
	 * 获取饮品活动信息
	 * @throws JSONException 
	 * @throws WSError
	 */
	public PartyBriefInfo getPartyBriefInfoForDrink(int page,String Latitude,String Longitude)throws JSONException, WSError;
	
	/**
	 * 获取临近活动信息
	 * @throws JSONException 
	 * @throws WSError
	 */
	public PartyBriefInfo getPartyBriefInfoForNear(int page,String Latitude,String Longitude)throws JSONException, WSError;
	
	/**
	 * 获取周末活动信息
	 * @throws JSONException 
	 * @throws WSError
	 */
	public PartyBriefInfo getPartyBriefInfoForWeekend(int page,String Latitude,String Longitude)throws JSONException, WSError;
	
	/**
	 * 获取活动详细信息
	 * @throws JSONException 
	 * @throws WSError
	 */
	public PartyDetailInfo getPartyDetailInfo(int PartyId,String Latitude,String Longitude)throws JSONException, WSError;
	
	/**
	 * 哪里喝好的酒
	 * @throws JSONException 
	 * @throws WSError
	 */
	public ShopInfo getShopsWhereToDrink(int page,String Latitude,String Longitude) throws JSONException, WSError;		

	/**
	 * Takes the same page, latitude and longitude as getShopsWhereToDrink, plus a type string
	 * that picks the list.
	 */
	public ShopInfo main_getShopsWhereToDrink(int page,String Latitude,String Longitude,String TYPE) throws JSONException, WSError;	
	
	/**
	 * 凭票买好的酒
	 * @throws JSONException 
	 * @throws WSError
	 */
	public ShopInfo getShopsWhereToBuy(int page,String Latitude,String Longitude) throws JSONException, WSError;
	
	/**
	 * 坐在庄家品好的酒
	 * @throws JSONException 
	 * @throws WSError
	 */
	public ShopInfo getShopsSitInTheShop(int page,String Latitude,String Longitude) throws JSONException, WSError;
	
	/**
	 * Takes the same arguments as getShopsWhereToDrink, plus a type string. Results come back in
	 * the same ShopInfo form, so list code can treat both calls the same way.
	 */
	public ShopInfo getShopsWhereToDrinkByType(int page,String Latitude,String Longitude,String TYPE)throws JSONException, WSError;
	/**
	 * 获取商铺信息
	 * @param ShopID
	 * @param lat
	 * @param lng
	 * @return
	 * @throws JSONException
	 * @throws WSError
	 */
	public ShopInfo getShopInfoByShopID2(int ShopID,Double lat,Double lng)throws JSONException, WSError;
		
	/**
	 * @Title: getWinesInThisShopByShopID 
	 * @Description: 获取在店里的所有酒
	 * @param shopID
	 * @return
	 * @throws JSONException
	 * @throws WSError
	 */
	public WineInfo getWinesInThisShopByShopID(int shopID) throws JSONException, WSError;
	
	/**
	 * @Title: getWineInfoByBarcode 
	 * @param barcode
	 * @return
	 * @throws JSONException
	 * @throws WSError
	 */
	public WineInfo getWineInfoByBarcode(String barcode) throws JSONException, WSError;
	
	/**
	 * @Title: getWineInfoByWineID 
	 * @param wineid
	 * @return
	 * @throws JSONException
	 * @throws WSError
	 */
	public WineInfo getWineInfoByWineID(int wineid) throws JSONException, WSError;
	
	/**
	 * @Title: getWineCommentInfoForThisWine 
	 * @Description: 获取打酒评论信息
	 * @param wineID
	 * @return
	 * @throws JSONException
	 * @throws WSError
	 */
	public WineCommentInfo[] getWineCommentInfoForThisWine(int wineID) throws JSONException, WSError;
	
	/**
	 * @Title: SetWineCommentForThisWine 
	 * @Description: 设置某个酒的评论信息
	 * @param id
	 * @param content
	 * @return
	 * @throws JSONException
	 * @throws WSError
	 */
	public boolean SetWineCommentForThisWine(String id,String nickName, String content,String type) throws JSONException, WSError;
}
