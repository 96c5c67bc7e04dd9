/*
 * Starts the batch delete when OK is pressed in check mode, passing the user id, token and
 * comma-separated checked ids to BatchDeleteTask.
 */
package com.alnevio.u51.activities.remind;

import android.view.View;

import com.alnevio.u51.activities.remind.adapter.RemindAdapter;
import com.alnevio.u51.data.model.account.UserInfo;

/**
 * 确定按钮监听
 */
final class OkClickListener implements View.OnClickListener {

    final RemindFragment fragment;

    OkClickListener(RemindFragment remindFragment) {
        this.fragment = remindFragment;
    }

    @Override
    public final void onClick(View v) {
        if (fragment.adapter != null) {
            int mode = fragment.adapter.getMode();
            if (mode == RemindAdapter.CHECK_MODE) {
                String ids = fragment.adapter.getCheckedIds();
                if (ids != null) {
                    UserInfo user = RemindFragment.getCurrentUser();
                    // Without a current user the click does nothing.
                    if (user != null) {
                        // Disabled so a second press cannot start another delete; BatchDeleteTask
                        // hides the button when done and enterCheckMode enables it again.
                        fragment.okButton.setEnabled(false);
                        new BatchDeleteTask(fragment).execute(new String[]{user.getUserId(), user.getToken(), ids});
                    }
                }
            }
        }
    }
}
