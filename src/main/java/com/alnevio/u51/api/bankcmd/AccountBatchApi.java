/*
 * Talks to the bill service about accounts flagged for batch handling. setAccountBatch sends one
 * account's is_batch flag and returns a generic ApiResponse. getImportBankConfig fetches the batch
 * account list and hands the raw text to parseImportBankConfig, which fills a BankItemsConfig.
 * Both requests pass user_id, token and app_version through a signing helper and return null when
 * that helper returns null. The two parsers fail differently: parseResult gives null for malformed
 * JSON, while parseImportBankConfig can return a partly filled object.
 */
package com.alnevio.u51.api.bankcmd;

import android.text.TextUtils;

import com.alnevio.u51.data.model.ApiResponse;
import com.alnevio.u51.data.model.ebank.BankItemsConfig;
import com.alnevio.u51.data.model.ebank.BankRefreshMgrConfig;
import com.alnevio.u51.net.RequestHelper;
import com.alnevio.u51.net.SignedGetHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户批量设置API
 *
 */
public final class AccountBatchApi {

    /**
     * 解析结果
     */
    private static ApiResponse parseResult(String data) {
        // Malformed text makes the JSONObject constructor throw, and the catch resets result to
        // null, so callers get null rather than an empty ApiResponse.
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
     * 设置账户的批量标志
     */

    public static ApiResponse setAccountBatch(String user_id, String token, String account_id, String isBatch, String app_version) {
        // Stays null unless the signed request returns text that parses, so null covers both a
        // failed request and an unreadable reply. The catch of Exception swallows any other error
        // the same way.
        ApiResponse result = null;

        try {
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

            params.add(new BasicNameValuePair("user_id", user_id));
            params.add(new BasicNameValuePair("token", token));
            params.add(new BasicNameValuePair("from_type", "2"));

            params.add(new BasicNameValuePair("account_id", account_id));
            // The action value picks the operation on the shared set.ashx endpoint, and is_batch
            // is passed on as the caller's string without any check.
            params.add(new BasicNameValuePair("action", "set_account_isbatch"));
            params.add(new BasicNameValuePair("is_batch", isBatch));
            params.add(new BasicNameValuePair("app_version", app_version));

            // 请求接口
            String retString = SignedGetHelper.getSignedText(
                    "https://www.service.example/observice/bill/set.ashx?", params);

            if (retString != null) {
                result = parseResult(retString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 银行配置
     */
    public static BankItemsConfig getImportBankConfig(String user_id, String token, String app_version) {

        // Unlike setAccountBatch, this request sends no from_type or action and has no try block,
        // so anything RequestHelper.getSigned throws reaches the caller.
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

        params.add(new BasicNameValuePair("user_id", user_id));
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("app_version", app_version));

        // 请求接口
        String result = RequestHelper.getSigned(
                "https://www.service.example/observice/bill/get_account_batch_list.ashx?", params);

        if (result == null) {
            return null;
        }

        return parseImportBankConfig(result);
    }

    /**
     * 解析批量账户列表
     */
    private static BankItemsConfig parseImportBankConfig(String data) {

        // Stays null when the reply has no "code" key, so null means no reply, bad JSON or no
        // code. Once code is present, a config object is returned even if later parsing fails.
        BankItemsConfig importBanks = null;
        try {
            JSONObject json = new JSONObject(data);
            if (json.has("code")) {
                importBanks = new BankItemsConfig();
                int code = json.getInt("code");
                // msg is optional, and when it is absent the message is set to null.
                String msg = null;
                if (json.has("msg")) {
                    msg = json.getString("msg");
                }
                importBanks.setCode(code);
                importBanks.setMessage(msg);

                // Items are parsed only for code 0; any other code returns the config with just
                // its code and message.
                if (code == 0) {

                    if (json.has("Accounts")) {
                        JSONArray jsonArray = json.getJSONArray("Accounts");
                        // A missing or empty Accounts array leaves setItems uncalled, rather than
                        // storing an empty list.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            int len = jsonArray.length();
                            List<BankRefreshMgrConfig> items = new ArrayList<BankRefreshMgrConfig>();

                            for (int i = 0; i < len; i++) {
                                JSONObject temp = jsonArray.getJSONObject(i);

                                // Entries without a non-empty login_key are skipped silently; for
                                // example, three accounts where one has login_key "" give a list
                                // of two.
                                if (temp.has("login_key")) {
                                    String token = temp.getString("login_key");

                                    if (!TextUtils.isEmpty(token)) {
                                        BankRefreshMgrConfig item = new BankRefreshMgrConfig();

                                        item.setLoginKey(token);

                                        // Every other field is optional and copied only when
                                        // present. A present field of the wrong type makes getInt
                                        // throw, and the outer catch absorbs it.
                                        if (temp.has("account_id")) {
                                            item.setAccountId(temp.getInt("account_id"));
                                        }

                                        if (temp.has("true_name")) {
                                            item.setTrueName(temp.getString("true_name"));
                                        }

                                        if (temp.has("bank_id")) {
                                            item.setBankId(temp.getInt("bank_id"));
                                        }

                                        if (temp.has("login_model")) {
                                            item.setLoginModel(temp.getInt("login_model"));
                                        }

                                        if (temp.has("login_type")) {
                                            item.setLoginType(temp.getInt("login_type"));
                                        }

                                        if (temp.has("logined")) {
                                            item.setLogined(temp.getInt("logined"));
                                        }

                                        if (temp.has("logined_time")) {
                                            item.setLoginedTime(temp.getString("logined_time"));
                                        }

                                        if (temp.has("last_login_time")) {
                                            item.setLastLoginTime(temp.getString("last_login_time"));
                                        }

                                        if (temp.has("last_login_state")) {
                                            item.setLastLoginState(temp.getInt("last_login_state"));
                                        }

                                        if (temp.has("people_id")) {
                                            item.setPeopleId(temp.getInt("people_id"));
                                        }

                                        if (temp.has("cmd_data")) {
                                            item.setCmdData(temp.getString("cmd_data"));
                                        }

                                        if (temp.has("cmd_id")) {
                                            item.setCmdId(temp.getInt("cmd_id"));
                                        }

                                        if (temp.has("is_batch")) {
                                            item.setIsBatch(temp.getInt("is_batch"));
                                        }

                                        items.add(item);
                                    }
                                }
                            }
                            // The list is attached only after the whole loop finishes, so an
                            // exception on any entry leaves the config with code and message but
                            // no items at all.
                            importBanks.setItems(items);

                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return importBanks;
    }

}
