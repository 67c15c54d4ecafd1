package com.tencent.weibo.oauthv2;

import java.io.Serializable;

/**
 * Stand-in for Tencent Weibo's OAuthV2 (QQ sign-in): the app's client id and redirect URI, and
 * the access token, open id and open key that sign-in gives back.
 */
public class OAuthV2 implements Serializable {

	private static final long serialVersionUID = 1L;

	String clientId;

	String redirectUri;

	String accessToken;

	String openid;

	String openkey;

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public void setRedirectUri(String redirectUri) {
		this.redirectUri = redirectUri;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getOpenid() {
		return openid;
	}

	public String getOpenkey() {
		return openkey;
	}
}
