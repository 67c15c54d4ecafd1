package com.umeng.socialize.controller;

import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Stand-in for UMeng socialize's UMWXHandler (WeChat sharing): adds the WeChat chat
 * (isCircle false) and Moments (isCircle true) entries to a share service as custom platforms.
 */
public class UMWXHandler {

	public static String CONTENT_TITLE;

	public void addWXCustomPlatform(UMSocialService controller, String label, int icon, boolean isCircle,
			SocializeListeners.OnCustomPlatformClickListener listener) {
		controller.customPlatforms.add(new CustomPlatform(label, icon, listener));
	}
}
