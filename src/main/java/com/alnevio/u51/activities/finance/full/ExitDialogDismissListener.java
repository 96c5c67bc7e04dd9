/*
 * Handles the cancel button of the exit dialog: it dismisses the dialog in stepCallback and leaves
 * the input screen unchanged.
 */
package com.alnevio.u51.activities.finance.full;

import android.view.View;

final class ExitDialogDismissListener implements View.OnClickListener {
    final ExitDialogClickListener parent;

    ExitDialogDismissListener(ExitDialogClickListener exitDialogClickListener) {
        this.parent = exitDialogClickListener;
    }

    public final void onClick(View v) {
        parent.fragment.stepCallback.dismiss();
    }
}
