package com.umeng.socialize.bean;

/** Stand-in for UMeng socialize's SHARE_MEDIA (the share service): the platforms the app offers. */
public enum SHARE_MEDIA {
	SINA, TENCENT
}
