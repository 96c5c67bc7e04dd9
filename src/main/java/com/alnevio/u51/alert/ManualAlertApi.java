/*
 * Wraps the manual alert endpoints and one bill-saving endpoint as static calls. Each method packs
 * the user id, the token and its own fields into name-value pairs, sends them through
 * RequestHelper.getSigned, and turns the JSON reply into a response object. Every method returns
 * null when the request gives no body or the reply fails to parse, so callers must check for null
 * before reading the result. The two list calls also copy rows and deleted ids out of the reply,
 * mapping each JSON key onto a generic item setter whose name differs from the key. Nothing is
 * shared between calls.
 */
package com.alnevio.u51.alert;

import com.alnevio.u51.data.model.ApiResponse;
import com.alnevio.u51.data.model.bill.ProductDetail;
import com.alnevio.u51.data.model.bill.ProductItem;
import com.alnevio.u51.data.model.bill.ProductListResponse;
import com.alnevio.u51.data.model.bill.ProductPageResponse;
import com.alnevio.u51.net.RequestHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手账API
 */
public final class ManualAlertApi {

	/**
	 * 获取手账
	 */
	public static ProductPageResponse getManualAlerts(String userId, String token, String modifyTime) {
		// Stays null unless the whole reply parses; a JSONException anywhere in the list or id
		// arrays discards the partly filled response.
		ProductPageResponse result = null;
		
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("user_id", userId));
		params.add(new BasicNameValuePair("token", token));
		// The key is sent exactly as spelled here, and the modify time is passed through
		// unchanged.
		params.add(new BasicNameValuePair("lastModfiyTime", modifyTime));
		String url = "https://www.ledger-app.example/service/manual/getList_manual_alert.ashx?";
		String json = RequestHelper.getSigned(url, params);
		if (json != null) {
			try {
				JSONObject jo = new JSONObject(json);
				ProductPageResponse response = new ProductPageResponse();
				// fromJson fills the base reply fields; the blocks below then add rows, the count
				// and deleted ids on top.
				response.fromJson(jo);
				// list
				if (jo.has("list")) {
					JSONArray ja = jo.getJSONArray("list");
					// An empty array leaves items unset rather than setting an empty list, so
					// callers see whatever default ProductPageResponse holds.
					if (ja != null && ja.length() > 0) {
						List<ProductItem> alerts = new ArrayList<ProductItem>();
						for (int i = 0; i < ja.length(); i ++) {
							JSONObject json2 = ja.getJSONObject(i);
							// Never null here, because parseManualAlert creates the item before
							// reading any key; a row with a badly typed field is still added, only
							// partly filled.
							ProductItem alert2 = parseManualAlert(json2);
							alerts.add(alert2);
						}
						response.setItems(alerts);
					}
				}
				// totalcount
				if (jo.has("totalcount")) {
					response.setPage(jo.getInt("totalcount"));
				}
				// del_list
				if (jo.has("del_list")) {
					JSONArray ja = jo.getJSONArray("del_list");
					if (ja != null && ja.length() > 0) {
						// Deleted ids arrive as a JSON array, so a reply with del_list [12, 40]
						// gives a long array {12, 40}; an empty array leaves ids unset.
						long[] ids = new long[ja.length()];
						for (int i = 0; i < ids.length; i ++) {
							// A numeric string is also accepted, but a non-numeric entry throws
							// and makes the whole call return null.
							ids[i] = ja.getLong(i);
						}
						response.setIds(ids);
					}
				}
				result = response;
			} catch (JSONException e) {
				// Parse errors are only printed; the caller sees nothing but the null result.
				e.printStackTrace();
			}
		}
		
