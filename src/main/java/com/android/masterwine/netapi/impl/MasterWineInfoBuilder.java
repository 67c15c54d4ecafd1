/*
 * Builds one WineInfo from a wine JSON object. Most keys are copied inside separate try blocks
 * with empty catches, so a missing or mistyped key leaves only that field unset. The block
 * starting at favorNum works differently: favorNum, editSay, the three taste tags, listTags and
 * detailTags are read with no try, so if any of them is absent the JSONException leaves build and
 * no WineInfo is returned. listTags and detailTags become String arrays only when they are
 * non-empty.
 */
package com.android.masterwine.netapi.impl;

import com.android.masterwine.netapi.WineInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MasterWineInfoBuilder extends JSONBuilder<WineInfo> {

	/**
	 * Most ids are read with getInt, while descriptive values, including numeric-looking ones such
	 * as pickingYear, conventionalPrice and inventory, are read with getString, so those reach
	 * WineInfo as text.
	 */
	public WineInfo build(JSONObject rootJson) throws JSONException {
		WineInfo wineinfo = new WineInfo();
		try {
			wineinfo.set_wineId(rootJson.getInt("wineId"));
		} catch (JSONException e1) {
		}
		try {
			wineinfo.set_wineCnname(rootJson.getString("wineCnname"));
		} catch (JSONException e1) {
		}
		try {
			wineinfo.set_wineEnname(rootJson.getString("wineEnname"));
		} catch (JSONException e1) {
		}
		try {
			wineinfo.set_spuId(rootJson.getInt("spuId"));
		} catch (JSONException e1) {
		}
		try {
			wineinfo.set_pickingYear(rootJson.getString("pickingYear"));
		} catch (JSONException e1) {
		}
		try {
			wineinfo.set_alcoholicStrength(rootJson.getString("alcoholicStrength"));
		} catch (JSONException e1) {
		}
		try {
			wineinfo.set_referenceRetailPrice(rootJson.getInt("referenceRetailPrice"));
		} catch (JSONException e1) {
		}
		try {
			wineinfo.set_wineTastingCnword(rootJson.getString("wineTastingCnword"));
		} catch (JSONException e1) {
		}
		try {
			wineinfo.setHasFavor(rootJson.getString("hasFavor"));
		} catch (JSONException e1) {
		}
		try {
			wineinfo.set_wineTastingEnword(rootJson
					.getString("wineTastingEnword"));
		} catch (JSONException e1) {
		}
		try {
			wineinfo.setDishesSuggestion(rootJson
					.getString("dishesSuggestion"));
		} catch (JSONException e1) {
		}
		
		try {
			wineinfo.set_importer(rootJson.getString("importer"));
		} catch (JSONException e1) {
		}
		try {
			wineinfo.set_awards(rootJson.getString("awards"));
		} catch (JSONException e1) {
		}
		try {
			wineinfo.set_winePhotos(rootJson.getString("winePhotos"));
		} catch (JSONException e1) {
		}
		try {
			wineinfo.set_compositeScore(rootJson.getDouble("compositeScore"));
		} catch (JSONException e1) {
		}
		try {
			wineinfo.set_rankId(rootJson.getInt("rankId"));
		} catch (JSONException e1) {
		}
		try {
			wineinfo.set_rankValue(rootJson.getString("rankValue"));
		} catch (JSONException e1) {
		}
		try {
			wineinfo.set_brandId(rootJson.getInt("brandId"));
		} catch (JSONException e1) {
		}
		try {
			wineinfo.set_brandValue(rootJson.getString("brandValue"));
		} catch (JSONException e1) {
		}
		try {
			wineinfo.set_wineryId(rootJson.getInt("wineryId"));
		} catch (JSONException e1) {
		}
		try {
			wineinfo.set_wineryValue(rootJson.getString("wineryValue"));
		} catch (JSONException e1) {
		}
		try {
			wineinfo.set_mainGrapeVarietiesId(rootJson.getInt("mainGrapeVarietiesId"));
		} catch (JSONException e1) {
		}
		try {
			wineinfo.set_mainGrapeVarietiesValue(rootJson.getString("mainGrapeVarietiesValue"));
		} catch (JSONException e1) {
		}
		try {
			wineinfo.set_grapeVarietiesValue(rootJson.getString("grapeVarietiesValue"));
		} catch (JSONException e1) {
		}
		try {
			wineinfo.set_countryId(rootJson.getInt("countryId"));
		} catch (JSONException e1) {
		}
		try {
			wineinfo.set_countryValue(rootJson.getString("countryValue"));
		} catch (JSONException e1) {
		}
		try {
			wineinfo.set_wineKindsId(rootJson.getInt("wineKindsId"));
		} catch (JSONException e1) {
		}
		try {
			wineinfo.set_wineKindsValue(rootJson.getString("wineKindsValue"));
		} catch (JSONException e1) {
		}
		try {
			wineinfo.set_regionId(rootJson.getInt("regionId"));
		} catch (JSONException e1) {
		}
		try {
			wineinfo.set_regionValue(rootJson.getString("regionValue"));
		} catch (JSONException e1) {
		}
		// subRegionId and collocationDishesId are read as strings, unlike the other ids above,
		// which use getInt.
		try {
			wineinfo.set_subRegionId(rootJson.getString("subRegionId"));
		} catch (JSONException e1) {
		}
		try {
			wineinfo.set_subRegionValue(rootJson.getString("subRegionValue"));
		} catch (JSONException e1) {
		}
		try {
			wineinfo.set_collocationDishesId(rootJson.getString("collocationDishesId"));
		} catch (JSONException e1) {
		}
		try {
			wineinfo.set_collocationDishesValue(rootJson.getString("collocationDishesValue"));
		} catch (JSONException e1) {
		}
		
	try {
			wineinfo.set_village(rootJson.getString("village"));
		} catch (JSONException e1) {
		}
	try {
			wineinfo.set_series(rootJson.getString("series"));
		} catch (JSONException e1) {
		}
		try {
			wineinfo.set_pic(rootJson.getString("pic"));
		} catch (JSONException e1) {
		}
		try {
			wineinfo.set_source(rootJson.getString("source"));
		} catch (JSONException e1) {
		}
		
	try {
			wineinfo.set_label(rootJson.getString("label"));
		} catch (JSONException e1) {
		}
	try {
			wineinfo.set_labelTwo(rootJson.getString("labelTwo"));
		} catch (JSONException e1) {
		}
		try {
			wineinfo.set_colorLabel(rootJson.getString("colorLabel"));
		} catch (JSONException e1) {
		}
		try {
			wineinfo.set_smellLabel(rootJson.getString("smellLabel"));
		} catch (JSONException e1) {
		}
		try {
			wineinfo.set_tasteLabel(rootJson.getString("tasteLabel"));
		} catch (JSONException e1) {
		}
		
		try {
			wineinfo.set_id(rootJson.getInt("id"));
		} catch (JSONException e1) {
		}
		// shopId and rank print a stack trace when they fail, but otherwise act like the silent
		// blocks: the field stays unset and parsing continues.
		try {
			wineinfo.set_shopId(rootJson.getInt("shopId"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			wineinfo.set_skuId(rootJson.getInt("skuId"));
		} catch (JSONException e1) {
		}
		try {
			wineinfo.set_retailer(rootJson.getString("retailer"));
		} catch (JSONException e1) {
		}
		try {
			wineinfo.set_capacity(rootJson.getString("capacity"));
		} catch (JSONException e1) {
		}
		
		try {
			wineinfo.set_conventionalPrice(rootJson.getString("conventionalPrice"));
		} catch (JSONException e1) {
		}
		try {
			wineinfo.set_promotionPrice(rootJson.getString("promotionPrice"));
		} catch (JSONException e1) {
		}
		try {
			wineinfo.set_freight(rootJson.getString("freight"));
		} catch (JSONException e1) {
		}
		
		try {
			wineinfo.set_soldAmount(rootJson.getString("soldAmount"));
		} catch (JSONException e1) {
		}
		try {
			wineinfo.set_inventory(rootJson.getString("inventory"));
		} catch (JSONException e1) {
		}
				
		try {
			wineinfo.set_status(rootJson.getString("status"));
		} catch (JSONException e1) {
		}
		try {
			wineinfo.set_isPromotion(rootJson.getString("isPromotion"));
		} catch (JSONException e1) {
		}
		try {
			wineinfo.set_type(rootJson.getString("type"));
		} catch (JSONException e1) {
		}
		
		try {
			wineinfo.set_slogan(rootJson.getString("slogan"));
		} catch (JSONException e1) {
		}
		try {
			wineinfo.set_startTime(rootJson.getString("startTime"));
		} catch (JSONException e1) {
		}
		try {
			wineinfo.set_endTime(rootJson.getString("endTime"));
		} catch (JSONException e1) {
		}
		// From here the reads are unguarded; a response without favorNum, for example, makes build
		// throw JSONException after the earlier fields were already set on an object the caller
		// never receives.
		wineinfo.setFavorNum(rootJson.getInt("favorNum"));
		wineinfo.setEditSay(rootJson.getString("editSay"));
		wineinfo.setAcidTag(rootJson.getString("acidTag"));
		wineinfo.setSweetTag(rootJson.getString("sweetTag"));
		wineinfo.setBitternessTag(rootJson.getString("bitternessTag"));
		
		JSONArray listTagArray = rootJson.getJSONArray("listTags");
		JSONArray detailTagsArray = rootJson.getJSONArray("detailTags");
		
		// An empty listTags array such as [] skips this block, so setListTags is never called and
		// the field keeps its state from the constructor.
		if (listTagArray != null && listTagArray.length() > 0) {
			int length = listTagArray.length();
			String[] listT = new String[length];
			for (int i = 0; i < length; i++) {
				// Each element must be a JSON string; a number such as 3 would make the cast throw
				// ClassCastException, which this method does not catch.
				listT[i] = (String) listTagArray.get(i);
			}
			wineinfo.setListTags(listT);
		}
		
		// detailTags follows the same rule: it is set only when it has at least one element, and
		// each element must be a string.
		if (detailTagsArray != null && detailTagsArray.length() > 0) {
			int length = detailTagsArray.length();
			String[] detailT = new String[length];
			for (int i = 0; i < length; i++) {
				detailT[i] = (String) detailTagsArray.get(i);
			}
			wineinfo.setDetailTags(detailT);
		}
		
		try {
			wineinfo.set_rank(rootJson.getString("rank"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return wineinfo;
	}

}
