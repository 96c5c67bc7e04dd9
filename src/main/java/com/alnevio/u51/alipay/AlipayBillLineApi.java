/*
 * Fetches bill-line records changed since a given modify time and turns the JSON reply into a
 * BillDetailResponse. getBillLines sends the signed request and passes any non-null reply to
 * parseBillLineResult. That parser fills the total, the items (through parseBillLines) and the
 * deleted ids, following the same steps as the bill parsing in AlipayBillApi but without paging
 * parameters.
 */
package com.alnevio.u51.alipay;

import com.alnevio.u51.net.RequestHelper;
import com.alnevio.u51.data.model.alipay.AlipayBillLineInfo;
import com.alnevio.u51.data.model.alipay.BillDetailResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public final class AlipayBillLineApi {
	
	/**
	 * A JSON parse error gives null, while an error after the response is created returns it
	 * partly filled. The del_list ids are set only when the array is non-empty; for example, [4]
	 * becomes {4}.
	 */
	private static BillDetailResponse parseBillLineResult(String jsonStr){
		BillDetailResponse response = null;
		try {
			JSONObject json = new JSONObject(jsonStr);
			response = new BillDetailResponse();
			response.fromJson(json);
			if(json.has("totalcount")) {
				response.setTotal(json.getInt("totalcount"));
			}
			if(json.has("list")) {
				response.setItems(parseBillLines(json.getJSONArray("list")));
			}
			
			if(json.has("del_list")) {
				JSONArray idArray = json.getJSONArray("del_list");
				if(idArray != null && idArray.length() > 0) {
					long[] ids = new long[idArray.length()];
					for(int i = 0; i < ids.length; ++i) {
						ids[i] = idArray.getLong(i);
					}
					response.setIds(ids);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
	
	public static BillDetailResponse getBillLines(String userId, String token, String modifyTime){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user_id", userId));
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("lastModifyTime", modifyTime));
		// from_type is always sent as the string "2", the same value the other requests use.
		params.add(new BasicNameValuePair("from_type", 2 + ""));
		String resultStr = RequestHelper.getSigned("https://www.service-host.example/service/bill/get_alipay_billline.ashx?", params);
		// A null reply skips parsing and is returned to the caller as null.
		return resultStr == null ? null : parseBillLineResult(resultStr);
	}
	
	/**
	 * Every key is optional, and a missing one keeps the model's default. The list exists before
	 * the loop, so the result is never null; the first element that fails stops the loop, and the
	 * lines read before it are returned.
	 */
	private static List<AlipayBillLineInfo> parseBillLines(JSONArray array) {
		List<AlipayBillLineInfo> bills = null;
		try {
			bills = new ArrayList<AlipayBillLineInfo>();
			for(int i = 0; i < array.length(); i++){
				JSONObject billJson = array.getJSONObject(i);
				AlipayBillLineInfo bill = new AlipayBillLineInfo();
				if(billJson.has("LineId"))
					bill.setLineId(billJson.getLong("LineId"));
				if(billJson.has("AliUserId"))
					bill.setAliUserId(billJson.getLong("AliUserId"));
				if(billJson.has("Status"))
					bill.setStatus(billJson.getInt("Status"));
				if(billJson.has("CreateTime"))
					bill.setCreateTime(billJson.getString("CreateTime"));
				if(billJson.has("LastModifyTime"))
					bill.setLastModifyTime(billJson.getString("LastModifyTime"));
				if(billJson.has("BillMonth"))
					bill.setBillMonth(billJson.getString("BillMonth"));
				if(billJson.has("Account"))
					bill.setAccount(billJson.getString("Account"));
				if(billJson.has("UserName"))
					bill.setUserName(billJson.getString("UserName"));
				if(billJson.has("Balance"))
					bill.setBalance(billJson.getDouble("Balance"));
				if(billJson.has("YebBalance"))
					bill.setYebBalance(billJson.getDouble("YebBalance"));
				if(billJson.has("PointBalance"))
					bill.setPointBalance(billJson.getDouble("PointBalance"));
				if(billJson.has("UserId"))
					bill.setUserId(billJson.getLong("UserId"));
				bills.add(bill);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bills;
	}

}
