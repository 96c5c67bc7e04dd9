/*
 * Reports the install channel through a signed request, together with the user id, a device UUID,
 * the app version name and the MAC address, and parses the reply into an ApiResponse. A null reply
 * gives null. A reply that is not a JSON object also gives null.
 */
package com.alnevio.u51.api;

import android.content.Context;

import com.alnevio.u51.data.model.ApiResponse;
import com.alnevio.u51.net.RequestHelper;
import com.alnevio.u51.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道统计
 */
public final class ChannelStatApi {

    /**
     * 渠道统计
     * 
     * @param context
     * @param userId 用户Id
     * @return 渠道统计上报结果
     */
    public static ApiResponse reportChannel(Context context, String userId) {
        StringBuilder sb = new StringBuilder();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("user_id", userId));
        // Each DeviceUtils value is read at call time, so every report carries the device's
        // current values.
        params.add(new BasicNameValuePair("udid", DeviceUtils
                .getDeviceUuid(context)));
        params.add(new BasicNameValuePair("channel", DeviceUtils
                .getChannelId(context)));
        params.add(new BasicNameValuePair("version", DeviceUtils
                .getAppVersionName(context)));
        params.add(new BasicNameValuePair("mac", DeviceUtils
                .getMacAddress(context)));

        String result = RequestHelper.getSigned("https://www.billnote.example/service/sys/statistics_channel.ashx?", params);
        sb.append(result);
        ApiResponse res = null;
        try {
            // Only the fields that ApiResponse.fromJson reads are kept from the reply. No payload
            // beyond them is parsed.
            if (result != null) {
                JSONObject json = new JSONObject(result);
                res = new ApiResponse();
                res.fromJson(json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            res = null;
        }
        return res;
    }
}
