/*
 * Static entry points that unwrap a response's data object and pass shop JSON to
 * MasterShopInfoBuilder. getShopInfo builds one shop from data itself, while
 * getShopsNearHereInfo_01 builds one ShopInfo per element of data.rows and packs them, with the
 * page numbers and the response code, into a wrapper ShopInfo.
 */
package com.android.masterwine.netapi.impl;

import com.android.masterwine.netapi.ShopInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MasterShopInfoFunctions {

	/*
	 * get shop info data
	 */
	public static ShopInfo getShopInfo(JSONObject jsonObjectShopInfo) throws JSONException {
		JSONObject data_shop_info = jsonObjectShopInfo.getJSONObject("data");

		/*
		 * get shop info elements
		 */
		MasterShopInfoBuilder mastershopinfoBuilder = new MasterShopInfoBuilder();
		return mastershopinfoBuilder.build(data_shop_info);
	}
	
	public static ShopInfo getShopsNearHereInfo_01(JSONObject jsonObjectShopsNearHereInfo) throws JSONException {
		
		// code, data, rows, page and pages are read outside any try, so a missing one throws
		// JSONException to the caller before any shop is built.
		String code = jsonObjectShopsNearHereInfo.getString("code");
		JSONObject data_shops_nearhere_info = jsonObjectShopsNearHereInfo
				.getJSONObject("data");

		JSONArray array_shops_info = data_shops_nearhere_info
				.getJSONArray("rows");
		
		int page =  data_shops_nearhere_info.getInt("page");
		int pages =  data_shops_nearhere_info.getInt("pages");

		int n = array_shops_info.length();
		ShopInfo[] shops_info = new ShopInfo[n];

		/*
		 * get each shop elements
		 */
		MasterShopInfoBuilder mastershopinfoBuilder = new MasterShopInfoBuilder();
		// One builder serves every row because build keeps nothing between calls; with 3 rows the
		// array holds 3 ShopInfo objects in row order.
		for (int i = 0; i < n; i++) {
			shops_info[i] = mastershopinfoBuilder.build(array_shops_info
					.getJSONObject(i));
		}
		ShopInfo shops = new ShopInfo();
		shops.setShopInfoArray(shops_info);
		shops.setPage(page);
		shops.setPages(pages);
		shops.setCode(code);
		return shops;
	}
}
