package com.android.masterwine.netapi.impl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This abstract class is the base class for all types of JSON builder.
 * In order to get the real information.
 * @param <T> the specific base info class.
 */
public abstract class JSONBuilder<T> {
	/**
	 * Empty until setRoot is called.
	 */
	protected String root = "";
	
	public void setRoot (String aRoot) {
		root = aRoot;
	}
	
	/**
	 * Subclasses map one already-selected JSON object to a T.
	 */
	public abstract T build (JSONObject rootJson) throws JSONException;
}
