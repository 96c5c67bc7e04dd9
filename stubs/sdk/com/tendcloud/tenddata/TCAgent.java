// Stand-in for the TalkingData analytics SDK (no registry serves it): counts nothing remotely,
// keeps events in memory and gives a device id kept in the app's preferences.
package com.tendcloud.tenddata;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TCAgent {

    public static final List<String> events = new ArrayList<String>();

    public static synchronized String getDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("tcagent", 0);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).commit();
        }
        return id;
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static synchronized void onEvent(Context context, String eventId) {
        events.add(eventId);
    }
}
