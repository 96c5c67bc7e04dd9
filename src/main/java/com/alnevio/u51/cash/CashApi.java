/*
 * Adds, changes and deletes cash records through a signed service. Each method builds name-value
 * pairs with user_id, token and a fixed from_type, sends them with RequestHelper.getSigned, and
 * wraps the JSON reply in an ApiResponse via fromJson. A missing reply and an unparsable one both
 * give null, so callers cannot tell the two apart.
 */
package com.alnevio.u51.cash;

import com.alnevio.u51.net.RequestHelper;
import com.alnevio.u51.data.model.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public final class CashApi {
	
	/**
	 * 新增现金记录
	 */
	public static ApiResponse addCash(String userId, String token, String payDate, String amount, String description, String category, 
			String posX, String posY, String address, String tag, String atm){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user_id", userId));
		params.add(new BasicNameValuePair("token", token));
		// Concatenation makes from_type the string "2"; every other value is sent exactly as the
		// caller passed it, with no checks.
		params.add(new BasicNameValuePair("from_type", 2 + ""));
		params.add(new BasicNameValuePair("pay_date", payDate));
		params.add(new BasicNameValuePair("amount", amount));
		params.add(new BasicNameValuePair("description", description));
		params.add(new BasicNameValuePair("category", category));
		params.add(new BasicNameValuePair("pos_x", posX));
		params.add(new BasicNameValuePair("pos_y", posY));
		params.add(new BasicNameValuePair("address", address));
		params.add(new BasicNameValuePair("tag", tag));
		params.add(new BasicNameValuePair("atm", atm));
		
		String resultStr = RequestHelper.getSigned("https://www.service-host.example/service/cash/add_cash.ashx?", params);
		// With no reply there is nothing to parse, so null is returned before any JSON work.
		if(resultStr == null)
			return null;

		ApiResponse result = null;
		try {
			JSONObject json = new JSONObject(resultStr);
			result = new ApiResponse();
			result.fromJson(json);
		} catch (JSONException e) {
			e.printStackTrace();
			// result is assigned before fromJson runs, so if fromJson fails with a JSONException,
			// resetting it here keeps a half-filled response from being returned.
			result = null;
		}
		return result;
	}
	
	/**
	 * 修改现金记录
	 */
	public static ApiResponse modifyCash(String userId, String token, String id, String payDate, String amount, String description, String category, 
			String posX, String posY, String address, String tag, String atm){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user_id", userId));
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("from_type", 2 + ""));
		// The same fields as addCash are sent, plus id, which picks the record being changed.
		params.add(new BasicNameValuePair("id", id));
		params.add(new BasicNameValuePair("pay_date", payDate));
		params.add(new BasicNameValuePair("amount", amount));
		params.add(new BasicNameValuePair("description", description));
		params.add(new BasicNameValuePair("category", category));
		params.add(new BasicNameValuePair("pos_x", posX));
		params.add(new BasicNameValuePair("pos_y", posY));
		params.add(new BasicNameValuePair("address", address));
		params.add(new BasicNameValuePair("tag", tag));
		params.add(new BasicNameValuePair("atm", atm));
		
		String resultStr = RequestHelper.getSigned("https://www.service-host.example/service/cash/modify_cash.ashx?", params);
		if(resultStr == null)
			return null;

		ApiResponse result = null;
		try {
			JSONObject json = new JSONObject(resultStr);
			result = new ApiResponse();
			result.fromJson(json);
		} catch (JSONException e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}
	
	/**
	 * 删除现金记录
	 */
	public static ApiResponse deleteCash(String userId, String token, String id) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user_id", userId));
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("from_type", 2 + ""));
		// Besides the credentials and from_type, only id is sent, which picks the record to
		// delete.
		params.add(new BasicNameValuePair("id", id));
		
		String resultStr = RequestHelper.getSigned("https://www.service-host.example/service/cash/del_cash.ashx?", params);
		if(resultStr == null)
			return null;

		ApiResponse result = null;
		try {
			JSONObject json = new JSONObject(resultStr);
			result = new ApiResponse();
			result.fromJson(json);
		} catch (JSONException e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

}
