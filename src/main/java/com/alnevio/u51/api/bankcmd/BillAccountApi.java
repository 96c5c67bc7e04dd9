/*
 * Performs account-level operations against the bill service: deleting a bill line, deleting a
 * whole account, and listing a user's accounts for one bank. Both delete calls go to the same
 * set.ashx endpoint with different action values and reduce the reply to an ApiResponse through
 * parseResult. getAccountList reads the Accounts array into BankAccountConfig objects. Every
 * request carries user_id, token, from_type and app_version, and a null reply from the signing
 * helper yields null.
 */
package com.alnevio.u51.api.bankcmd;

import com.alnevio.u51.data.AccountType;
import com.alnevio.u51.data.model.ApiResponse;
import com.alnevio.u51.data.model.ebank.BankAccountConfig;
import com.alnevio.u51.net.RequestHelper;
import com.alnevio.u51.net.SignedGetHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取账户API
 *
 */
public final class BillAccountApi {

    /**
     * 解析
     */
    private static ApiResponse parseResult(String data) {
        // Returns null when the text is not valid JSON, so callers cannot tell a failed request
        // from an unreadable reply.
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
     * 按账户类型删除账单行
     */
    public static ApiResponse deleteBillLine(String user_id, String token, int type,
                                             String lineId, String app_version) {

        // Stays null unless a reply arrives and parses; the catch of Exception turns any other
        // error into the same null.
        ApiResponse result = null;

        try {
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("user_id", user_id));
            params.add(new BasicNameValuePair("token", token));
            params.add(new BasicNameValuePair("from_type", "2"));
            params.add(new BasicNameValuePair("app_version", app_version));

            // type is compared with AccountType ids to choose both the action and the name of the
            // id parameter: alipay and debit send line_id, credit sends ub_id. A type that matches
            // none of the three still sends the request, but with no action and no id.
            if (type == AccountType.ALIPAY.getId()) {
                params.add(new BasicNameValuePair("line_id", lineId));
                params.add(new BasicNameValuePair("action", "user_alipay_del"));
            } else if (type == AccountType.DEBIT.getId()) {
                params.add(new BasicNameValuePair("line_id", lineId));
                params.add(new BasicNameValuePair("action", "user_debit_del"));
            } else if (type == AccountType.CREDIT.getId()) {
                params.add(new BasicNameValuePair("ub_id", lineId));
                params.add(new BasicNameValuePair("action", "user_bank_del"));
            }
            // 请求接口
            String retString = SignedGetHelper.getSignedText(
                    "https://www.service.example/service/bill/set.ashx?", params);

            if (retString != null) {
                result = parseResult(retString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 删除账户
     */
    public static ApiResponse deleteAccount(String user_id, String token, String accountId,
                                            String app_version, String bankId, String cmdId, String loginModel, String loginType, String loginKey) {
        // Passes every login field the caller supplies on unchanged. All values are strings, so
        // the caller must already have converted any numeric ids.
        ApiResponse result = null;

        try {
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("user_id", user_id));
            params.add(new BasicNameValuePair("token", token));
            params.add(new BasicNameValuePair("from_type", "2"));
            params.add(new BasicNameValuePair("app_version", app_version));

            params.add(new BasicNameValuePair("account_id", accountId));
            params.add(new BasicNameValuePair("action", "account_del"));
            params.add(new BasicNameValuePair("bank_id", bankId));
            params.add(new BasicNameValuePair("cmd_id", cmdId));
            params.add(new BasicNameValuePair("login_model", loginModel));
            params.add(new BasicNameValuePair("login_type", loginType));
            params.add(new BasicNameValuePair("login_key", loginKey));


            // 请求接口
            String retString = SignedGetHelper.getSignedText(
                    "https://www.service.example/service/bill/set.ashx?", params);

            if (retString != null) {
                result = parseResult(retString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


	/**
	 * 获取账户列表
	 */
	public static List<BankAccountConfig> getAccountList(String user_id, String token, String bankId,String app_version) {

		// There is no try block here, so an exception thrown during the request reaches the
		// caller; only the parsing step catches JSONException.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		params.add(new BasicNameValuePair("user_id", user_id));
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("bank_id", bankId));
		params.add(new BasicNameValuePair("from_type", "2"));
		params.add(new BasicNameValuePair("app_version", app_version));

		// 请求接口
		String retString = RequestHelper.getSigned(
				"https://www.service.example/service/bill/get_account_list.ashx?", params);

		if (retString == null) {
			return null;
		}

		return parseAccountList(retString);
	}

	/**
	 * 获取账户
	 */
	private static List<BankAccountConfig> parseAccountList(String data) {
		List<BankAccountConfig> bankList = null;
		try {
			JSONObject json = new JSONObject(data);
			// A non-zero code returns null, but a reply with no code key at all is still parsed as
			// a success.
			if (json.has("code")) {
				int code = json.getInt("code");
				if (code != 0) {
					return bankList;
				}
			}
			if (json.has("Accounts")) {
				JSONArray arrays = json.getJSONArray("Accounts");
				if (arrays != null && arrays.length() > 0) {
					// 全部解析成功后才返回列表
					List<BankAccountConfig> accounts = new ArrayList<BankAccountConfig>();
					// Fields are stored through BankAccountConfig setters whose names differ from
					// the JSON keys: account_id goes to setBankId, bank_id to setLineId,
					// login_model to setCardType, and so on. Anyone reading this object must use
					// the matching getters.
					for (int i = 0; i < arrays.length(); i++) {
						JSONObject temp = arrays.getJSONObject(i);
						BankAccountConfig bankInfo = new BankAccountConfig();

						if (temp.has("account_id")) {
							bankInfo.setBankId(temp.getInt("account_id"));
						}

						if (temp.has("bank_id")) {
							bankInfo.setLineId(temp.getInt("bank_id"));
						}

						if (temp.has("login_model")) {
							bankInfo.setCardType(temp.getInt("login_model"));
						}

						if (temp.has("login_type")) {
							bankInfo.setAddCount(temp.getInt("login_type"));
						}

						if (temp.has("login_key")) {
							bankInfo.setBankToken(temp.getString("login_key"));
						}

						if (temp.has("logined")) {
							bankInfo.setModifyCount(temp.getInt("logined"));
						}

						if (temp.has("logined_time")) {
							bankInfo.setVerifyUrl(temp
									.getString("logined_time"));
						}

						if (temp.has("last_login_time")) {
							bankInfo.setVerifyDes(temp
									.getString("last_login_time"));
						}

						if (temp.has("last_login_state")) {
							bankInfo.setDelCount(temp
									.getInt("last_login_state"));
						}

						if (temp.has("people_id")) {
							bankInfo.setVerifyTicks(temp.getInt("people_id"));
						}

						if (temp.has("cmd_id")) {
							bankInfo.setVerifyState(temp.getInt("cmd_id"));
						}

						if (temp.has("cmd_data")) {
							bankInfo.setSmsCode(temp.getString("cmd_data"));
						}

						if (temp.has("true_name")) {
							bankInfo.setLoginName(temp.getString("true_name"));
						}



						// BillLines is not parsed into objects. The whole array is kept as its
						// JSON text in the bankName property, and an empty array leaves that
						// property unset.
						if (temp.has("BillLines")) {
							JSONArray billLinesArray = temp.getJSONArray("BillLines");
							if (billLinesArray != null && billLinesArray.length() > 0) {
								bankInfo.setBankName(billLinesArray.toString());
							}
						}

						accounts.add(bankInfo);
					}
					bankList = accounts;
				}
			}

		} catch (JSONException e) {
			// Any JSONException, including a field of the wrong type in a single entry, makes the
			// method return null, because bankList is assigned only after the loop.
			e.printStackTrace();
		}
		return bankList;
	}


}
