/*
 * Unwraps a paged activity response. The page, pages and rows values are read from data first,
 * then each row goes through one shared PartyBriefInfoBuilder, and the results are returned inside
 * a PartyBriefInfo that acts as the page container. A missing data, page, pages or rows key throws
 * JSONException to the caller, with no partial result.
 */
package com.android.masterwine.netapi.impl;

import com.android.masterwine.netapi.PartyBriefInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PartyBriefInfoFunctions 
{
	/*获取精彩活动*/
	public static PartyBriefInfo getPartyBriefInfo(
			JSONObject jsonObjectPartyBriefInfo) 
	throws JSONException 
	{
		
		JSONObject party_brief_info_data = 
			jsonObjectPartyBriefInfo.getJSONObject("data");
		
		int page = 
			party_brief_info_data.getInt("page");
		
		int pages = 
			party_brief_info_data.getInt("pages");
		
		JSONArray array_party_brief_info = 
			party_brief_info_data.getJSONArray("rows");
		
		
		// Zero rows gives an empty array, and page and pages are still set.
		int n = array_party_brief_info.length();
		PartyBriefInfo partyBriefInfo = new PartyBriefInfo();
		PartyBriefInfo[] party_brief_info_array = 
			new PartyBriefInfo[n];
		
		PartyBriefInfoBuilder masterPartyBriefInfoBuilder = 
			new PartyBriefInfoBuilder();
		

		// Rows keep their order, and a row with missing fields is still included because the
		// builder skips those fields.
		for (int i = 0; i < n; ++i)
		{
			party_brief_info_array[i] = 
				masterPartyBriefInfoBuilder.build(
						array_party_brief_info.getJSONObject(i));
		}
		partyBriefInfo.setPartyBriefInfo(party_brief_info_array);
		partyBriefInfo.setPage(page);
		partyBriefInfo.setPages(pages);
		
		return partyBriefInfo;
	}
	
	
	
	/**
	 * Identical to getPartyBriefInfo: it reads the same keys and builds the same container.
	 */
	public static PartyBriefInfo getPartyBriefInfo_v2(
			JSONObject jsonObjectPartyBriefInfo) 
	throws JSONException 
	{
		
		JSONObject party_brief_info_data = 
			jsonObjectPartyBriefInfo.getJSONObject("data");
		
		int page = 
			party_brief_info_data.getInt("page");
		
		int pages = 
			party_brief_info_data.getInt("pages");
		
		JSONArray array_party_brief_info = 
			party_brief_info_data.getJSONArray("rows");
		
		
		int n = array_party_brief_info.length();
		PartyBriefInfo partyBriefInfo = new PartyBriefInfo();
		PartyBriefInfo[] party_brief_info_array = 
			new PartyBriefInfo[n];
		
		PartyBriefInfoBuilder masterPartyBriefInfoBuilder = 
			new PartyBriefInfoBuilder();
		

		for (int i = 0; i < n; ++i)
		{
			party_brief_info_array[i] = 
				masterPartyBriefInfoBuilder.build(
						array_party_brief_info.getJSONObject(i));
		}
		partyBriefInfo.setPartyBriefInfo(party_brief_info_array);
		partyBriefInfo.setPage(page);
		partyBriefInfo.setPages(pages);
		
		return partyBriefInfo;
	}
}
