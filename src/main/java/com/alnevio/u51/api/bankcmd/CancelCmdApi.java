/*
 * Cancels a bank import identified by a bank token: cancelCmd sends the token with the user's id
 * and session token through RequestHelper.getSigned, and parseCancelResult turns the reply into a
 * BankEmptyConfig holding only what fromJson reads.
 */
package com.alnevio.u51.api.bankcmd;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.alnevio.u51.data.model.ebank.BankEmptyConfig;
import com.alnevio.u51.net.RequestHelper;

/**
 * 功能描述：取消Cmd操作API
 *
 */
public final class CancelCmdApi {

    /**
     * 功能描述：解析取消TOKEN接口
     */
    private static BankEmptyConfig parseCancelResult(String jsonStr) {
        // Null both for unparsable text and for a JSONException raised inside fromJson, so a
        // partly read result is never returned.
        BankEmptyConfig config = null;
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            config = new BankEmptyConfig();
            config.fromJson(jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
            config = null;
        }
        return config;
    }

    /**
     * 功能描述：取消CMD导入操作
     */
    public static BankEmptyConfig cancelCmd(String bankToken, String userId, String token,
                                            String appVersion) {
        BankEmptyConfig emptyConfig = null;
        String resultStr;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("bank_token", bankToken));
        params.add(new BasicNameValuePair("user_id", userId));
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("from_type", "2"));
        params.add(new BasicNameValuePair("app_version", appVersion));

        String netUrl = "https://www.app-backend.example/observice/bank/cancel_cmd.ashx?";

        // No try here, so anything the request call throws reaches the caller; a null reply
        // returns null.
        resultStr = RequestHelper.getSigned(netUrl, params);

        if (resultStr != null) {
            String logInfo = "cancleBankImport " + resultStr;
            emptyConfig = parseCancelResult(resultStr);
        }
        return emptyConfig;
    }

}
