/*
 * Stateless static helpers: a platform code from the SDK level, user-facing text for HTTP status
 * codes, the Wi-Fi MAC address, null-tolerant string and JSON reads, and list sorting. The sort
 * helpers reorder a list in place and return that same list.
 */
package com.jaldatec.housingfund.store;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.jaldatec.housingfund.account.AppState;
import com.jaldatec.housingfund.account.DescendingKeyComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {

    private static final String TAG = (CommonUtils.class).getSimpleName();

    /**
     * 获取OS版本号,返回 "and" 加上 SDK 版本号,例如 and14
     */
    public static String getPlatformCode() {
        int osversion = Build.VERSION.SDK_INT;
        String logTag = AppState.tag;
        String message = "osversion = " + osversion;
        return "and" + osversion;
    }

    /**
     *
     * 函数名称 : getNetworkErrorMessage 功能描述 : HTTP返回状态码的含义 参数 : @param code
     * 参数 : @return
     */
    public static String getNetworkErrorMessage(int code) {
        String localHttpStatus = "";

        // A 404 falls in 400–499 and gets the retry-later network message, a 503 gets the
        // server-maintenance message, 0 gets the check-your-connection message, and any other
        // code, such as 302 or -1, gets the server-busy message.
        if (code >= 400 && code <= 499) {
            localHttpStatus = "网络异常，请稍后重试";
        } else if (code >= 500 && code <= 599) {
            localHttpStatus = "服务器维护中,请稍后再试";
        } else if (code == 0) {
            localHttpStatus = "请确定您的设备已经联网";
        } else {
            localHttpStatus = "服务器繁忙，请稍后再试";
        }

        return localHttpStatus;
    }

    public static String getMacAddress2(Context context) {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wi = wm.getConnectionInfo();
        return wi.getMacAddress();

    }

    public static String nullToEmpty(String str) {
        if (str == null) {
            return "";
        }
        return str;
    }

    public static String optString(JSONObject json, String name) throws JSONException {
        // Gives null both for a missing key and for a JSON null value; otherwise getString
        // converts the value and may throw JSONException.
        return json.has(name) && !json.isNull(name) ? json.getString(name) : null;
    }

    public static List sortedMapValues(HashMap map) {
        List list = new ArrayList();
        for (Object key : map.keySet()) {
            // Values are fetched by each key's toString(), so the map's keys are expected to be
            // strings.
            list.add(map.get(key.toString()));
        }
        if (!list.isEmpty()) {
            Collections.sort(list, new DescendingKeyComparator());
        }
        return list;
    }

    public static List sortList(List list) {
        // Null and empty lists come back unchanged.
        if (list != null && !list.isEmpty()) {
            Collections.sort(list, new DescendingKeyComparator());
        }
        return list;
    }

    public static List sortListDescending(List list) {
        if (list != null && !list.isEmpty()) {
            Collections.sort(list, new DescendingIntComparator());
        }
        return list;
    }

}
