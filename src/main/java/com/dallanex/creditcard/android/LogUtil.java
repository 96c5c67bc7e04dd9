package com.dallanex.creditcard.android;

import android.util.Log;

public final class LogUtil {

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
