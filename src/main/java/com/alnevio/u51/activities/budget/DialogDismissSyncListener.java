/*
 * Button handler that dismisses the dialog and then starts InitBudgetTask for the fragment with
 * the current user's id and token. When getCurrentUser returns null, the dialog still closes but
 * no task runs.
 */
package com.alnevio.u51.activities.budget;

import android.view.View;

import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.widget.ButtonDialog;

final class DialogDismissSyncListener implements View.OnClickListener {

    final BudgetMainFragment fragment;
    final ButtonDialog dialog;

    DialogDismissSyncListener(BudgetMainFragment fragment, ButtonDialog dialog) {
        super();
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        UserInfo info = BudgetMainFragment.getCurrentUser();
        if (info != null) {
            new InitBudgetTask(fragment).execute(info.getUserId(), info.getToken());
        }
    }

}
