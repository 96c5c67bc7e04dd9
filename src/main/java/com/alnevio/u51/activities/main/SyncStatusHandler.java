/*
 * Turns sync status events into state bar messages for the main activity until its tabs are
 * initialized. Each handled event removes the pending state-bar hide, message 100, and schedules
 * it again, so the bar stays up while events keep arriving; an "is_finish" of 1 in the bundle
 * posts the sync-finished message.
 */
package com.alnevio.u51.activities.main;

import android.os.Bundle;

import com.alnevio.u51.core.StringBundleListener;

final class SyncStatusHandler implements StringBundleListener {
    final MainFragmentActivity activity;

    SyncStatusHandler(MainFragmentActivity mainfragmentactivity) {
        this.activity = mainfragmentactivity;
    }

    @Override
    public final void onStringEvent(int i, String s, Bundle bundle) {
        // Once MainActivityEventHandler sets tabInitialized for event 40 with flag 1, every status
        // event is ignored.
        if (activity.tabInitialized) {
            return;
        }
        if (i == 0) {
            activity.handler.removeMessages(MainActivityHandler.MESSAGE_CHECK_HOME_STATE);
            // Code 0 sets pendingTabSwitch, which blocks the messages of codes 1 and 2 until a
            // code 0 event with "is_finish" of 1 clears it.
            activity.pendingTabSwitch = true;
            String s1 = (new StringBuilder()).append(s).toString();
            if (s != null) {
                MainFragmentActivity.sendStateMessage(activity, s);
            }
            if (bundle != null) {
                int j1 = bundle.getInt("is_finish");
                if (j1 == 1) {
                    activity.pendingTabSwitch = false;
                    activity.handler.sendEmptyMessage(MainActivityHandler.MESSAGE_SYNC_FINISHED);
                }
            }
            // After code 0 the hide is pushed back to 30 seconds.
            activity.handler.sendEmptyMessageDelayed(MainActivityHandler.MESSAGE_CHECK_HOME_STATE, 30000L);
        } else if (i == 1) {
            activity.handler.removeMessages(MainActivityHandler.MESSAGE_CHECK_HOME_STATE);
            if (!activity.pendingTabSwitch) {
                MainFragmentActivity.sendStateMessage(activity, s);
                // Code 1 hides the bar 5 seconds after its message.
                activity.handler.sendEmptyMessageDelayed(MainActivityHandler.MESSAGE_CHECK_HOME_STATE, 5000L);
            }
        } else if (i == 2) {
            activity.handler.removeMessages(MainActivityHandler.MESSAGE_CHECK_HOME_STATE);
            if (!activity.pendingTabSwitch) {
                if (s != null) {
                    MainFragmentActivity.sendStateMessage(activity, s);
                }
                if (bundle != null) {
                    int j = bundle.getInt("is_finish");
                    int k = bundle.getInt("is_success");
                    int l = bundle.getInt("is_leftshort");
                    if (j == 1) {
                        activity.handler.sendEmptyMessage(MainActivityHandler.MESSAGE_SYNC_FINISHED);
                    }
                    // An "is_leftshort" of 1 hides after 2 seconds, otherwise after 10; the
                    // 30-second hide posted below stays queued as well, so the earlier one hides
                    // the bar first. Without a bundle only the 30-second hide is posted.
                    if (l == 1) {
                        activity.handler.sendEmptyMessageDelayed(MainActivityHandler.MESSAGE_CHECK_HOME_STATE, 2000L);
                    } else {
                        activity.handler.sendEmptyMessageDelayed(MainActivityHandler.MESSAGE_CHECK_HOME_STATE, 10000L);
                    }
                }
                activity.handler.sendEmptyMessageDelayed(MainActivityHandler.MESSAGE_CHECK_HOME_STATE, 30000L);
            }
        }
    }
}
