/*
 * Maps one activity detail object onto a PartyDetailInfo field by field. Each read is wrapped in
 * its own try, so a missing or mistyped key leaves only that property unset. Images become a list
 * of strings and tags become one joined display string.
 */
package com.android.masterwine.netapi.impl;

import com.android.masterwine.netapi.PartyDetailInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PartyDetailInfoBuilder extends JSONBuilder<PartyDetailInfo> {

	@Override
	public PartyDetailInfo build(JSONObject jsonObject) 
			throws JSONException {
		PartyDetailInfo partydetailinfo = new PartyDetailInfo();
		
		try
		{
			partydetailinfo.setId(jsonObject.getInt("id"));
		}
		catch (JSONException e)
		{
		}
		
		try
		{
			partydetailinfo.setName(jsonObject.getString("name"));
		}
		catch (JSONException e)
		{
		}
		
		try
		{
			partydetailinfo.setType(jsonObject.getString("type"));
		}
		catch (JSONException e)
		{
		}
		
		try
		{
			partydetailinfo.setPointInfo(jsonObject.getString("pointInfo"));
		}
		catch (JSONException e)
		{
		}
		
		try
		{
			partydetailinfo.setDescription(jsonObject.getString("description"));
		}
		catch (JSONException e)
		{
		}
		
		try
		{
			// tel and reserved share one try, so a missing tel skips reserved as well.
			partydetailinfo.setTel(jsonObject.getString("tel"));
			partydetailinfo.setReserved(jsonObject.getString("reserved"));
		}
		catch (JSONException e)
		{
		}
		
		try
		{
			// latitude and longtitude are read in separate tries, so one can be set without the
			// other.
			partydetailinfo.setLatitude(jsonObject.getDouble("latitude"));
		}
		catch (JSONException e)
		{
		}
		
		try
		{
			partydetailinfo.setLongtitude(jsonObject.getDouble("longtitude"));
		}
		catch (JSONException e)
		{
		}
		
		try
		{
			partydetailinfo.setBusiness(jsonObject.getString("business"));
		}
		catch (JSONException e)
		{
		}
		
		try
		{
			partydetailinfo.setLocale(jsonObject.getString("locale"));
		}
		catch (JSONException e)
		{
		}
		
		try
		{
			// shopId is read as a long, so large ids fit.
			partydetailinfo.setShopId(jsonObject.getLong("shopId"));
		}
		catch (JSONException e)
		{
		}

		try
		{
			partydetailinfo.setShopName(jsonObject.getString("shopName"));
		}
		catch (JSONException e)
		{
		}
		
		try
		{
			partydetailinfo.setPrice(jsonObject.getString("price"));
		}
		catch (JSONException e)
		{
		}
		
		try
		{
			partydetailinfo.setAddress(jsonObject.getString("address"));
		}
		catch (JSONException e)
		{
		}
		
		try
		{

			// A missing imgs array leaves the images unset. A present but empty array still sets
			// an empty list, unlike tags, which stay unset when empty.
			JSONArray jsonArray= jsonObject.getJSONArray("imgs");
			List<String> Imgs = new ArrayList<String>();
			
			// If any element cannot be read, the catch discards the list built so far and no
			// images are set.
			for (int i = 0; i < jsonArray.length(); i++) {
				Imgs.add(jsonArray.getString(i));
			}
			partydetailinfo.setImgs(Imgs);
		}
		catch (JSONException e)
		{
		}
		
		try
		{
			partydetailinfo.setTimeRegion(jsonObject.getString("timeRegion"));
		}
		catch (JSONException e)
		{
		}
		
		try
		{
			partydetailinfo.setRemainTime(jsonObject.getString("remainTime"));
		}
		catch (JSONException e)
		{
		}
		
		try
		{
			partydetailinfo.setState(jsonObject.getString("state"));
		}
		catch (JSONException e)
		{
		}
		
		try
		{
			// The "status" key goes to setStatue and is kept apart from the "state" key read
			// above.
			partydetailinfo.setStatue(jsonObject.getString("status"));
		}
		catch (JSONException e)
		{
		}
		
		try
		{
			partydetailinfo.setDistance(jsonObject.getDouble("distance"));
		}
		catch (JSONException e)
		{
		}
		
		try
		{
			partydetailinfo.setHot(jsonObject.getString("hot"));
		}
		catch (JSONException e)
		{
		}
		
		try
		{
			partydetailinfo.setDayOfWeek(jsonObject.getString("dayOfWeek"));
		}
		catch (JSONException e)
		{
		}
		
		// The tags are joined the same way as in PartyBriefInfoBuilder: ["a","b"] becomes
		// "a&nbsp;&nbsp;b&nbsp;&nbsp;". An empty array leaves the tags unset.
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
					
					partydetailinfo.setmTags(tagsStr);
				}
			}
			
		}
		catch (JSONException e)
		{
			
		}
		
		try
		{
			partydetailinfo.setState(jsonObject.getString("state"));
		}
		catch (JSONException e)
		{
			
		}
		
		try
		{
			partydetailinfo.setFavorNum(jsonObject.getInt("favorNum"));
		}
		catch (JSONException e)
		{
			
		}

		try
		{
			partydetailinfo.setHasFavor(jsonObject.getString("hasFavor"));
		}
		catch (JSONException e)
		{
			
		}
		
		return partydetailinfo;
	}

}
