/*
 * Fetches tips from the server named by HOST. getTips reads the latest tip, and getTipsLogs reads
 * the tip history from a modify time; both send through RequestHelper.getSigned. Both rely on
 * parseTipsLog to map each tip object onto an OrderInfo. Both return null when there is no reply
 * body or it fails to parse.
 */
package com.alnevio.u51.tips;

import com.alnevio.u51.data.model.order.OrderInfo;
import com.alnevio.u51.data.model.order.OrderInfoResponse;
import com.alnevio.u51.data.model.order.OrderListResponse;
import com.alnevio.u51.net.RequestHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * TIPS API
 *
 */
public final class TipsApi {

	/**
	 * The tips server: the setting "tips.host" (a system property), by default a host name that
	 * the hosts file points at this machine.
	 */
	static final String HOST = System.getProperty("tips.host", "tips.app.example");

	/**
	 * 获取最新TIPS
	 */
	public static OrderInfoResponse getTips(String userId, String token) {
			OrderInfoResponse result = null;
		
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("user_id", userId));
			params.add(new BasicNameValuePair("token", token));
			String url = "http://" + HOST + "//teservice/lc/get_tips.ashx?";
			String json = RequestHelper.getSigned(url, params);
			if (json != null) {
				try {
					JSONObject jo = new JSONObject(json);
					OrderInfoResponse response = new OrderInfoResponse();
					response.fromJson(jo);
					// A reply without TipsLog still returns a response, just with no order set.
					if (jo.has("TipsLog")) {
						JSONObject jt = jo.getJSONObject("TipsLog");
						// TipsLog must be a JSON object; any other value throws, and the method
						// returns null.
						OrderInfo tips = parseTipsLog(jt);
						response.setOrder(tips);
					}
					result = response;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			return result;
	}

	/**
	 * 获取历史TIPS
	 */
	public static OrderListResponse getTipsLogs(String userId, String token, String modifyTime) {
			OrderListResponse result = null;
			
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("user_id", userId));
			params.add(new BasicNameValuePair("token", token));
			params.add(new BasicNameValuePair("last_modify_time", modifyTime));
			String url = "http://" + HOST + "//teservice/lc/get_tips_log.ashx?";
			String json = RequestHelper.getSigned(url, params);
			if (json != null) {
				try {
					JSONObject jo = new JSONObject(json);
					OrderListResponse response = new OrderListResponse();
					response.fromJson(jo);
					if (jo.has("TipsLogs")) {
						JSONArray ja = jo.getJSONArray("TipsLogs");
						// An empty array leaves orders unset; the null check below skips any row
						// that parseTipsLog rejects, so the list can be shorter than the array.
						if (ja != null && ja.length() > 0) {
							List<OrderInfo> orders = new ArrayList<OrderInfo>();
							for (int i = 0; i < ja.length(); i ++) {
								JSONObject json2 = ja.getJSONObject(i);
								OrderInfo order = parseTipsLog(json2);
								if (order != null) {
									orders.add(order);
								}
							}
							response.setOrders(orders);
						}
					}
					result = response;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			return result;
	}
	
	/**
	 * Maps one tip onto OrderInfo under setter names unrelated to the keys: log_id to status,
	 * tips_id to userId, tips_type to count, business to category, content to title, state to
	 * amount, create_time to remark. Missing keys keep the defaults. A wrongly typed value throws
	 * to the caller, which then returns null for the whole call.
	 */
	private static OrderInfo parseTipsLog(JSONObject json) throws JSONException {
		// Returns null only for a null object; any other input always yields an OrderInfo.
		if (json == null) {
			return null;
		}

		OrderInfo order = new OrderInfo();

		if (json.has("log_id"))
			order.setStatus(json.getInt("log_id"));

		if (json.has("tips_id"))
			order.setUserId(json.getInt("tips_id"));

		if (json.has("tips_type"))
			order.setCount(json.getInt("tips_type"));

		if (json.has("business"))
			order.setCategory(json.getInt("business"));

		if (json.has("content"))
			order.setTitle(json.getString("content"));

		if (json.has("state"))
			order.setAmount(json.getInt("state"));

		if (json.has("create_time"))
			order.setRemark(json.getString("create_time"));

		return order;
	}

}
