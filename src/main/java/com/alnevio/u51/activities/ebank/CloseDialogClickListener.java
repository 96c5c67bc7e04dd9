/*
 * Dismisses the ButtonDialog given at construction, but only when it is non-null and currently
 * showing, so a second click does nothing.
 */
package com.alnevio.u51.activities.ebank;

import android.view.View;

import com.alnevio.u51.widget.ButtonDialog;

final class CloseDialogClickListener implements View.OnClickListener {
    final ButtonDialog dialog;
    final UserBankImportFragment activity;

    CloseDialogClickListener(UserBankImportFragment activity, ButtonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
