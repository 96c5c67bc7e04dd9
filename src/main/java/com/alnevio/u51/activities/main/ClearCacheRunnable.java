/*
 * Clears the stored push data by saving an empty string through AccountPrefs, using the activity's
 * application context.
 */
package com.alnevio.u51.activities.main;

import com.alnevio.u51.data.prefs.AccountPrefs;

final class ClearCacheRunnable implements Runnable {
    final MainActivity activity;

    ClearCacheRunnable(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public final void run() {
        AccountPrefs.savePushData(activity.getApplicationContext(), "");
    }
}
