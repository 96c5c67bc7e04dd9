/*
 * Requests a verification code for a bank import and parses the reply. getVerifyCode sends the
 * bank token, the user credentials and the caller's refresh value through RequestHelper.getSigned,
 * and parseVerifyCode copies the VerifyCode block's state, code, url, ticks and description into a
 * BankImportVerifyConfig when the result code is zero.
 */
package com.alnevio.u51.api.bankcmd;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.alnevio.u51.data.model.ebank.BankImportVerifyConfig;
import com.alnevio.u51.net.RequestHelper;

/**
 * 功能描述：获取验证码相关API
 *
 */
public final class VerifyCodeApi {

    /**
     * 功能描述：解析验证码
     */
    private static BankImportVerifyConfig parseVerifyCode(String jsonStr) {
        // Null only if the text is not JSON; a JSONException afterwards, for example a VerifyCode
        // value that is not an object, returns the config with only what fromJson and the keys
        // before it set.
        BankImportVerifyConfig config = null;
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            config = new BankImportVerifyConfig();
            config.fromJson(jsonObj);
            // For a non-zero code the caller gets just the fields fromJson read, with no verify
            // data.
            if (config.getCode() == 0) {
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
     * 功能描述：获取验证码接口
     */
    public static BankImportVerifyConfig getVerifyCode(String bankToken, String userId,
                                                       String token, String refresh, String appVersion) {
        BankImportVerifyConfig config = null;
        String resultStr;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("bank_token", bankToken));
        params.add(new BasicNameValuePair("user_id", userId));
        params.add(new BasicNameValuePair("token", token));
        // refresh is forwarded unchanged; the method does not check its value.
        params.add(new BasicNameValuePair("refresh", refresh));
        params.add(new BasicNameValuePair("from_type", "2"));
        params.add(new BasicNameValuePair("app_version", appVersion));

        String netUrl = "https://www.app-backend.example/observice/bank/get_verify_code.ashx?";

        // Not wrapped in a try, so anything the request call throws reaches the caller; a null
        // reply gives null.
        resultStr = RequestHelper.getSigned(netUrl, params);

        if (resultStr != null) {
            String logInfo = "getVerifyCode " + resultStr;
            config = parseVerifyCode(resultStr);
        }
        return config;
    }

}
