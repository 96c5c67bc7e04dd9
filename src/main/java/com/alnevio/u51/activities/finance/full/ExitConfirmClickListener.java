/*
 * Handles the OK button of the exit dialog that ExitDialogClickListener builds. It closes the
 * dialog, saves the current step's input, then calls popFragment to leave the input screen.
 */
package com.alnevio.u51.activities.finance.full;

import android.view.View;

final class ExitConfirmClickListener implements View.OnClickListener {
    final ExitDialogClickListener parent;

    ExitConfirmClickListener(ExitDialogClickListener exitDialogClickListener) {
        this.parent = exitDialogClickListener;
    }

    public final void onClick(View v) {
        parent.fragment.stepCallback.dismiss();
        parent.fragment.saveCurrentStep();
        parent.fragment.popFragment();
    }
}
