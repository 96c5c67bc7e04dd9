/*
 * Sends two kinds of client error report to remote services and turns each reply into an
 * ApiResponse. Both methods build a list of form pairs, pass it with a fixed endpoint to
 * RequestHelper.getSigned, and parse the returned text as a JSON object into a new ApiResponse
 * through fromJson. Neither method keeps state between calls. A null reply, or text that is not a
 * JSON object, yields null, so callers must treat null as failure.
 */
package com.alnevio.u51.api;

import com.alnevio.u51.data.model.ApiResponse;
import com.alnevio.u51.net.RequestHelper;
import com.alnevio.u51.util.StringFormatUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static request methods and has no fields, so calls from several threads share no
 * state in this class.
 */
public final class BankReportApi {

    /**
     * 银行 错误上报
     * 
     * @param userId
     * @param token
     * @param action
     * @param report
     * @param content
     * @param plat
     * @param bankId
     * @param appVer
     */
    public static ApiResponse reportBankServiceError(String userId, String token, String action,
            String report, String content, String plat, int bankId, String appVer) {
        final String url = "https://www.billing.example/service/bankservice/add_bankservice_error.ashx?";
        final List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userid", userId));
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("action", action));
        params.add(new BasicNameValuePair("plat", plat));
        // The int bank id is sent as its decimal text, so 150 becomes "150".
        params.add(new BasicNameValuePair("bankId", bankId + ""));
        params.add(new BasicNameValuePair("report", report));
        params.add(new BasicNameValuePair("content", content));
        // from_type is always sent as the fixed value 2, whatever the caller passes.
        params.add(new BasicNameValuePair("from_type", String.valueOf(2)));
        params.add(new BasicNameValuePair("appVer", appVer));

        // A null reply skips parsing and falls through to the final null return.
        String response = RequestHelper.getSigned(url, params);
        if (response != null) {
            try {
                final JSONObject json = new JSONObject(response);
                final ApiResponse apiResponse = new ApiResponse();
                apiResponse.fromJson(json);
                return apiResponse;
            } catch (JSONException e) {
                // A reply that is not a JSON object is only logged, and the method then returns
                // null, the same as when there is no reply.
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 上报到服务端监控系统
     * 
     * @param type 如果有的话传入对应 账单,银行流水,卡的id等或者值, 没有传0
     * @param email
     * @param report
     * @param content
     */
    public static ApiResponse reportToMonitor(String userId, String token, String action,
            String report, String content, String plat, String email,
            int type, long lineId, long billId, String costId, int bankId, String appVer) {
        final String url = "https://monitor.billing.example/monitor/manage/h5/appreport.do?";
        final List<NameValuePair> params = new ArrayList<NameValuePair>();
        // This endpoint gets the key userId, while reportBankServiceError sends userid, so each
        // request keeps its own spelling.
        params.add(new BasicNameValuePair("userId", userId));
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("action", action));
        params.add(new BasicNameValuePair("report", report));
        params.add(new BasicNameValuePair("content", content));
        params.add(new BasicNameValuePair("from_type", String.valueOf(2)));
        params.add(new BasicNameValuePair("plat", plat));

        // Optional values are sent only when set: blank strings and numeric zero are left out, so
        // 0 is how callers mean none for type, lineId, billId and bankId.
        if (!StringFormatUtil.isBlank(appVer)) {
            params.add(new BasicNameValuePair("appVer", appVer));
        }

        if (!StringFormatUtil.isBlank(email)) {
            params.add(new BasicNameValuePair("email", email));
        }

        if (type != 0) {
            params.add(new BasicNameValuePair("type", type + ""));
        }

        if (lineId != 0) {
            params.add(new BasicNameValuePair("lineId", lineId + ""));
        }

        if (billId != 0) {
            params.add(new BasicNameValuePair("billId", billId + ""));
        }

        if (!StringFormatUtil.isBlank(costId)) {
            params.add(new BasicNameValuePair("costId", costId + ""));
        }

        if (bankId != 0) {
            params.add(new BasicNameValuePair("bankId", bankId + ""));
        }

        if (!StringFormatUtil.isBlank(null)) {
            params.add(new BasicNameValuePair("file", null));
        }

        String response = RequestHelper.getSigned(url, params);
        if (response != null) {
            try {
                final JSONObject json = new JSONObject(response);
                final ApiResponse apiResponse = new ApiResponse();
                apiResponse.fromJson(json);
                return apiResponse;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
