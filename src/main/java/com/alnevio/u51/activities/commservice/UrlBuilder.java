package com.alnevio.u51.activities.commservice;

import android.content.Context;

import com.torrizo.banka.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * Addresses of the common-service pages, with the user id, token and app version in the query.
 */
public final class UrlBuilder {
	static final String BKS_URL = "https://www.service.example/bks/index.html";
	static final String CREDIT_URL = "https://www.service.example/credit/index.html";
	static final String LOAN_URL = "https://www.service.example/loan/index.html";
	static final String FORUM_URL = "https://www.service.example/forum/index.html";
	static final String VIOLATION_URL = "https://www.service.example/violation/index.html";
	static final String LICAI_URL = "https://www.service.example/licai/index.html";

	public static String buildUrlWithParams(String url, Context context, String userId, String token) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user_id", userId));
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("v", AppUtils.getVersionName(context)));
		return url + (url.contains("?") ? "&" : "?") + URLEncodedUtils.format(params, "UTF-8");
	}

	/** The bank-card (51banka) page. */
	public static String buildBksUrl(Context context, String userId, String token) {
		return buildUrlWithParams(BKS_URL, context, userId, token);
	}

	/** The credit-loan page. */
	public static String buildCreditUrl(Context context, String userId, String token) {
		return buildUrlWithParams(CREDIT_URL, context, userId, token);
	}

	/** The cash-loan page. */
	public static String buildLoanUrl(Context context, String userId, String token) {
		return buildUrlWithParams(LOAN_URL, context, userId, token);
	}
}
