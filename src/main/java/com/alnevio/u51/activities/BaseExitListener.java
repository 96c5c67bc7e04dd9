/*
 * Listens for events for a BaseFragmentActivity: on event 5 it first clears the loaded flag in
 * AppDataHolder, then finishes the activity; every other event id is ignored.
 */
package com.alnevio.u51.activities;

import android.os.Bundle;

import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.BundleListener;

/**
 * Finishes the activity when event 5 is dispatched.
 */
final class BaseExitListener implements BundleListener {

    final BaseFragmentActivity activity;

    BaseExitListener(BaseFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onEvent(int eventId, Bundle args, Object data) {
        switch (eventId) {
            case 5:
                AppDataHolder.getInstance().setLoaded(false);
                activity.finish();
                break;
            default:
                break;
        }
    }
}
