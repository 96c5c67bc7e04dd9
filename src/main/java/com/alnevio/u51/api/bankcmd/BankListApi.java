/*
 * Fetches the bank catalogue from the bank service and turns its Banks array into NetBankInfo
 * objects inside a BankCardListConfig. getBankList builds the signed request and parseBankList
 * does the mapping. BankCardListConfig.fromJson reads the top-level fields, and the array is read
 * only when getCode() returns 0.
 */
package com.alnevio.u51.api.bankcmd;

import com.alnevio.u51.data.model.ebank.BankCardListConfig;
import com.alnevio.u51.data.model.ebank.NetBankInfo;
import com.alnevio.u51.net.SignedGetHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银行卡列表API
 *
 */
public final class BankListApi {

	/**
	 * 银行列表
	 * 
	 * @param user_id
	 *            用户名
	 * @param token
	 *            令牌
	 */
	public static BankCardListConfig getBankList(String user_id, String token,String app_version) {

		BankCardListConfig bankConfig = null;
		try {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("token", token));
			params.add(new BasicNameValuePair("user_id", user_id));
			params.add(new BasicNameValuePair("from_type","2"));
			params.add(new BasicNameValuePair("app_version", app_version));

			// 请求接口
			String result = SignedGetHelper.getSignedText(
					"https://www.service.example/observice/bank/get_bank_list.ashx?", params);

			// A null reply returns null, and the catch also returns null for any exception thrown
			// before parseBankList's result is assigned.
			if (result == null) {
				return bankConfig;
			}

			bankConfig = parseBankList(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bankConfig;
	}

	/**
	 * 解析银行列表
	 */
	private static BankCardListConfig parseBankList(String data) {
		BankCardListConfig bankListConfig = null;
		try {
			// The config is created before the text is parsed, so malformed JSON returns a
			// non-null, empty config rather than null, unlike the parseResult methods elsewhere in
			// this package.
			bankListConfig = new BankCardListConfig();
			JSONObject json = new JSONObject(data);
			bankListConfig.fromJson(json);
			if (bankListConfig.getCode() == 0) {
				if (json.has("Banks")) {
					JSONArray jsonArray = json.getJSONArray("Banks");
					// An empty Banks array leaves setCardList uncalled, instead of storing an
					// empty list.
					if (jsonArray != null && jsonArray.length() > 0) {
						int len = jsonArray.length();
						List<NetBankInfo> cardList = new ArrayList<NetBankInfo>();
						for (int i = 0; i < len; i++) {
							JSONObject temp = jsonArray.getJSONObject(i);
							// Every field is optional; a missing key leaves that NetBankInfo
							// property at whatever value the model starts with.
							if (temp != null) {
								NetBankInfo bankInfo = new NetBankInfo();

								if (temp.has("bank_id")) {
									bankInfo.setBankId(temp.getInt("bank_id"));
								}

								if (temp.has("bank_name")) {
									bankInfo.setBankName(temp
											.getString("bank_name"));
								}
								if (temp.has("simple_name")) {
									bankInfo.setSimpleName(temp
											.getString("simple_name"));
								}
								if (temp.has("full_name")) {
									bankInfo.setFullName(temp
											.getString("full_name"));
								}
								if (temp.has("is_deleted")) {
									bankInfo.setDeleted(temp
											.getInt("is_deleted"));
								}
								if (temp.has("delete_time")) {
									bankInfo.setDeleteTime(temp
											.getString("delete_time"));
								}
								if (temp.has("logo")) {
									bankInfo.setLogo(temp.getString("logo"));
								}
								if (temp.has("short_tel")) {
									bankInfo.setShortTell(temp
											.getString("short_tel"));
								}
								if (temp.has("long_tel")) {
									bankInfo.setLongTell(temp
											.getString("long_tel"));
								}
								if (temp.has("max_free_peirod")) {
									bankInfo.setMaxFreePeriod(temp.getInt("max_free_peirod"));
								}

								if (temp.has("order_index")) {
									bankInfo.setIndex(temp.getInt("order_index"));
								}

								if(temp.has("point_mall")){
									bankInfo.setPointMail(temp.getString("point_mall"));
								}

								// bank_type is stored through setSortIndex and bank_type_name
								// through setExtraInfo, so those getters are where these values
								// are read back.
								if(temp.has("bank_type")){
									bankInfo.setSortIndex(temp.getInt("bank_type"));
								}

								if(temp.has("bank_type_name")){
									bankInfo.setExtraInfo(temp.getString("bank_type_name"));
								}

								cardList.add(bankInfo);
							}
						}
						// The list is stored only after every entry has parsed. A JSONException
						// partway through drops all entries but keeps the code already read by
						// fromJson.
						bankListConfig.setCardList(cardList);
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bankListConfig;
	}

}
