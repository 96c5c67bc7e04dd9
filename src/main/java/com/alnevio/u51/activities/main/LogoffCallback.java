/*
 * Shows a progress dialog over the main activity when logout starts and dismisses it when logout
 * ends.
 */
package com.alnevio.u51.activities.main;

import android.app.Dialog;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.setting.loginaccount.LogoutListener;
import com.alnevio.u51.util.UiUtils;

final class LogoffCallback implements LogoutListener {

    final MainFragmentActivity activity;
    private Dialog progressDialog;

    LogoffCallback(MainFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLogoutStart() {
        progressDialog = UiUtils.showProgress(activity, 0, R.string.doing_logoff);
    }

    @Override
    public final void onLogoutEnd() {
        // Any exception from dismiss() is printed and swallowed so the end callback never throws;
        // if start never ran the dialog is null and nothing happens.
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
