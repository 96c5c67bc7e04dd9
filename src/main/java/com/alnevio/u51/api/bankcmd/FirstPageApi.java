/*
 * Loads the first page of a bank import for one command and reads the reply into a
 * BankImportFirstPageConfig. loadFirstPage sends the command id with the user's credentials and
 * several fixed values through RequestHelper.getSigned. parseFirstPage then copies the bank token
 * and, when present, the VerifyCode block's state, code, url, ticks and description, all only for
 * a zero result code.
 */
package com.alnevio.u51.api.bankcmd;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.alnevio.u51.data.model.ebank.BankImportFirstPageConfig;
import com.alnevio.u51.net.RequestHelper;

/**
 * 功能描述：首页相关API
 *
 */
public final class FirstPageApi {

    /**
     * 功能描述：解析首页加载结果
     */
    private static BankImportFirstPageConfig parseFirstPage(String jsonStr) {
        // Null only if the text is not JSON; a later JSONException, such as VerifyCode not being
        // an object, returns the config with whatever was read before it.
        BankImportFirstPageConfig config = null;
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            config = new BankImportFirstPageConfig();
            config.fromJson(jsonObj);
            if (config.getCode() == 0) {
                if (jsonObj.has("bank_token")) {
                    config.setBankToken(jsonObj.getString("bank_token"));
                }
                if (jsonObj.has("VerifyCode")) {
                    JSONObject vc = jsonObj.getJSONObject("VerifyCode");
                    if (vc != null) {
                        if (vc.has("state")) {
                            config.setVerifyState(vc.getInt("state"));
                        }
                        if (vc.has("code")) {
                            config.setVerifyCode(vc.getString("code"));
                        }
                        if (vc.has("url")) {
                            config.setVerifyUrl(vc.getString("url"));
                        }
                        if (vc.has("ticks")) {
                            config.setVerifyTicks(vc.getInt("ticks"));
                        }
                        if (vc.has("desc")) {
                            config.setVerifyDes(vc.getString("desc"));
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return config;
    }

    /**
     * 功能描述：加载首页面
     */
    public static BankImportFirstPageConfig loadFirstPage(String userId, String token, String cmdId,
                                                          String appVersion) {
        BankImportFirstPageConfig firstPageConfig = null;
        String resultStr;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("user_id", userId));
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("from_type", "2"));
        // people_token, people_id, jv and auto_verify_code are constant values sent on every call,
        // not taken from the caller.
        params.add(new BasicNameValuePair("people_token", ""));
        params.add(new BasicNameValuePair("people_id", "0"));
        params.add(new BasicNameValuePair("jv", "3.23"));
        // Appending "" turns a null cmdId into the text "null" rather than a null value.
        params.add(new BasicNameValuePair("cmd_id", cmdId + ""));
        params.add(new BasicNameValuePair("auto_verify_code", "0"));
        params.add(new BasicNameValuePair("app_version", appVersion));

        String netUrl = "https://www.app-backend.example/observice/bank/load_first_page.ashx?";

        // Not wrapped in a try, so exceptions from the request reach the caller; a null reply
        // gives null.
        resultStr = RequestHelper.getSigned(netUrl, params);

        if (resultStr != null) {
            String logInfo = "doFirstPage " + resultStr;
            firstPageConfig = parseFirstPage(resultStr);
        }
        return firstPageConfig;
    }

}
