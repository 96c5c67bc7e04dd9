/*
 * Fetches a user's housing fund figures and maps them into a ScoreInfoResponse. fromJson parses
 * the reply first, and only a zero code adds a ScoreInfo built from the optional amount, acountnum
 * and refreshtime fields; a non-zero code returns the response without one. No reply, or
 * unparseable text, gives null.
 */
package com.alnevio.u51.api;

import com.alnevio.u51.data.model.gjj.ScoreInfo;
import com.alnevio.u51.data.model.gjj.ScoreInfoResponse;
import com.alnevio.u51.net.RequestHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取公积金信息
 */
public final class GjjApi {

    /**
     * 获取公积金信息
     * 
     * @param userId
     * @param token
     */
    public static ScoreInfoResponse getGjjAmount(String userId, String token) {
        final String url = "https://gjj.finance.example/gjjservice/getGjjAmount.htm?";
        final List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userid", userId));
        params.add(new BasicNameValuePair("token", token));

        String response = RequestHelper.getSigned(url, params);
        if (response != null) {
            try {
                final JSONObject json = new JSONObject(response);
                final ScoreInfoResponse scoreInfoResponse = new ScoreInfoResponse();
                scoreInfoResponse.fromJson(json);
                if (scoreInfoResponse.getCode() == 0) {
                    final ScoreInfo info = new ScoreInfo();
                    if (json.has("amount")) {
                        // amount is narrowed from double to float, so large values lose digits:
                        // 123456789.12 becomes 123456792.
                        info.setScore((float) json.getDouble("amount"));
                    }
                    if (json.has("acountnum")) {
                        // Each field is copied only when present; a field that is present but not
                        // numeric throws, and the method returns null.
                        info.setLevel(json.getInt("acountnum"));
                    }
                    if (json.has("refreshtime")) {
                        info.setTimestamp(json.getLong("refreshtime"));
                    }
                    scoreInfoResponse.setScoreInfo(info);
                }
                return scoreInfoResponse;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
