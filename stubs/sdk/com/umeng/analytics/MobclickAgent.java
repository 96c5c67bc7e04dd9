// Stand-in for the Umeng analytics SDK (no registry serves it, and no analytics service runs here):
// page, session and event calls are accepted and dropped; online config comes from the settings
// "umeng.<key>" (system properties), "" when unset, as the SDK gives for an unknown key.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    public static void openActivityDurationTrack(boolean track) {
    }

    public static void updateOnlineConfig(Context context) {
    }

    public static String getConfigParams(Context context, String key) {
        return System.getProperty("umeng." + key, "");
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> values) {
    }
}
