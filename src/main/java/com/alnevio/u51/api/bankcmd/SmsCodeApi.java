/*
 * Exchanges bank SMS codes with the bank service for an import identified by bank_token.
 * getSmsVerify fetches the pending SMS prompt into a BankImportSmsConfig. inputSmsVerify submits
 * the code the user typed and returns an ApiResponse. Both send signed requests and return null
 * when no reply comes back.
 */
package com.alnevio.u51.api.bankcmd;

import com.alnevio.u51.data.model.ApiResponse;
import com.alnevio.u51.data.model.ebank.BankImportSmsConfig;
import com.alnevio.u51.net.RequestHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 短信验证码API
 *
 */
public final class SmsCodeApi {

	/**
	 * 解析
	 */
	private static ApiResponse parseResult(String data) {
		// Malformed JSON returns null rather than an empty response.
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
	 * 提交短信验证码
	 */
	public static ApiResponse inputSmsVerify(String bank_token, String sms_code,
			String user_id, String token, String app_version)  {


		// The SMS code is sent as given; nothing here checks for null or empty input.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("bank_token", bank_token));
		params.add(new BasicNameValuePair("user_id", user_id));
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("sms_code", sms_code));	
		params.add(new BasicNameValuePair("from_type", "2"));	
		params.add(new BasicNameValuePair("app_version", app_version));

		// 请求接口
		String result = RequestHelper.getSigned("https://www.service.example/observice/bank/input_sms_code.ashx?", params);

		if (result == null) {
			return null;
		}

		return parseResult(result);
	}
	
	
	

	/**
	 * 获取短信验证码信息
	 */
	public static BankImportSmsConfig getSmsVerify(String bank_token, String user_id, String token, String app_version)  {

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("bank_token", bank_token));
		params.add(new BasicNameValuePair("user_id", user_id));
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("from_type", "2"));	
		params.add(new BasicNameValuePair("app_version", app_version));

		// 请求接口
		String result = RequestHelper.getSigned("https://www.service.example/observice/bank/get_sms_code.ashx?", params);
		if (result == null) {
			return null;
		}

		return parseSmsCode(result);
	}
	
	
	
	/**
	 * 短信验证码
	 */
	private static BankImportSmsConfig parseSmsCode(String data) {
		// Stays null only for malformed JSON. A reply with a non-zero code returns the config
		// holding just the fields fromJson reads.
		BankImportSmsConfig smsConfig = null;
		try {
			JSONObject object = new JSONObject(data);
			smsConfig = new BankImportSmsConfig();	
			smsConfig.fromJson(object);
			if (smsConfig.getCode() == 0) {
				if (object.has("SmsCode")) {
					// SmsCode is a nested object with optional code, ticks and desc. A SmsCode
					// value that is not an object throws, which leaves these fields unset while
					// the config is still returned.
					JSONObject temp = object.getJSONObject("SmsCode");
					if (temp != null) {						
						if (temp.has("code")) {
							smsConfig.setSmsCode(temp.getString("code"));
						}
						
						if (temp.has("ticks")) {
							smsConfig.setSmsTicks(temp.getInt("ticks"));
						}
						
						if (temp.has("desc")) {
							smsConfig.setSmsDes(temp.getString("desc"));
						}												
					}					
				}									
			}			
		} catch (JSONException e) {				
			e.printStackTrace();
		}	
		return smsConfig;
	}


}
