package com.umeng.socialize.controller;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.UMediaObject;

/**
 * Stand-in for UMeng socialize's UMSocialService (the share service): keeps the text, image,
 * platforms and custom platforms the app hands it, and writes them to the log (tag
 * "UMSocialService") when openShare is called, instead of opening a share panel.
 */
public class UMSocialService {

	private static final String TAG = "UMSocialService";

	private final String descriptor;

	private final SocializeConfig config = new SocializeConfig();

	final List<CustomPlatform> customPlatforms = new ArrayList<CustomPlatform>();

	private String shareContent;

	private UMediaObject shareMedia;

	UMSocialService(String descriptor) {
		this.descriptor = descriptor;
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public void setShareMedia(UMediaObject shareMedia) {
		this.shareMedia = shareMedia;
	}

	public void openShare(Activity activity, boolean forceLogin) {
		Log.i(TAG, "share from " + descriptor + ": text=" + shareContent + ", media=" + shareMedia
				+ ", " + config + ", custom=" + customPlatforms);
	}
}
