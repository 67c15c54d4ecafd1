/*
 * Takes the data object of a detail response and builds a PartyDetailInfo from it; a missing data
 * object throws JSONException, while missing fields inside it are skipped.
 */
package com.android.masterwine.netapi.impl;

import com.android.masterwine.netapi.PartyDetailInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class PartyDetailInfoFunctions 
{
	public static PartyDetailInfo getPartyDetailInfo(
			JSONObject jsonObjectPartyDetailInfo) 
	throws JSONException 
	{
		
		JSONObject party_detail_info_data = 
			jsonObjectPartyDetailInfo.getJSONObject("data");
		

		
		PartyDetailInfoBuilder masterPartyDetailInfoBuilder = 
			new PartyDetailInfoBuilder();
		return masterPartyDetailInfoBuilder.build(party_detail_info_data);
	}
}
