/*
 * Turns one shop JSON object into a ShopInfo by copying each known key into its matching setter.
 * Every key is read in its own try block with an empty catch, so a missing or wrongly typed key
 * only leaves that field unset while the rest still load, and no JSONException leaves build. Two
 * keys hold lists: recommendWineTypes becomes a List of strings and activitys becomes a List of
 * PartyInShop built from each entry's id and name. The inherited root field is not read here.
 */
package com.android.masterwine.netapi.impl;

import com.android.masterwine.netapi.PartyInShop;
import com.android.masterwine.netapi.ShopInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MasterShopInfoBuilder extends JSONBuilder<ShopInfo> {

	/**
	 * Key names must match the JSON's spelling exactly, including longtitude and activitys; a
	 * misspelled key does not raise an error, it just leaves the field unset.
	 */
	public ShopInfo build(JSONObject rootJson) throws JSONException {
		ShopInfo shopinfo = new ShopInfo();
		try {
			shopinfo.set_wineShopId(rootJson.getInt("wineShopId"));
		} catch (JSONException e1) {
		}
		try {
			shopinfo.setId(rootJson.getInt("id"));
		} catch (JSONException e1) {
		}
		try {
			shopinfo.set_name(rootJson.getString("name"));
		} catch (JSONException e1) {
		}
		try {
			shopinfo.set_area(rootJson.getString("area"));
		} catch (JSONException e1) {
		}
		try {
			shopinfo.setPrice(rootJson.getInt("price"));
		} catch (JSONException e1) {
		}
		try {
			shopinfo.set_typeId(rootJson.getInt("typeId"));
		} catch (JSONException e1) {
		}
		try {
			shopinfo.set_mainCategory(rootJson.getString("mainCategory"));
		} catch (JSONException e1) {
		}
		try {
			shopinfo.set_latitude(rootJson.getDouble("latitude"));
		} catch (JSONException e1) {
		}
		try {
			shopinfo.set_longtitude(rootJson.getDouble("longtitude"));
		} catch (JSONException e1) {
		}
		try {
			shopinfo.set_img(rootJson.getString("img"));
		} catch (JSONException e1) {
		}
		try {
			shopinfo.set_address(rootJson.getString("address"));
		} catch (JSONException e1) {
		}
		try {
			shopinfo.set_tel(rootJson.getString("tel"));
		} catch (JSONException e1) {
		}
		try {
			shopinfo.set_mobile(rootJson.getString("mobile"));
		} catch (JSONException e1) {
		}
		try {
			shopinfo.set_label(rootJson.getString("label"));
		} catch (JSONException e1) {
		}
		try {
			shopinfo.set_profile(rootJson.getString("profile"));
		} catch (JSONException e1) {
		}
		try {
			shopinfo.set_offerAmount(rootJson.getString("offerAmount"));
		} catch (JSONException e1) {
		}
		try {
			shopinfo.set_starLevel(rootJson.getString("starLevel"));
		} catch (JSONException e1) {
		}

		/*
		 * This entity should get startPrice不要用getString！！！
		 */
		try {
			// startPrice and endPrice are read with getInt, so a decimal value such as 9.5 reaches
			// the setter truncated to 9.
			shopinfo.set_startPrice(rootJson.getInt("startPrice")); 
		} catch (JSONException e1) {
		}

		/*
		 * This entity should get endPrice
		 */
		try {
			shopinfo.set_endPrice(rootJson.getInt("endPrice")); 
		} catch (JSONException e1) {
		}
		
		/*
		 * This entity should be getstartTimeStr
		 */
		try {
			shopinfo.set_startTimeStr(rootJson.getString("startTimeStr")); 
		} catch (JSONException e1) {
		}
		/*
		 * This entity should be getEndTimeStr
		 */
		try {
			shopinfo.set_endTimeStr(rootJson.getString("endTimeStr")); 
		} catch (JSONException e1) {
		}
		try {
			shopinfo.set_typeValue(rootJson.getString("typeValue"));  
		} catch (JSONException e1) {
		}
		try {
			shopinfo.set_cityValue(rootJson.getString("cityValue")); 
		} catch (JSONException e1) {
		}
		try {
			shopinfo.set_status(rootJson.getString("status")); 
		} catch (JSONException e1) {
		}
		/*
		 * This entity should be present_distance
		 */
		try {
			shopinfo.set_distance(rootJson.getDouble("distance")); 
		} catch (JSONException e1) {
		}
		/*
		 * This entity should be present_isPromotion
		 */
		try {
			shopinfo.set_isPromotion(rootJson.getString("isPromotion")); 
		} catch (JSONException e1) {
		}
		/*
		 *This entity should be get the Recommend Wine Types
		 */
		try {
			// Elements are collected in array order; if any element cannot be read the exception
			// skips set_recommendWineTypes, so the field is either the whole list or unset, never
			// partial.
			JSONArray wineTypeJsonArray = rootJson.getJSONArray("recommendWineTypes");
			List<String> keys = new ArrayList<String>();
			for(int i =0; i< wineTypeJsonArray.length(); i++){
				keys.add(wineTypeJsonArray.getString(i));
			}
			shopinfo.set_recommendWineTypes(keys);
		} catch (JSONException e1) {
		}
		
		/*
		 * This entity should be the info about whether the shop have active
		 */
		try {
			shopinfo.set_haveActivity(rootJson.getString("haveActivity")); 
		} catch (JSONException e) {
		}
		
		/*
		 * This entity should be the info about the shop's active
		 * Only parsed when "activitys" is present and not blank.
		 */
		try {
			// Reading the key as a string first makes sure it exists and is not blank; a value
			// such as " " fails the trim check and leaves partyInShop unset, and a missing key
			// throws into the empty catch with the same result.
			String justifyPartyInShop = rootJson.getString("activitys");
			if(justifyPartyInShop!=null && !justifyPartyInShop.trim().isEmpty()) {				
				JSONArray partyInShopJsonArray = rootJson.getJSONArray("activitys");
				List<PartyInShop> partys = new ArrayList<PartyInShop>();
				for(int i =0; i< partyInShopJsonArray.length(); i++){
					PartyInShop aparty = new PartyInShop();
					JSONObject object = partyInShopJsonArray.getJSONObject(i);
					// Each activity needs both id and name; if one entry lacks either, the loop
					// ends before setPartyInShop, so no partial list is stored.
					aparty.setPartyId(object.getInt("id"));
					aparty.setPartyName(object.getString("name"));
					partys.add(aparty);
				}
				shopinfo.setPartyInShop(partys);
			}
		} catch (JSONException e1) {
		}
		
		return shopinfo;
	}

}
