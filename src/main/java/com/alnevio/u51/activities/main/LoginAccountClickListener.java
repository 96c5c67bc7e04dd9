/*
 * Click handler for a MainActivity ButtonDialog button that closes the dialog and starts a
 * LogoutTask for the activity.
 */
package com.alnevio.u51.activities.main;

import android.view.View;

import com.alnevio.u51.activities.setting.loginaccount.LogoutTask;
import com.alnevio.u51.widget.ButtonDialog;

final class LoginAccountClickListener implements View.OnClickListener {

    final MainActivity activity;

    final ButtonDialog dialog;
    
    LoginAccountClickListener(MainActivity mainActivity, ButtonDialog buttonDialog) {
        this.activity = mainActivity;
        this.dialog = buttonDialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        LogoutTask task = new LogoutTask(
                this.activity);
        // Started with no logout listener set, unlike the clear-account flow, which passes
        // loginAccountListener.
        task.execute();
    }

}
