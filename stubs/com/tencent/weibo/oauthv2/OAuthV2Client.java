package com.tencent.weibo.oauthv2;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import android.content.Context;

/**
 * Stand-in for Tencent Weibo's OAuthV2Client (QQ sign-in). No sign-in page: the grant URL is
 * already the redirect URI carrying "#access_token=…&openid=…&openkey=…" for the account named by
 * the system property masterwine.qq.account (default "qqtester"): open id the account name,
 * token "token-" and key "key-" followed by it. The parser reads them back into the OAuthV2.
 */
public class OAuthV2Client {

	public static String generateImplicitGrantUrl(OAuthV2 oAuth) {
		String account = System.getProperty("masterwine.qq.account", "qqtester");
		return oAuth.redirectUri + "#access_token=" + encode("token-" + account)
				+ "&openid=" + encode(account) + "&openkey=" + encode("key-" + account);
	}

	public static boolean parseAccessTokenAndOpenId(Context context, String responseData, OAuthV2 oAuth) {
		for (String pair : responseData.split("&")) {
			int eq = pair.indexOf('=');
			if (eq < 0) {
				continue;
			}
			String key = pair.substring(0, eq);
			String value = decode(pair.substring(eq + 1));
			if ("access_token".equals(key)) {
				oAuth.accessToken = value;
			} else if ("openid".equals(key)) {
				oAuth.openid = value;
			} else if ("openkey".equals(key)) {
				oAuth.openkey = value;
			}
		}
		return oAuth.accessToken != null && oAuth.openid != null;
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
