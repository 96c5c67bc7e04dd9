/*
 * Reads reminder settings from the alarm_time_setting preference file; when unset, the lead time
 * is 4 days, the time of day is null and the switch is on.
 */
package com.alnevio.u51.data.prefs;

import android.content.Context;

/**
 * Alarm相关的Preferences操作
 *
 */
public final class AlarmPrefs {

    public static int getNotifyBeforeDays(Context context) {
        return PrefsHelper.getInt2(context, "alarm_time_setting", "notify_before_days", 4);
    }

    public static String getNotifyDayTime(Context context) {
        return PrefsHelper.getString2(context, "alarm_time_setting", "notify_day_time", null);
    }

    public static boolean isNotifySwitchOn(Context context) {
        return PrefsHelper.getBoolean2(context, "alarm_time_setting", "notify_switcher", true);
    }
}
