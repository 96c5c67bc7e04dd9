// Stand-in for the Umeng SDK's log helper (no registry serves it): passes to android.util.Log.
package com.umeng.common;

public class Log {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
