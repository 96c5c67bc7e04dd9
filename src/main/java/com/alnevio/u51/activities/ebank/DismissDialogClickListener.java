/*
 * Dismisses the dialog given at construction if it is non-null and showing; the click changes
 * nothing in the fragment.
 */
package com.alnevio.u51.activities.ebank;

import android.view.View;

import com.alnevio.u51.widget.ButtonDialog;

final class DismissDialogClickListener implements View.OnClickListener {
    final ButtonDialog dialog;
    final UserBankImportFragment fragment;

    DismissDialogClickListener(UserBankImportFragment fragment, ButtonDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
