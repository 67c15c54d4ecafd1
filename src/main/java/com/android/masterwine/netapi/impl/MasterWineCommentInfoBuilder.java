/*
 * Maps one comment JSON object onto a WineCommentInfo, copying the id, user, object, type, status,
 * content and timestamp keys into setters. Each key sits in its own try with an empty catch, so a
 * missing or mistyped key only leaves that field unset and no JSONException escapes build.
 */
package com.android.masterwine.netapi.impl;

import com.android.masterwine.netapi.WineCommentInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class MasterWineCommentInfoBuilder extends JSONBuilder<WineCommentInfo> {

	public WineCommentInfo build(JSONObject rootJson) throws JSONException {
		WineCommentInfo mwineCommentInfo = new WineCommentInfo();
		try {
			mwineCommentInfo.set_id(rootJson.getInt("id"));
		} catch (JSONException e1) {
		}
		try {
			mwineCommentInfo.set_userId(rootJson.getInt("userId"));
		} catch (JSONException e1) {
		}
		try {
			mwineCommentInfo.set_userName(rootJson.getString("userName"));
		} catch (JSONException e1) {
		}
		try {
			mwineCommentInfo.set_userPhoto(rootJson.getString("userPhoto"));
		} catch (JSONException e1) {
		}
		try {
			mwineCommentInfo.set_objectId(rootJson.getInt("objectId"));
		} catch (JSONException e1) {
		}
		try {
			mwineCommentInfo.set_type(rootJson.getString("type"));
		} catch (JSONException e1) {
		}
		try {
			mwineCommentInfo.set_status(rootJson.getString("status"));
		} catch (JSONException e1) {
		}
		try {
			mwineCommentInfo.set_content(rootJson.getString("content"));
		} catch (JSONException e1) {
		}
		try {
			mwineCommentInfo.set_gmtCreate(rootJson.getString("gmtCreate"));
		} catch (JSONException e1) {
		}
		try {
			// gmtModify is read as a long while gmtCreate above is read as a string, so the two
			// timestamps arrive in different forms.
			mwineCommentInfo.set_gmtModify(rootJson.getLong("gmtModify"));
		} catch (JSONException e1) {
		}
		return mwineCommentInfo;
	}

}
