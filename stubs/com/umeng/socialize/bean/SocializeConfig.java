package com.umeng.socialize.bean;

import java.util.Arrays;

import com.umeng.socialize.sso.SinaSsoHandler;

/**
 * Stand-in for UMeng socialize's SocializeConfig (the share service): keeps the platforms and
 * options the app sets.
 */
public class SocializeConfig {

	private SHARE_MEDIA[] platforms = new SHARE_MEDIA[0];

	private boolean shareMail = true;

	private boolean defaultShareLocation;

	public void setSinaSsoHandler(SinaSsoHandler handler) {
	}

	public void setPlatforms(SHARE_MEDIA... platforms) {
		this.platforms = platforms;
	}

	public void setShareMail(boolean shareMail) {
		this.shareMail = shareMail;
	}

	public void setDefaultShareLocation(boolean defaultShareLocation) {
		this.defaultShareLocation = defaultShareLocation;
	}

	@Override
	public String toString() {
		return "platforms=" + Arrays.toString(platforms) + ", mail=" + shareMail + ", location=" + defaultShareLocation;
	}
}
