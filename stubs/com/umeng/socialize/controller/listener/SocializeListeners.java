package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.media.UMediaObject;

/** Stand-in for UMeng socialize's SocializeListeners (the share service): the listener types. */
public class SocializeListeners {

	public static interface OnCustomPlatformClickListener {
		void onClick(CustomPlatform platform, String shareContent, UMediaObject media);
	}
}
