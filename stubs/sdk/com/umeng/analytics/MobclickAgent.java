// Stand-in for the Umeng analytics SDK (no registry serves it): keeps the events and page times in
// memory instead of sending them, and answers online config from system properties "umeng.<key>".
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    /** Each recorded call as "kind:name", oldest first. */
    public static final List<String> events = new ArrayList<String>();

    private static synchronized void record(String entry) {
        events.add(entry);
    }

    public static void openActivityDurationTrack(boolean track) {
    }

    public static void updateOnlineConfig(Context context) {
    }

    /** An online parameter, or "" when none is set, as the SDK gives for an unknown key. */
    public static String getConfigParams(Context context, String key) {
        return System.getProperty("umeng." + key, "");
    }

    public static void onResume(Context context) {
        record("resume:" + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        record("pause:" + context.getClass().getSimpleName());
    }

    public static void onPageStart(String page) {
        record("pageStart:" + page);
    }

    public static void onPageEnd(String page) {
        record("pageEnd:" + page);
    }

    public static void onEvent(Context context, String eventId) {
        record("event:" + eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> values) {
        record("event:" + eventId + values);
    }
}
