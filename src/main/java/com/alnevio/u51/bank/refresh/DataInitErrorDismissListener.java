/*
 * Closes the ButtonDialog that DataInitTask shows when the first-page load fails; a click only
 * dismisses that dialog.
 */
package com.alnevio.u51.bank.refresh;

import android.view.View;

import com.alnevio.u51.widget.ButtonDialog;

final class DataInitErrorDismissListener implements View.OnClickListener {
    final DataInitTask task;
    final ButtonDialog dialog;

    DataInitErrorDismissListener(DataInitTask dataInitTask, ButtonDialog buttonDialog) {
        this.task = dataInitTask;
        this.dialog = buttonDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
