/*
 * Calls a signed bill service for three jobs: fetching updated bills, reporting a bill back and
 * listing the trades of one bill. Each public method builds a list of name-value pairs, hands it
 * with an endpoint to RequestHelper.getSigned, and passes the returned string to a private parser
 * that builds model objects. parseTrade is shared by the report parser and the trade-list parser.
 * No state is kept between calls. A null reply becomes a null result, while JSON errors are
 * printed and give either null or a partly filled result, depending on the parser.
 */
package com.alnevio.u51.alipay;

import com.alnevio.u51.net.RequestHelper;
import com.alnevio.u51.data.model.alipay.AlipayBillInfo;
import com.alnevio.u51.data.model.alipay.AlipayOrder;
import com.alnevio.u51.data.model.alipay.AlipayOrderCreate;
import com.alnevio.u51.data.model.alipay.BillQueryResult;
import com.alnevio.u51.data.model.alipay.BillListResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AlipayBillApi {
	
	/**
	 * 获取更新的支付宝账单
	 */
	public static BillListResponse getAlipayBills(String userId, String token, String modifyTime, int page){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user_id", userId));
		params.add(new BasicNameValuePair("token", token));
		// Concatenation turns the numbers into strings, so from_type is always sent as "2" and
		// page_size below as "500", while page 3 is sent as "3".
		params.add(new BasicNameValuePair("from_type", 2 + ""));
		params.add(new BasicNameValuePair("lastModifyTime", modifyTime));
		params.add(new BasicNameValuePair("page_no", page + ""));
		params.add(new BasicNameValuePair("page_size", 500 + ""));
		String resultStr = RequestHelper.getSigned("https://www.service-host.example/service/bill/get_alipay_bill.ashx?", params);
		// When getSigned yields null, parsing is skipped and the caller gets null; a reply that
		// parses badly can still give a partly filled response from parseBillResult.
		return resultStr == null ? null : parseBillResult(resultStr);
	}
	
	/**
	 * Every one of the thirteen keys is read with a required getter, so a single missing or
	 * mistyped field makes the whole trade null rather than a partial record. All reads finish
	 * before any setter runs.
	 */
	private static AlipayOrder parseTrade(JSONObject trade){
		AlipayOrder record = new AlipayOrder();
		try {
			int bankId = trade.getInt("bank_id");
			String amount = trade.getString("amount");
			String createTime = trade.getString("create_time");
			String userName = trade.getString("user_name");
			String userId = trade.getString("user_id");
			String tradeNo = trade.getString("trade_no");
			String cardNo = trade.getString("card_no");
			long billId = trade.getLong("bill_id");
			String bankMark = trade.getString("bank_mark");
			// The reply carries two separate status numbers: ali_status goes to setAliStatus and
			// status goes to setStatus.
			int status = trade.getInt("ali_status");
			String aliTradeId = trade.getString("ali_trade_id");
			String lastModifyTime = trade.getString("last_modify_time");
			int state = trade.getInt("status");
			
			record.setBankId(bankId);
			record.setAmount(amount);
			record.setCreateTime(createTime);
			record.setUserId(userId);
			record.setUserName(userName);
			record.setTradeNo(tradeNo);
			record.setCardNo(cardNo);
			record.setBillId(billId);
			record.setBankMark(bankMark);
			record.setAliStatus(status);
			record.setAliTradeId(aliTradeId);
			record.setLastModifyTime(lastModifyTime);
			record.setStatus(state);
		} catch (JSONException e) {
			e.printStackTrace();
			record = null;
		}
		return record;
	}

	/**
	 * Returns null for a null string, for unparsable JSON, or when code or msg is missing; time
	 * and Trade are optional. If parseTrade rejects the Trade object, the result is still returned
	 * with a null trade order. If Trade is not an object at all, the whole result is null.
	 */
	private static AlipayOrderCreate parseSetResult(String jsonStr){
		AlipayOrderCreate result = null;
		if(jsonStr != null){
			try {
				JSONObject json = new JSONObject(jsonStr);
				int code = json.getInt("code");
				String msg = json.getString("msg");
				result = new AlipayOrderCreate();
				result.setCode(code);
				result.setMsg(msg);
				if(json.has("time"))
					result.setTime(json.getString("time"));
				if(json.has("Trade")){
					JSONObject jsonTrade = json.getJSONObject("Trade");
					AlipayOrder trade = parseTrade(jsonTrade);
					result.setTradeOrder(trade);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				result = null;
			}
		}
		return result;
	}
	
	/**
	 * 支付宝账单回传
	 */
	public static AlipayOrderCreate markAlipayReturn(String billId, String bankId, String userName, String cardNo, String amount, String token, String userId){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("user_id", userId));
		// The action value tells the shared set endpoint which operation to run; every other value
		// is passed through exactly as given.
		params.add(new BasicNameValuePair("action", "alipay_return"));
		params.add(new BasicNameValuePair("bill_id", billId));
		params.add(new BasicNameValuePair("bank_id", bankId));
		params.add(new BasicNameValuePair("user_name", userName));
		params.add(new BasicNameValuePair("card_no", cardNo));
		params.add(new BasicNameValuePair("amount", amount));
		String resultStr = RequestHelper.getSigned("https://www.service-host.example/service/bill/set.ashx?", params);
		// No null check is needed here because parseSetResult itself returns null when the request
		// produced no reply.
		AlipayOrderCreate record = parseSetResult(resultStr);
		return record;
	}
	
	public static BillQueryResult getTradeList(String token, String userId, String billId){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("user_id", userId));
		params.add(new BasicNameValuePair("bill_id", billId));
		String resultStr = RequestHelper.getSigned("https://www.service-host.example/service/alipay/get_list.ashx?", params);
		String optMarkInfo = "userId = " + userId + "," + "billId = " + billId;
		return parseTradeListResult(resultStr);
	}
	
	/**
	 * Every key is optional, and a missing one leaves the model's default. The list is created
	 * before the loop, so the result is never null. An exception stops the loop and returns the
	 * bills already added: if the element at index 2 has a non-numeric BillId, only indices 0 and
	 * 1 come back.
	 */
	private static List<AlipayBillInfo> parseBills(JSONArray array) {
		List<AlipayBillInfo> bills = null;
		try {
			bills = new ArrayList<AlipayBillInfo>();
			for(int i = 0; i < array.length(); i++){
				JSONObject billJson = array.getJSONObject(i);
				AlipayBillInfo bill = new AlipayBillInfo();
				if(billJson.has("BillId"))
					bill.setBillId(billJson.getLong("BillId"));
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
				if(billJson.has("Income"))
					bill.setIncome(billJson.getDouble("Income"));
				if(billJson.has("Payout"))
					bill.setPayout(billJson.getDouble("Payout"));
				if(billJson.has("Consume"))
					bill.setConsume(billJson.getDouble("Consume"));
				if(billJson.has("UserId"))
					bill.setUserId(billJson.getLong("UserId"));
				bills.add(bill);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bills;
	}
	
	/**
	 * code and msg are required; time, total_results and Trades are optional. Unlike parseBills,
	 * each trade is checked on its own, and a null from parseTrade just drops that entry. For
	 * example, 4 trades with one missing card_no give a list of 3, while count still holds
	 * total_results.
	 */
	private static BillQueryResult parseTradeListResult(String jsonStr){
		BillQueryResult array = null;
		if(jsonStr != null){
			try {
				JSONObject json = new JSONObject(jsonStr);
				int code = json.getInt("code");
				String msg = json.getString("msg");
				array = new BillQueryResult();
				array.setCode(code);
				array.setMsg(msg);
				if(json.has("time"))
					array.setTime(json.getString("time"));
				if(json.has("total_results"))
					array.setCount(json.getInt("total_results"));
				if(json.has("Trades")){
					JSONArray recordArray = json.getJSONArray("Trades");
					List<AlipayOrder> trades = new ArrayList<AlipayOrder>();
					for(int i = 0; i < recordArray.length(); i++){
						JSONObject trade = recordArray.getJSONObject(i);
						AlipayOrder record = parseTrade(trade);
						if(record != null)
							trades.add(record);
					}
					array.setRecords(trades);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				array = null;
			}
		}
		return array;
	}
	
	/**
	 * fromJson fills the shared fields first, then the total, the bills and the deleted ids. An
	 * error while building the JSONObject leaves null. A later error returns the response with
	 * whatever was set before it.
	 */
	private static BillListResponse parseBillResult(String jsonStr){
		BillListResponse response = null;
		try {
			JSONObject json = new JSONObject(jsonStr);
			response = new BillListResponse();
			response.fromJson(json);
			if(json.has("totalcount")) {
				response.setTotal(json.getInt("totalcount"));
			}
			if(json.has("list")) {
				response.setBills(parseBills(json.getJSONArray("list")));
			}
			
			if(json.has("del_list")) {
				JSONArray idArray = json.getJSONArray("del_list");
				// ids is set only when del_list has entries, so an empty array leaves it
				// untouched. [7, 9] becomes {7, 9}, and a non-numeric element aborts before
				// setIds, so ids stays unset.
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
	
}
