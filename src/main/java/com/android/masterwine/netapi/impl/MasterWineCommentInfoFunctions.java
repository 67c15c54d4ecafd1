/*
 * Static helpers that take a comment-list response, read data.rows and build one WineCommentInfo
 * per row with MasterWineCommentInfoBuilder. getWineCommentInfoForThisWine returns only the array.
 * getWineCommentInfoPage also wraps the array in a WineCommentInfo that carries page, pages,
 * totalNum and the response code. The envelope keys are required, so a missing one makes
 * JSONException reach the caller, while a bad key inside a row only leaves that row's field unset.
 */
package com.android.masterwine.netapi.impl;

import com.android.masterwine.netapi.WineCommentInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MasterWineCommentInfoFunctions {
	public static WineCommentInfo[] getWineCommentInfoForThisWine(JSONObject jsonObjectWineCommentInfoForThisWine) throws JSONException {
		JSONObject data_wine_comment_info_for_this_wine = jsonObjectWineCommentInfoForThisWine.getJSONObject("data");
		JSONArray array_wine_comment_info = data_wine_comment_info_for_this_wine
				.getJSONArray("rows");

		// An empty rows array yields a zero-length array, not null.
		int n = array_wine_comment_info.length();
		WineCommentInfo[] wines_comment_info = new WineCommentInfo[n];

		/*
		 * get each comment elements
		 */
		MasterWineCommentInfoBuilder masterWineCommentInfoBuilder = new MasterWineCommentInfoBuilder();
		for (int i = 0; i < n; i++) {
			wines_comment_info[i] = masterWineCommentInfoBuilder
					.build(array_wine_comment_info.getJSONObject(i));
		}
		return wines_comment_info;
	}

	/**
	 * 
	 * @param WineCommentInfoJson
	 * @return WineCommentInfo
	 * @throws JSONException
	 */
	public static WineCommentInfo getWineCommentInfoPage(
			JSONObject WineCommentInfoJson) throws JSONException {

		// code and all three paging values are read before any row is parsed, so a response
		// missing totalNum fails even when rows is well formed.
		String code = WineCommentInfoJson.getString("code");
		/*
		 * get object
		 */
		JSONObject commentInfoObject = WineCommentInfoJson.getJSONObject("data");

		/*
		 * get comment array
		 */
		JSONArray array_wine_comment_info = commentInfoObject
				.getJSONArray("rows");

		/*
		 * get page
		 */
		Integer page = commentInfoObject.getInt("page");

		/*
		 * get pages
		 */
		Integer pages = commentInfoObject.getInt("pages");

		/*
		 * get totalNum
		 */
		Integer totalNum = commentInfoObject.getInt("totalNum");

		int n = array_wine_comment_info.length();
		// This object serves only as a container: its own comment fields stay unset and the parsed
		// rows go into the array set below.
		WineCommentInfo wineComment = new WineCommentInfo();
		WineCommentInfo[] wines_comment_info = new WineCommentInfo[n];

		/*
		 * get each comment elements
		 */
		MasterWineCommentInfoBuilder masterWineCommentInfoBuilder = new MasterWineCommentInfoBuilder();
		for (int i = 0; i < n; i++) {
			wines_comment_info[i] = masterWineCommentInfoBuilder
					.build(array_wine_comment_info.getJSONObject(i));
		}

		wineComment.setWineCommentArray(wines_comment_info);
		wineComment.setPage(page);
		wineComment.setPages(pages);
		wineComment.setTotalNum(totalNum);
		wineComment.setCode(code);

		return wineComment;
	}
}
