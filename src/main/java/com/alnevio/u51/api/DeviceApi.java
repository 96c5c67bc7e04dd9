/*
 * Registers the current device with the server for a user, sending device, screen and app details
 * in one signed request and returning the parsed common response, or null when no body comes back
 * or it is not JSON.
 */
package com.alnevio.u51.api;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.alnevio.u51.data.model.ApiResponse;
import com.alnevio.u51.net.RequestHelper;
import com.alnevio.u51.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceApi {

    public static ApiResponse registerDevice(Context context, String userId,
                                             String token, String dt) {

        String httpUrl = "https://www.cardstatements.example/service/user/adddevice.ashx?";

        ApiResponse deviceResult = null;

        List<NameValuePair> list = new ArrayList<NameValuePair>();

        // Width and height come from the display metrics of the given context, so they are pixel
        // counts for its current configuration.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        list.add(new BasicNameValuePair("userId", userId));
        list.add(new BasicNameValuePair("token", token));
        list.add(new BasicNameValuePair("uuid", DeviceUtils
                .getDeviceUuid(context)));
        // dt is passed through unchanged as deviceToken.
        list.add(new BasicNameValuePair("deviceToken", dt));
        list.add(new BasicNameValuePair("platform", "android"));
        list.add(new BasicNameValuePair("devicename", Build.MODEL));
        list.add(new BasicNameValuePair("version", DeviceUtils
                .getAppVersionName(context)));
        list.add(new BasicNameValuePair("width", Integer.toString(dm.widthPixels)));
        list.add(new BasicNameValuePair("height", Integer.toString(dm.heightPixels)));
        // colorDepth, app_id and from_type are fixed values, the same on every call.
        list.add(new BasicNameValuePair("colorDepth", "32"));
        list.add(new BasicNameValuePair("app_id", "31"));
        list.add(new BasicNameValuePair("macid", DeviceUtils.getMacAddress(context)));
        list.add(new BasicNameValuePair("from_type", "2"));

        // add open_udid block
        String openUdid = DeviceUtils.getOrCreateDeviceId(context);

        // The id from getOrCreateDeviceId is sent as open_udid alongside the separate uuid value.
        list.add(new BasicNameValuePair("open_udid", openUdid));

        String resultJson = RequestHelper.getSigned(httpUrl, list);

        if (resultJson != null) {
            try {
                JSONObject jsonObject = new JSONObject(resultJson);
                // Only the common fields from fromJson are read; nothing else in the reply is used
                // here.
                deviceResult = new ApiResponse();
                deviceResult.fromJson(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return deviceResult;
    }

}
