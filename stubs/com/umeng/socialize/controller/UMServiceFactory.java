package com.umeng.socialize.controller;

import android.content.Context;

/**
 * Stand-in for UMeng socialize's UMServiceFactory (the share service): a share service for each
 * screen that asks, and the WeChat handler.
 */
public class UMServiceFactory {

	public static UMSocialService getUMSocialService(String descriptor, RequestType type) {
		return new UMSocialService(descriptor);
	}

	public static UMWXHandler getUMWXHandler(Context context) {
		return new UMWXHandler();
	}
}
