/*
 * Click handler for a button of a MainActivity ButtonDialog; onClick only dismisses that dialog
 * and takes no further action.
 */
package com.alnevio.u51.activities.main;

import android.view.View;

import com.alnevio.u51.widget.ButtonDialog;

final class DismissDialogClickListener implements View.OnClickListener {

    final MainActivity activity;

    final ButtonDialog dialog;
    
    DismissDialogClickListener(MainActivity mainActivity, ButtonDialog buttonDialog) {
        this.activity = mainActivity;
        this.dialog = buttonDialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }

}
