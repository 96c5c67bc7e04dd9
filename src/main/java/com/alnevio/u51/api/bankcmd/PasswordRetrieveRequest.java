/*
 * Looks up phone-number details for service password retrieval and returns them in a
 * BankNameConfig. getMobileInfo sends a signed GET with token, user id, mobile number and app
 * version, reads the top-level fields through fromJson, then stores "tel_type", "tel_location" and
 * "remark" in the bank name, simple name and full name fields.
 */
package com.alnevio.u51.api.bankcmd;

import com.alnevio.u51.data.model.ebank.BankNameConfig;
import com.alnevio.u51.net.RequestHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务密码找回
 */
public final class PasswordRetrieveRequest {

    /**
     * 服务密码找回
     *
     * @param user_id 用户id
     * @param token   通行证
     * @param strMobile 手机号
     * @param appVersion 版本号
     * @return 解析后的手机号信息, 失败时为null
     */
    public static BankNameConfig getMobileInfo(final String user_id, final String token, final String strMobile,
            final String appVersion) {
        final String url = "https://www.api-service.example/observice/bill/get_mobile_retrieve_password.ashx?";
        // Returned as null when the reply is null or when any JSON step throws, such as a reply
        // that is not a JSON object.
        BankNameConfig bankNameConfig = null;
        try {
            // Unlike the other requests, no from_type parameter is sent here.
            final List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
            paramsList.add(new BasicNameValuePair("token", token));
            paramsList.add(new BasicNameValuePair("user_id", user_id));
            paramsList.add(new BasicNameValuePair("mobile", strMobile));
            paramsList.add(new BasicNameValuePair("app_version", appVersion));

            final String responseString = RequestHelper.getSigned(url, paramsList);
            if (responseString != null) {
                final JSONObject response = new JSONObject(responseString);
                final BankNameConfig parsedConfig = new BankNameConfig();
                parsedConfig.fromJson(response);
                // Each key is optional; an absent one leaves that field at its default.
                if (response.has("tel_type")) {
                    parsedConfig.setBankName(response.getString("tel_type"));
                }
                if (response.has("tel_location")) {
                    parsedConfig.setBankSimpleName(response.getString("tel_location"));
                }
                if (response.has("remark")) {
                    parsedConfig.setBankFullName(response.getString("remark"));
                }
                // 仅在完整解析成功后返回结果
                bankNameConfig = parsedConfig;
            }
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        return bankNameConfig;
    }
}
