// Stand-in for the Umeng update SDK (no registry serves it): there is no update server here, so a
// check always reports status 1, "no update", to the listener on the main thread.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

    static UmengUpdateListener listener;

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    /** Posted, so a listener set right after this call still gets the answer. */
    public static void update(Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onUpdateReturned(1, null);
                }
            }
        });
    }
}