		return result;
	}

	/**
	 * 修改手账
	 */
	public static ApiResponse modifyManualAlert(String userId, String token, ProductItem alert) {
		ApiResponse result = null;
		
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("user_id", userId));
		params.add(new BasicNameValuePair("token", token));
		// alert must not be null. Its getters are read under the same mapping that
		// parseManualAlert writes (item id to mid, subtitle to AlertName, quantity to Period, sort
		// to PeriodType, price to PeriodAmount and so on), so a parsed item can be sent back
		// unchanged; both methods must change together.
		params.add(new BasicNameValuePair("mid", alert.getItemId() + ""));
		params.add(new BasicNameValuePair("AlertName", alert.getSubtitle()));
		params.add(new BasicNameValuePair("Period", alert.getQuantity() + ""));
		params.add(new BasicNameValuePair("PeriodType", alert.getSort() + ""));
		params.add(new BasicNameValuePair("PeriodAmount", alert.getPrice() + ""));
		params.add(new BasicNameValuePair("DeclineAmount", alert.getOriginalPrice() + ""));
		params.add(new BasicNameValuePair("TotalPeriod", alert.getOrdinal() + ""));
		params.add(new BasicNameValuePair("PayDate", alert.getLink()));
		params.add(new BasicNameValuePair("CurrPeriodNo", alert.getRank() + ""));
		params.add(new BasicNameValuePair("Remark", alert.getImage()));
		String url = "https://www.ledger-app.example/service/manual/modify_manual_alert.ashx?";
		// A null body from getSigned skips parsing, and the method returns null.
		String json = RequestHelper.getSigned(url, params);
		if (json != null) {
			try {
				JSONObject jo = new JSONObject(json);
				ApiResponse response = new ApiResponse();
				response.fromJson(jo);
				result = response;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}
	
	/**
	 * 修改手账状态
	 */
	public static ApiResponse modifyAlertStatus(String userId, String token, long itemId, int modifyStatus) {
		ApiResponse result = null;
	
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("user_id", userId));
		params.add(new BasicNameValuePair("token", token));
		// The item id goes out under autoid here, not under mid as in the modify and delete calls.
		params.add(new BasicNameValuePair("autoid", itemId + ""));
		// The status code is sent as given; its range is not checked here.
		params.add(new BasicNameValuePair("status", modifyStatus + ""));
		String url = "https://www.ledger-app.example/service/manual/modify_manual_alert_bill.ashx?";
		String json = RequestHelper.getSigned(url, params);
		if (json != null) {
			try {
				JSONObject jo = new JSONObject(json);
				ApiResponse response = new ApiResponse();
				response.fromJson(jo);
				result = response;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return result;
	}
	
	/**
	 * 删除手账
	 */
	public static ApiResponse deleteManualAlert(String userId, String token, long itemId) {
		ApiResponse result = null;
		
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("user_id", userId));
		params.add(new BasicNameValuePair("token", token));
		// Only the id is sent; no other alert field is needed to delete.
		params.add(new BasicNameValuePair("mid", itemId + ""));
		String url = "https://www.ledger-app.example/service/manual/del_manual_alert.ashx?";
		String json = RequestHelper.getSigned(url, params);
		if (json != null) {
			try {
				JSONObject jo = new JSONObject(json);
				ApiResponse response = new ApiResponse();
				response.fromJson(jo);
				result = response;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}

	/**
	 * 增加手账
	 */
	public static ApiResponse addManualAlert(String userId, String token, String alertName, int times, int unit, double reduce, int totalTimes, String nextTime, int currentTimes, String remark) {
		ApiResponse result = null;

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("user_id", userId));
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("AlertName", alertName));
		params.add(new BasicNameValuePair("Period", times + ""));
		params.add(new BasicNameValuePair("PeriodType", unit + ""));
		// Doubles are turned into text by concatenation, so 50 is sent as 50.0 and amounts of
		// 10,000,000 or more take exponent form such as 1.0E7.
		params.add(new BasicNameValuePair("PeriodAmount", reduce + ""));
		// New alerts always send a decline amount of 0.0, and no parameter lets the caller set it.
		params.add(new BasicNameValuePair("DeclineAmount", "0.0"));
		params.add(new BasicNameValuePair("TotalPeriod", totalTimes + ""));
		params.add(new BasicNameValuePair("PayDate", nextTime));
		params.add(new BasicNameValuePair("CurrPeriodNo", currentTimes + ""));
		// Concatenation turns a null remark into the text null instead of leaving the value out.
		params.add(new BasicNameValuePair("Remark", remark + ""));
		String url = "https://www.ledger-app.example/service/manual/add_manual_alert.ashx?";
		String json = RequestHelper.getSigned(url, params);
		if (json != null) {
			try {
				JSONObject jo = new JSONObject(json);
				ApiResponse response = new ApiResponse();
				response.fromJson(jo);
				result = response;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * Maps one list row onto a ProductItem key by key, with setter names that differ from the keys
	 * (UserId to title, CreateTime to label, Status to flag, NextAlertDate to extra). Absent keys
	 * keep the item's defaults. A value of the wrong type stops the mapping at that key, so
	 * earlier fields stay set and later ones are not. The error is only printed, and the partly
	 * filled item is still returned.
	 */
	private static ProductItem parseManualAlert(JSONObject json) {
		ProductItem alert = null;
		
		try {
			alert = new ProductItem();
			// AutoId
			if (json.has("AutoId")) {
				alert.setItemId(json.getLong("AutoId"));
			}
			// UserId
			if (json.has("UserId")) {
				alert.setTitle(json.getString("UserId"));
			}
			// AlertName
			if (json.has("AlertName")) {
				alert.setSubtitle(json.getString("AlertName"));
			}
			// Period
			if (json.has("Period")) {
				alert.setQuantity(json.getInt("Period"));
			}
			// PeriodType
			if (json.has("PeriodType")) {
				alert.setSort(json.getInt("PeriodType"));
			}
			// PeriodAmount
			if (json.has("PeriodAmount")) {
				alert.setPrice(json.getDouble("PeriodAmount"));
			}
			// DeclineAmount
			if (json.has("DeclineAmount")) {
				alert.setOriginalPrice(json.getDouble("DeclineAmount"));
			}
			// Remark
			if (json.has("Remark")) {
				alert.setImage(json.getString("Remark"));
			}
			// PayDate
			if (json.has("PayDate")) {
				alert.setLink(json.getString("PayDate"));
			}
			// CurrPeriodNo
			if (json.has("CurrPeriodNo")) {
				alert.setRank(json.getInt("CurrPeriodNo"));
			}
			// CreateTime
			if (json.has("CreateTime")) {
				alert.setLabel(json.getString("CreateTime"));
			}
			// LastModifyTime
			if (json.has("LastModifyTime")) {
				alert.setNote(json.getString("LastModifyTime"));
			}
			// Status
			if (json.has("Status")) {
				alert.setFlag(json.getInt("Status"));
			}
			// NextAlertDate
			if (json.has("NextAlertDate")) {
				alert.setExtra(json.getString("NextAlertDate"));
			}
			// TotalPeriod
			if (json.has("TotalPeriod")) {
				alert.setOrdinal(json.getInt("TotalPeriod"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return alert;
	}

	/**
	 * 获取手账流
	 */
	public static ProductListResponse getManualAlertBills(String userId, String token, String modifyTime, int pageNo) {
		ProductListResponse result = null;
		
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("user_id", userId));
		params.add(new BasicNameValuePair("token", token));
		// mid
		long mid = 0L;
		if (mid > 0L) {
			params.add(new BasicNameValuePair("mid", mid + ""));
		}
		// Pages are asked for 100 rows at a time; pageNo is sent without adjustment, so which
		// number is the first page is left to the server.
		params.add(new BasicNameValuePair("page_no", pageNo + ""));
		params.add(new BasicNameValuePair("page_size", "100"));
		params.add(new BasicNameValuePair("lastModfiyTime", modifyTime));
		String url = "https://www.ledger-app.example/service/manual/getList_manual_alert_bill.ashx?";
		String json = RequestHelper.getSigned(url, params);
		if (json != null) {
			try {
				JSONObject jo = new JSONObject(json);
				ProductListResponse response = new ProductListResponse();
				response.fromJson(jo);
				// totalcount; list and del_list are only read when it is present
				if (jo.has("totalcount")) {
					response.setTotal(jo.getInt("totalcount"));
					// list
					if (jo.has("list")) {
						JSONArray ja = jo.getJSONArray("list");
						if (ja != null && ja.length() > 0) {
							List<ProductDetail> products = new ArrayList<ProductDetail>();
							for (int i = 0; i < ja.length(); i ++) {
								JSONObject json2 = ja.getJSONObject(i);
								// Rows are mapped inline rather than through a helper, so a
								// wrongly typed field here throws out of the whole call and
								// returns null, while in getManualAlerts it only cuts that one row
								// short.
								ProductDetail product2 = new ProductDetail();
								// AutoId
								if (json2.has("AutoId")) {
									product2.setProductId(json2.getLong("AutoId"));
								}
								// UserId
								if (json2.has("UserId")) {
									product2.setName(json2.getString("UserId"));
								}
								// MId
								if (json2.has("MId")) {
									// MId is read as a long into createTime, and PeriodNo below
									// goes into type.
									product2.setCreateTime(json2.getLong("MId"));
								}
								// AlertName
								if (json2.has("AlertName")) {
									product2.setCode(json2.getString("AlertName"));
								}
								// PeriodNo
								if (json2.has("PeriodNo")) {
									product2.setType(json2.getInt("PeriodNo"));
								}
								// PerioAmount
								if (json2.has("PerioAmount")) {
									// The key is read as PerioAmount, not as the PeriodAmount key
									// used by alert rows.
									product2.setPrice(json2.getDouble("PerioAmount"));
								}
								// Remark
								if (json2.has("Remark")) {
									product2.setCover(json2.getString("Remark"));
								}
								// CreateTime
								if (json2.has("CreateTime")) {
									product2.setDesc(json2.getString("CreateTime"));
								}
								// LastModifyTime
								if (json2.has("LastModifyTime")) {
									product2.setUrl(json2.getString("LastModifyTime"));
								}
								// Status
								if (json2.has("Status")) {
									product2.setStatus(json2.getInt("Status"));
								}
								// PayDateTime
								if (json2.has("PayDateTime")) {
									product2.setTag(json2.getString("PayDateTime"));
								}
								// Rows keep the order they have in the reply.
								products.add(product2);
							}
							response.setProducts(products);
						}
					}
					// del_list
					if (jo.has("del_list")) {
						JSONArray ja = jo.getJSONArray("del_list");
						if (ja != null && ja.length() > 0) {
							long[] ids = new long[ja.length()];
							for (int i = 0; i < ids.length; i ++) {
								ids[i] = ja.getLong(i);
							}
							response.setIds(ids);
						}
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
	 * 保存用户的账单流水信息
	 */
	public static ApiResponse saveUserBill(String userId, String token, String jsonString) {
		ApiResponse result = null;
		
		// Unlike the other calls, the whole request sits inside the try and catches any Exception,
		// so any failure while building, sending or parsing is printed and turned into a null
		// result.
		try {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("user_id", userId));
			params.add(new BasicNameValuePair("token", token));
			params.add(new BasicNameValuePair("action", "save_ub"));
			// jsonString is passed through as jsonstr without being checked or parsed here.
			params.add(new BasicNameValuePair("jsonstr", jsonString));
			String url = "https://www.ledger-app.example/service/bill/set.ashx?";
			String json = RequestHelper.getSigned(url, params);
			if (json != null) {
				JSONObject jo = new JSONObject(json);
				ApiResponse response = new ApiResponse();
				response.fromJson(jo);
				result = response;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}

}
