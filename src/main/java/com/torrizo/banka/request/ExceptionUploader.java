/*
 * Reports a client log of the given type with app and device details to the bill service and
 * returns the parsed reply.
 */
package com.torrizo.banka.request;

import android.content.Context;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import com.torrizo.banka.data.ExecResult;
import com.torrizo.banka.net.HttpUtil;
import com.torrizo.banka.util.AppUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class ExceptionUploader {
	public static ExecResult uploadException(Context context, String userId,
			String token, int type) {
		ExecResult result = null;
		
		// A null context skips the request and returns null, since the app version lookup needs
		// it.
		if (context != null) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("userId", userId));
			params.add(new BasicNameValuePair("token", token));
			params.add(new BasicNameValuePair("platform", "android"));
			params.add(new BasicNameValuePair("appv", AppUtils.getVersionName(context)));
			params.add(new BasicNameValuePair("osv", Build.VERSION.RELEASE));
			params.add(new BasicNameValuePair("brand", Build.MODEL));
			// The int type is sent as decimal text, e.g. 3 becomes "3".
			params.add(new BasicNameValuePair("type", type + ""));
			String resp = HttpUtil.sendRequest(
					"https://www.billservice.example/service/jv2/log/local/taobao.json?",
					params);
			// With no response the result stays null; otherwise parsing is left to
			// ExecResult.fromJson.
			if (resp != null) {
				String uploadRet = "uploadException " + resp;
				result = ExecResult.fromJson(resp);
			}
		}
		
		return result;
	}
}
