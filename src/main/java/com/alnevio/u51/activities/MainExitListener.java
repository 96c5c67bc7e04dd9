/*
 * Registered by U51Activity on the shared event dispatcher: on event 5 it first clears the
 * AppDataHolder loaded flag, then finishes that activity; all other event ids are ignored.
 */
package com.alnevio.u51.activities;

import android.os.Bundle;

import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.BundleListener;

/**
 * Finishes the activity when event 5 is dispatched.
 */
final class MainExitListener implements BundleListener {

    final U51Activity activity;

    MainExitListener(U51Activity activity) {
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
