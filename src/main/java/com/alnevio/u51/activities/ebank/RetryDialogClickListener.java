/*
 * Button handler for a retry dialog; it acts only while the dialog is showing. With restart false
 * it repeats the import, through resubmitImport when importStep is 0 and through
 * startSessionImport otherwise. With restart true it only dismisses the dialog.
 */
package com.alnevio.u51.activities.ebank;

import android.view.View;

import com.alnevio.u51.widget.ButtonDialog;

final class RetryDialogClickListener implements View.OnClickListener {
    final ButtonDialog dialog;
    final boolean restart;
    final UserBankImportFragment fragment;

    RetryDialogClickListener(UserBankImportFragment fragment,
                             ButtonDialog dialog,
                             boolean restart) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.restart = restart;
    }

    @Override
    public final void onClick(View v) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            if (!restart) {
                if (fragment.importStep == 0) {
                    UserBankImportFragment.resubmitImport(fragment);
                } else {
                    UserBankImportFragment.startSessionImport(fragment);
                }
            }
        }
    }
}
