/*
 * Submits a user-entered verification code for the bank import identified by bank_token and
 * reduces the reply to an ApiResponse. inputVerifyCode builds the signed request and parseResult
 * converts the text; a missing reply and malformed JSON both give null.
 */
package com.alnevio.u51.api.bankcmd;

import com.alnevio.u51.data.model.ApiResponse;
import com.alnevio.u51.net.RequestHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交验证码API
 *
 *
 */
public final class VerifyCodeSubmitApi {

	/**
	 * 解析
	 */
	private static ApiResponse parseResult(String data) {
		ApiResponse result = null;
		try {
			JSONObject json = new JSONObject(data);
			result = new ApiResponse();
			result.fromJson(json);
		} catch (JSONException e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}


	/**
	 * 提交验证码
	 *
	 * @param bank_token
	 *            银行标志
	 * @param verify_code
	 *            验证码
	 * @param user_id
	 *            用户名
	 * @param token
	 *            令牌
	 */
	public static ApiResponse inputVerifyCode(String bank_token, String verify_code,String user_id, String token, String app_version)  {

		// The code and bank_token are sent unchanged. There is no try block, so any exception from
		// the signing helper reaches the caller.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("bank_token", bank_token));
		params.add(new BasicNameValuePair("user_id", user_id));
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("from_type", "2"));
		params.add(new BasicNameValuePair("verify_code", verify_code));
		params.add(new BasicNameValuePair("app_version", app_version));

		// 请求接口
		String result = RequestHelper.getSigned("https://www.service.example/observice/bank/input_verify_code.ashx?", params);

		if (result == null) {
			return null;
		}

		return parseResult(result);
	}


}
