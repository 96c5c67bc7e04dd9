package com.alnevio.u51.activities.main;

import android.os.Bundle;
import android.os.Handler;

import com.alnevio.u51.core.StringBundleListener;

/**
 * Watches import status and reloads home data after a successful result.
 */
final class ImportStateListener implements StringBundleListener {
    final OverviewFragment fragment;
    private Handler uiHandler;

    ImportStateListener(OverviewFragment overviewfragment) {
        this.fragment = overviewfragment;
        // Handler() binds to the looper of the constructing thread, so the reload runs on the
        // thread that created this listener.
        this.uiHandler = new Handler();
    }

    @Override
    public final void onStringEvent(int i, String s, Bundle bundle) {
        if (bundle != null) {
            int j = bundle.getInt("is_success");
            String s1 = OverviewFragment.logTag;
            String s2 = (new StringBuilder("import state update.")).append(j).toString();
            // The reload fires on is_success 1 whatever the event code. The code checks after this
            // change nothing.
            if (j == 1) {
                uiHandler.post(new ImportStateRunnable(this));
            }
        }
        if (i == 0) {
            return;
        }
        if (i == 1) {
            return;
        }
        if (i == 2) {
            return;
        }
        if (i == 3) {
            String s3 = OverviewFragment.logTag;
        } else {
            return;
        }
    }
}
