/*
 * Sends signed update requests to the bill service and wraps each reply in an ApiResponse: one
 * stores the amount already repaid on a bill, one marks a bill's repayment status, and one gives a
 * card an alias. All three build name-value parameters, call RequestHelper.getSigned and let
 * ApiResponse.fromJson read the reply, so a null reply or unparsable JSON yields null and callers
 * must check for null before reading the status.
 */
package com.alnevio.u51.api.userbank;

import com.alnevio.u51.data.model.ApiResponse;
import com.alnevio.u51.net.RequestHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description 账单更新及设置类
 */
public final class BillUpdateApi {

    /**
     * 编辑已还金额
     */
    public static ApiResponse setBillReturnAmount(final String userId, final String token, final long billId,
            final double returnAmount) {
        // Set only after fromJson succeeds, so a JSONException leaves this null.
        ApiResponse remoteResponse = null;

        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("user_id", userId));
        params.add(new BasicNameValuePair("token", token));
        // Numbers become text by string concatenation, so a repaid amount of 1500.5 is sent as
        // "1500.5", 1500.0 as "1500.0", and amounts of ten million or more in exponent form such
        // as "1.0E7".
        params.add(new BasicNameValuePair("bill_id", billId + ""));
        params.add(new BasicNameValuePair("return_amount", returnAmount + ""));

        // 整理完成请求参数
        String response = RequestHelper.getSigned("https://www.app.example/service/bill/set_user_bill.ashx?", params);
        if (response != null) {
            try {
                JSONObject rootObject = new JSONObject(response);
                ApiResponse result = new ApiResponse();
                result.fromJson(rootObject);
                remoteResponse = result;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return remoteResponse;
    }

    /**
     * 标记还款状态
     */
    public static ApiResponse setBillReturnStatus(final String userId, final String token, final String billId,
            final int status) {
        ApiResponse remoteResponse = null;

        List<BasicNameValuePair> params = new ArrayList<>();
        // The action value selects the operation on this shared set endpoint; setCardAlias and
        // CardApi.saveAnnualInfo call the same endpoint with their own action values.
        params.add(new BasicNameValuePair("action", "set_return"));
        params.add(new BasicNameValuePair("bill_id", billId));
        // status is sent as its decimal text, so 1 becomes "1"; no range of values is checked
        // before sending.
        params.add(new BasicNameValuePair("is_return", status + ""));
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("user_id", userId));

        // 整理完成请求参数
        String response = RequestHelper.getSigned("https://www.app.example/service/bill/set.ashx?", params);
        if (response != null) {
            try {
                JSONObject rootObject = new JSONObject(response);
                ApiResponse result = new ApiResponse();
                result.fromJson(rootObject);
                remoteResponse = result;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return remoteResponse;
    }

    /**
     * 设置信用卡别名
     */
    public static ApiResponse setCardAlias(final String userId, final String token, final String autoId,
            final String ubId, final String cardNum, final String alias) {
        ApiResponse remoteResponse = null;

        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("user_id", userId));
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("action", "set_alias"));

        // The card is identified by auto id, ub id and card number together, all passed through as
        // given with no checks.
        params.add(new BasicNameValuePair("auto_id", autoId));
        params.add(new BasicNameValuePair("ub_id", ubId));
        params.add(new BasicNameValuePair("card_num", cardNum));
        params.add(new BasicNameValuePair("alias", alias));

        // 整理完成请求参数
        String response = RequestHelper.getSigned("https://www.app.example/service/bill/set.ashx?", params);
        if (response != null) {
            try {
                JSONObject rootObject = new JSONObject(response);
                ApiResponse result = new ApiResponse();
                result.fromJson(rootObject);
                remoteResponse = result;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return remoteResponse;
    }
}
