package com.umeng.socialize.bean;

import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Stand-in for UMeng socialize's CustomPlatform (the share service): a platform the app adds
 * itself (WeChat chat or Moments), with its label, icon and click listener.
 */
public class CustomPlatform {

	final String label;

	final int icon;

	final SocializeListeners.OnCustomPlatformClickListener listener;

	public CustomPlatform(String label, int icon, SocializeListeners.OnCustomPlatformClickListener listener) {
		this.label = label;
		this.icon = icon;
		this.listener = listener;
	}

	@Override
	public String toString() {
		return label;
	}
}
