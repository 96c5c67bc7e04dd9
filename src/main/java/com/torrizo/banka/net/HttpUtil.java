package com.torrizo.banka.net;

import com.alnevio.u51.net.HttpClientUtil;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Posts a form to the bank service through the app's shared client.
 */
public final class HttpUtil {
	/** Returns the body of a 200 answer, or null on any other answer or a network error. */
	public static String sendRequest(String url, List<NameValuePair> params) {
		try {
			return HttpClientUtil.postForm(url, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
