/*
 * Listens for import state events. When a bundle reports "is_success" equal to 1, it posts a
 * runnable that reloads the overview's home data; the event code itself leads to no action for any
 * value.
 */
package com.alnevio.u51.activities.main;

import android.os.Bundle;
import android.os.Handler;

import com.alnevio.u51.core.StringBundleListener;

final class ImportStateListener implements StringBundleListener {
    final OverviewFragment fragment;
    private Handler uiHandler;

    ImportStateListener(OverviewFragment fragment) {
        this.fragment = fragment;
        // The handler binds to the looper of the thread that builds the listener, so the reload
        // runs on that thread rather than on the thread delivering the event.
        this.uiHandler = new Handler();
    }

    @Override
    public final void onStringEvent(int what, String message, Bundle bundle) {
        if (bundle != null) {
            int isSuccess = bundle.getInt("is_success");
            String tag = OverviewFragment.logTag;
            String stateText = (new StringBuilder("import state update.")).append(isSuccess).toString();
            if (isSuccess == 1) {
                uiHandler.post(new ImportStateRunnable(this));
            }
        }
        if (what == 0) {
            return;
        }
        if (what == 1) {
            return;
        }
        if (what == 2) {
            return;
        }
        if (what == 3) {
            String tag = OverviewFragment.logTag;
        } else {
            return;
        }
    }
}
