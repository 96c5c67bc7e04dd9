/*
 * Dismisses the dialog and then pops the UserBankImportFragment. There is no null or isShowing
 * check here, so dialog must be non-null.
 */
package com.alnevio.u51.activities.ebank;

import android.view.View;

import com.alnevio.u51.widget.ButtonDialog;

final class DialogRetryClickListener implements View.OnClickListener {
    final ButtonDialog dialog;
    final UserBankImportFragment fragment;

    DialogRetryClickListener(UserBankImportFragment fragment, ButtonDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        fragment.popFragment();
    }
}
