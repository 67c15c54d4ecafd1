package com.android.masterwine.util;

import com.android.masterwine.netapi.util.Constant;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * Asynchronous requests to the backend; the handler is called back on the caller's looper. A url
 * that is not absolute is taken as a path under Constant.BASEPATH.
 */
public class MasterWineHttpClient_V2 {

	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		client.get(getAbsoluteUrl(url), params, responseHandler);
	}

	private static String getAbsoluteUrl(String url) {
		if (url.startsWith("http")) {
			return url;
		}
		if (Constant.BASEPATH.endsWith("/") && url.startsWith("/")) {
			return Constant.BASEPATH + url.substring(1);
		}
		return Constant.BASEPATH + url;
	}
}
