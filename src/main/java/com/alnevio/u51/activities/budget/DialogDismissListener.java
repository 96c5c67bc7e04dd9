/*
 * Button handler that closes the given ButtonDialog and does nothing else, unlike
 * DialogDismissSyncListener, which also starts InitBudgetTask.
 */
package com.alnevio.u51.activities.budget;

import android.view.View;

import com.alnevio.u51.widget.ButtonDialog;

final class DialogDismissListener implements View.OnClickListener {

    final BudgetMainFragment fragment;
    final ButtonDialog dialog;

    DialogDismissListener(BudgetMainFragment fragment, ButtonDialog dialog) {
        super();
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }

}
