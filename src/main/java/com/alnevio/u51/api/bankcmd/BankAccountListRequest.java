/*
 * Fetches a user's bank account list from the bill service and turns the JSON reply into a
 * BankSummaryListConfig. getAccountList sends a signed GET with user id, token, a fixed from_type
 * and the app version, and passes any non-null reply to parseAccountListResponse. That parser
 * fills the summary's top-level fields through fromJson, then maps each entry of the "Accounts"
 * array onto a BankAccountConfig.
 */
package com.alnevio.u51.api.bankcmd;

import com.alnevio.u51.data.model.ebank.BankAccountConfig;
import com.alnevio.u51.data.model.ebank.BankSummaryListConfig;
import com.alnevio.u51.net.RequestHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 银行账户个列表信息
 */
public final class BankAccountListRequest {

	/**
	 * 解析银行账户列表信息
	 * @param content 银行账户列表请求返回的结果
	 * @return 解析之后的结果
	 */
	private static BankSummaryListConfig parseAccountListResponse(final String content) {
		// Stays null only if the reply is not a valid JSON object; an exception after the summary
		// is created returns that partly filled summary, because the catch block swallows it.
		BankSummaryListConfig bankSummaryListConfig = null;
		try {
			final JSONObject jsonObject = new JSONObject(content);
			bankSummaryListConfig = new BankSummaryListConfig();
			bankSummaryListConfig.fromJson(jsonObject);

			// The account list is set only when "Accounts" exists and is non-empty; otherwise the
			// list is whatever fromJson or the class default left.
			if (jsonObject.has("Accounts")) {
				final JSONArray jsonarr = jsonObject.getJSONArray("Accounts");
				if (jsonarr != null && jsonarr.length() > 0) {
					final List<BankAccountConfig> bankAccountConfigs = new ArrayList<BankAccountConfig>();

					final int len = jsonarr.length();
					for (int i = 0; i < len; i++) {
						final JSONObject jObject = jsonarr.getJSONObject(i);
						if (jObject != null) {

							final BankAccountConfig bankAccountConfig = new BankAccountConfig();

							// Each key is copied only when present, and keys land on setters with
							// other names, e.g. "account_id" goes to setBankId and "bank_id" to
							// setLineId; getInt throws on a value it cannot convert to a number,
							// which aborts the whole parse at that entry.
							if (jObject.has("account_id")) {
								bankAccountConfig.setBankId(jObject.getInt("account_id"));
							}
							if (jObject.has("bank_id")) {
								bankAccountConfig.setLineId(jObject.getInt("bank_id"));
							}
							if (jObject.has("login_model")) {
								bankAccountConfig.setCardType(jObject.getInt("login_model"));
							}
							if (jObject.has("login_type")) {
								bankAccountConfig.setAddCount(jObject.getInt("login_type"));
							}
							if (jObject.has("login_key")) {
								bankAccountConfig.setBankToken(jObject.getString("login_key"));
							}
							if (jObject.has("logined")) {
								bankAccountConfig.setModifyCount(jObject.getInt("logined"));
							}
							if (jObject.has("logined_time")) {
								bankAccountConfig.setVerifyUrl(jObject.getString("logined_time"));
							}
							if (jObject.has("last_login_time")) {
								bankAccountConfig.setVerifyDes(jObject.getString("last_login_time"));
							}
							if (jObject.has("last_login_state")) {
								bankAccountConfig.setDelCount(jObject.getInt("last_login_state"));
							}
							if (jObject.has("people_id")) {
								bankAccountConfig.setVerifyTicks(jObject.getInt("people_id"));
							}
							if (jObject.has("cmd_id")) {
								bankAccountConfig.setVerifyState(jObject.getInt("cmd_id"));
							}
							if (jObject.has("cmd_data")) {
								bankAccountConfig.setSmsCode(jObject.getString("cmd_data"));
							}
							if (jObject.has("BillLines")) {
								final JSONArray arr = jObject.getJSONArray("BillLines");
								if (arr != null && arr.length() > 0) {
									// The bill lines are stored as the array's raw JSON text, e.g.
									// [{"a":1}] becomes the string "[{\"a\":1}]"; an empty array
									// leaves the field unset.
									bankAccountConfig.setBankName(arr.toString());
								}
							}
							bankAccountConfigs.add(bankAccountConfig);
						}
					}
					// Reached only after the loop ends, so a failure on any single entry leaves
					// the summary with no account list at all.
					bankSummaryListConfig.setSummaryList(bankAccountConfigs);
				}
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return bankSummaryListConfig;
	}

	/**
	 * 获取银行账户列表
	 * @param user_id 用户ID
	 * @param token 通行证
	 * @param app_version 当前app版本
	 * @return 解析后的银行账户列表, 请求失败时为null
	 */
	public static BankSummaryListConfig getAccountList(final String user_id, final String token, final String app_version) {
		final String url = "https://www.api-service.example/service/bill/get_account_list.ashx?";
		final List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("user_id", user_id));
		paramsList.add(new BasicNameValuePair("token", token));
		// Same fixed from_type value that the add and login requests send.
		paramsList.add(new BasicNameValuePair("from_type", "2"));
		paramsList.add(new BasicNameValuePair("app_version", app_version));
		final String result = RequestHelper.getSigned(url, paramsList);

		// A null reply from the signed GET is returned as null without parsing.
		if (result == null) {
			return null;
		}
		"getUserBankAccountList ".concat(result);
		return parseAccountListResponse(result);
	}
}
