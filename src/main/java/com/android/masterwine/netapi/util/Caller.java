package com.android.masterwine.netapi.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.masterwine.netapi.WSError;

/**
 * Talks HTTP to the backend. Nothing is cached: the toggles ask the same URL again and must reach
 * the server each time. The session the backend opens at login lives in cookies: they are kept
 * through SharePreferenceUtil under their own names (UserInfoActivity deletes them at logout) and
 * sent back with every request. Characters a URI may not hold (spaces, Chinese text) are
 * percent-encoded as UTF-8, leaving the query's own "&" and "=" as they are. Any failure (no URL,
 * no connection, an HTTP status outside 2xx) is a WSError.
 */
public class Caller {

	private static final String CHARSET = "UTF-8";

	private static final int TIMEOUT = 20000;

	/** The cookies the backend sets, kept under their names. */
	private static final String[] COOKIE_NAMES = { "JSESSIONID", "userId", "oau" };

	/** Their attributes, kept beside them. */
	private static final String[] COOKIE_ATTRIBUTES = { "Expires", "Path" };

	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	public static String doGet(String url) throws WSError {
		return request(url, null);
	}

	public static String doGet_without_cache(String url) throws WSError {
		return request(url, null);
	}

	/**
	 * Posts the pairs as a form. True when the server took it: a 2xx answer whose "code", if it
	 * has one, is "200".
	 */
	public static boolean doPost(String url, List<NameValuePair> params) throws WSError {
		String body = post(url, params.toArray(new NameValuePair[params.size()]));
		try {
			JSONObject answer = new JSONObject(body);
			if (answer.has("code")) {
				return "200".equals(answer.getString("code"));
			}
		} catch (JSONException e) {
			// not a JSON object: the status alone decides
		}
		return true;
	}

	/** Posts the pairs as a form (a null value is sent empty) and returns the answer. */
	public static String post(String url, NameValuePair... params) throws WSError {
		StringBuilder form = new StringBuilder();
		try {
			for (NameValuePair pair : params) {
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(pair.getName(), CHARSET)).append('=');
				if (pair.getValue() != null) {
					form.append(URLEncoder.encode(pair.getValue(), CHARSET));
				}
			}
			return request(url, form.toString().getBytes(CHARSET));
		} catch (UnsupportedEncodingException e) {
			throw new WSError(e.getMessage(), e);
		}
	}

	/** A GET when form is null, else a form POST. */
	private static String request(String url, byte[] form) throws WSError {
		if (url == null) {
			throw new WSError("no URL");
		}
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(encode(url)).openConnection();
			connection.setUseCaches(false);
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			String cookie = getCookie();
			if (cookie.length() > 0) {
				connection.setRequestProperty("Cookie", cookie);
			}
			if (form != null) {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = connection.getOutputStream();
				out.write(form);
				out.close();
			}
			int status = connection.getResponseCode();
			keepCookies(connection);
			if (status < 200 || status > 299) {
				throw new WSError("HTTP " + status + " from " + url);
			}
			return read(connection);
		} catch (IOException e) {
			throw new WSError(e.getMessage(), e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static String read(HttpURLConnection connection) throws IOException {
		String charset = CHARSET;
		String type = connection.getContentType();
		if (type != null && type.toLowerCase().contains("charset=")) {
			charset = type.substring(type.toLowerCase().indexOf("charset=") + 8).replace("\"", "").split(";")[0].trim();
		}
		InputStream in = connection.getInputStream();
		try {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				body.write(buffer, 0, n);
			}
			return new String(body.toByteArray(), charset);
		} finally {
			in.close();
		}
	}

	/**
	 * Percent-encodes, as UTF-8, what a URI may not hold after its host: spaces, controls,
	 * non-ASCII, " < > \ ^ ` { | } [ ], a "%" that starts no escape, and in the query a "+" (which
	 * a form decoder would read as a space).
	 */
	static String encode(String url) {
		int scheme = url.indexOf("://");
		int path = scheme < 0 ? 0 : url.indexOf('/', scheme + 3);
		if (path < 0) {
			return url;
		}
		StringBuilder result = new StringBuilder(url.substring(0, path));
		byte[] rest;
		try {
			rest = url.substring(path).getBytes(CHARSET);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		boolean query = false;
		for (int i = 0; i < rest.length; i++) {
			int c = rest[i] & 0xff;
			query |= c == '?';
			boolean escape = c == '%' && i + 2 < rest.length && isHex(rest[i + 1]) && isHex(rest[i + 2]);
			if (c > 0x20 && c < 0x7f && "\"<>\\^`{|}[]".indexOf(c) < 0 && (c != '%' || escape) && (c != '+' || !query)) {
				result.append((char) c);
			} else {
				result.append('%').append(HEX[c >> 4]).append(HEX[c & 15]);
			}
		}
		return result.toString();
	}

	private static boolean isHex(byte b) {
		return (b >= '0' && b <= '9') || (b >= 'a' && b <= 'f') || (b >= 'A' && b <= 'F');
	}

	private static String getCookie() {
		StringBuilder cookie = new StringBuilder();
		for (String name : COOKIE_NAMES) {
			String value = SharePreferenceUtil.getStringValueByKey(name);
			if (value != null) {
				if (cookie.length() > 0) {
					cookie.append("; ");
				}
				cookie.append(name).append('=').append(value);
			}
		}
		return cookie.toString();
	}

	private static void keepCookies(HttpURLConnection connection) {
		for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
			if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {
				for (String setCookie : header.getValue()) {
					keepCookie(setCookie);
				}
			}
		}
	}

	/** Keeps one Set-Cookie of a known name; an empty value or Max-Age=0 forgets it. */
	private static void keepCookie(String setCookie) {
		String[] parts = setCookie.split(";");
		int eq = parts[0].indexOf('=');
		String name = eq < 0 ? "" : parts[0].substring(0, eq).trim();
		if (!isOneOf(name, COOKIE_NAMES)) {
			return;
		}
		String value = parts[0].substring(eq + 1).trim();
		boolean gone = value.length() == 0;
		for (int i = 1; i < parts.length; i++) {
			int at = parts[i].indexOf('=');
			String attribute = (at < 0 ? parts[i] : parts[i].substring(0, at)).trim();
			String attributeValue = at < 0 ? "" : parts[i].substring(at + 1).trim();
			gone |= "Max-Age".equalsIgnoreCase(attribute) && "0".equals(attributeValue);
			for (String kept : COOKIE_ATTRIBUTES) {
				if (kept.equalsIgnoreCase(attribute)) {
					SharePreferenceUtil.putPair(kept, attributeValue);
				}
			}
		}
		if (gone) {
			SharePreferenceUtil.deleteValue(name);
		} else {
			SharePreferenceUtil.putPair(name, value);
		}
	}

	private static boolean isOneOf(String name, String[] names) {
		for (String known : names) {
			if (known.equals(name)) {
				return true;
			}
		}
		return false;
	}
}
