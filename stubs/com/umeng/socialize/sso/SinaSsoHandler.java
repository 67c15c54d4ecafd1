package com.umeng.socialize.sso;

/** Stand-in for UMeng socialize's SinaSsoHandler (Sina Weibo single sign-on): does nothing. */
public class SinaSsoHandler {

	public SinaSsoHandler() {
	}
}
