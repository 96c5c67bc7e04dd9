/*
 * Reacts to every back stack change of the main activity. It tells the activity's handler the new
 * depth, then logs a page-view event for the top fragment, or reports the current tab when the
 * stack is empty.
 */
package com.alnevio.u51.activities.main;

import android.os.Message;
import android.support.v4.app.FragmentManager.BackStackEntry;
import android.support.v4.app.FragmentManager.OnBackStackChangedListener;

import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.log.LogManager;
import com.alnevio.u51.util.StringFormatUtil;

final class BackStackChangeListener implements OnBackStackChangedListener {

    final MainFragmentActivity activity;

    BackStackChangeListener(MainFragmentActivity mainFragmentActivity) {
        this.activity = mainFragmentActivity;
    }

    @Override
    public final void onBackStackChanged() {
        int backStackCount = this.activity
                .getSupportFragmentManager()
                .getBackStackEntryCount();
        // Pending 104 messages are dropped first, so quick successive changes leave one message
        // carrying the latest count in arg1.
        this.activity.handler.removeMessages(104);
        Message msg = this.activity.handler
                .obtainMessage(104);
        msg.arg1 = backStackCount;
        this.activity.handler.sendMessage(msg);

        if (backStackCount > 0) {
            BackStackEntry entry = this.activity
                    .getSupportFragmentManager()
                    .getBackStackEntryAt(backStackCount - 1);
            // Only entries whose name starts with "P" are logged, under action "A0001"; an entry
            // named "fp_main" or "refresh_all_account" is skipped. The user id is null when no
            // profile is loaded.
            if (entry != null
                    && !StringFormatUtil
                            .isBlank(entry.getName())&&entry.getName().startsWith("P")) {
                AppDataHolder dataHolder = AppDataHolder
                        .getInstance();
                UserInfo user = dataHolder
                        .getProfile();
                String userId = user != null ? user
                        .getUserId() : null;
                String dcode = dataHolder
                        .getKeyword();
                LogManager
                        .getInstance()
                        .logEvent(userId, dcode,
                                entry.getName(), "A0001");
            }
        } else {
            MainFragmentActivity.reportTabView(this.activity.currentTab);
        }
    }

}
