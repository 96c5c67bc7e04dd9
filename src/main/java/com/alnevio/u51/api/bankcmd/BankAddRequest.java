/*
 * Submits a new bank entry to the bill service and parses the reply as a generic ApiResponse.
 * addBank packs five strings from its array into a JSON object with bank_id fixed at "0" and sends
 * it as the single "args" parameter of a signed POST with action "test_bank_add". Any non-null
 * reply goes to parseBankAddResponse.
 */
package com.alnevio.u51.api.bankcmd;

import android.content.Context;

import com.alnevio.u51.data.model.ApiResponse;
import com.alnevio.u51.net.RequestHelper;
import com.alnevio.u51.util.DeviceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加银行
 */
public final class BankAddRequest {

	/**
	 * 解析添加银行操作请求结果
	 * @param content 添加银行操作请求的结果
	 * @return 添加银行解析之后的结果
	 */
	private static ApiResponse parseBankAddResponse(final String content) {
		// Returned as null when the reply is not a valid JSON object.
		ApiResponse apiResponse = null;
		try {
			final JSONObject jsonObject = new JSONObject(content);
			apiResponse = new ApiResponse();
			apiResponse.fromJson(jsonObject);
		} catch (final JSONException e) {
			e.printStackTrace();
		}
		return apiResponse;
	}

	/**
	 * 添加银行账户
	 * @param context 上下文
	 * @param data 依次为银行名称、登录键、登录密码、关联信箱、备注信息
	 * @return 从服务端请求的结果
	 */
	public static ApiResponse addBank(final Context context, final String[] data) {
		// data needs at least five elements; a shorter array throws
		// ArrayIndexOutOfBoundsException, which the catch block rethrows unchanged.
		try {
			final HashMap<String, String> values = new HashMap<String, String>();
			JSONObject myObject = new JSONObject(values);
			myObject.put("bank_id", "0");
			myObject.put("bank_name", data[0]);
			myObject.put("login_key", data[1]);
			myObject.put("login_pass", data[2]);
			myObject.put("link_method", data[3]);
			myObject.put("leave_word", data[4]);

			final List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("action", "test_bank_add"));
			params.add(new BasicNameValuePair("args",myObject.toString()));
			params.add(new BasicNameValuePair("from_type", String.valueOf(2)));
			params.add(new BasicNameValuePair("app_version",DeviceUtils.getAppVersionName(context)));

			final String url = "https://www.api-service.example/observice/bill/set.ashx?";
			"url ".concat(url.toString()).toString();
			// Unlike the GET requests, the arguments travel as one nested JSON string in a POST
			// body.
			final String result = RequestHelper.postSigned(url, params);
			if (result == null) {
				return null;
			}
			return parseBankAddResponse(result);
		} catch (final Throwable e) {
			// 不声明受检异常, 原样抛出
			throw sneakyThrow(e);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
		throw (T) thrown;
	}
}
