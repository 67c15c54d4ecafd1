/*
 * Maps one activity row from a JSON object onto a PartyBriefInfo. Each field is read in its own
 * try, so a missing or mistyped key leaves only that property unset instead of failing the row.
 * The tags array is joined into one display string.
 */
package com.android.masterwine.netapi.impl;

import com.android.masterwine.netapi.PartyBriefInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PartyBriefInfoBuilder extends JSONBuilder<PartyBriefInfo> {

	/**
	 * A JSONException from any key read is swallowed, so an empty object yields an instance
	 * holding only its defaults.
	 */
	@Override
	public PartyBriefInfo build(JSONObject jsonObject) 
			throws JSONException {
		PartyBriefInfo partybriefinfo = new PartyBriefInfo();
		
		try
		{
			partybriefinfo.setId(jsonObject.getInt("id"));
		}
		catch (JSONException e)
		{
		}
		
		try
		{
			partybriefinfo.setName(jsonObject.getString("name"));
		}
		catch (JSONException e)
		{
		}
		
		try
		{
			partybriefinfo.setType(jsonObject.getString("type"));
		}
		catch (JSONException e)
		{
		}
		
		try
		{
			partybriefinfo.setBusiness(jsonObject.getString("business"));
		}
		catch (JSONException e)
		{
		}
		
		try
		{
			partybriefinfo.setPrice(jsonObject.getString("price"));
		}
		catch (JSONException e)
		{
		}
		
		try
		{
			partybriefinfo.setAddress(jsonObject.getString("address"));
		}
		catch (JSONException e)
		{
		}
		
		try
		{
			partybriefinfo.setCoverImgUrl(jsonObject.getString("coverImgUrl"));
		}
		catch (JSONException e)
		{
		}
		
		try
		{
			partybriefinfo.setStartTime(jsonObject.getString("startTime"));
		}
		catch (JSONException e)
		{
		}
		
		try
		{
			partybriefinfo.setRemainTime(jsonObject.getString("remainTime"));
		}
		catch (JSONException e)
		{
		}		
		
		try
		{
			partybriefinfo.setState(jsonObject.getString("state"));
		}
		catch (JSONException e)
		{
		}
		
		try
		{
			partybriefinfo.setLocale(jsonObject.getString("locale"));
		}
		catch (JSONException e)
		{
		}
		
		try
		{
			// distance is read as a double; a non-numeric value leaves it unset.
			partybriefinfo.setDistance(jsonObject.getDouble("distance"));
		}
		catch (JSONException e)
		{
		}
		
		try
		{
			// hot and reserved share one try, so without hot the reserved value is not read even
			// when it is present; with hot present and reserved missing, hot alone is set.
			partybriefinfo.setHot(jsonObject.getString("hot"));
			partybriefinfo.setReserved(jsonObject.getString("reserved"));
		}
		catch (JSONException e)
		{
		}
		
		try
		{
			partybriefinfo.setDayOfWeek(jsonObject.getString("dayOfWeek"));
		}
		catch (JSONException e)
		{
		}
		
		try
		{
			// favorNum must convert to an int; otherwise the count stays at its default.
			partybriefinfo.setFavorNum(jsonObject.getInt("favorNum"));
		}
		catch (JSONException e)
		{
			
		}
		try
		{
			partybriefinfo.setHasFavor(jsonObject.getString("hasFavor"));
		}
		catch (JSONException e)
		{
			
		}
		// Every tag gets two non-breaking spaces after it, the last one included. For example,
		// ["a","b"] becomes "a&nbsp;&nbsp;b&nbsp;&nbsp;". An empty array leaves tagsStr unset.
		try
		{
			JSONArray tagsArray= jsonObject.getJSONArray("tags");
			if(tagsArray!=null ){
				if(tagsArray.length()>0){
					String tagsStr="";
					for (int i = 0; i < tagsArray.length(); i++) {
						String ss =tagsArray.getString(i)+ "&nbsp;&nbsp;";
						
						tagsStr =tagsStr+ss;
					}
					
					partybriefinfo.setTagsStr(tagsStr);
				}
			}
			
		}
		catch (JSONException e)
		{
			
		}

		return partybriefinfo;
	}

}
