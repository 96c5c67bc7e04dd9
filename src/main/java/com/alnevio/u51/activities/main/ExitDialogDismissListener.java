/*
 * Click handler for a button of a MainFragmentActivity ButtonDialog; onClick closes the dialog and
 * leaves the activity and its state unchanged.
 */
package com.alnevio.u51.activities.main;

import android.view.View;

import com.alnevio.u51.widget.ButtonDialog;

final class ExitDialogDismissListener implements View.OnClickListener {
    
    final MainFragmentActivity activity;
    
    final ButtonDialog dialog;

    ExitDialogDismissListener(MainFragmentActivity mainFragmentActivity, ButtonDialog buttonDialog) {
        this.activity = mainFragmentActivity;
        this.dialog = buttonDialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }

}
