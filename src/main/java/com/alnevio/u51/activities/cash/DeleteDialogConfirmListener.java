/*
 * Confirm button of the delete dialog. It closes the dialog and, if a user is signed in, starts a
 * SheetDeleteTask for the parent listener's fragment with that user's id and token.
 */
package com.alnevio.u51.activities.cash;

import android.view.View;

import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.widget.ButtonDialog;

final class DeleteDialogConfirmListener implements View.OnClickListener {
    final ButtonDialog dialog;
    final SheetDeleteClickListener parentListener;

    DeleteDialogConfirmListener(SheetDeleteClickListener sheetDeleteClickListener, ButtonDialog buttonDialog) {
        parentListener = sheetDeleteClickListener;
        dialog = buttonDialog;
    }

    @Override
    public final void onClick(View arg0) {
        // The dialog closes before the user check, so it closes even when nothing is deleted.
        dialog.dismiss();
        UserInfo profile = EditCashSheetFragment.getCurrentUser();
        if (profile == null) {
            return;
        }
        // The task receives the application context, which it uses for the local database delete.
        new SheetDeleteTask(parentListener.fragment, parentListener.fragment.getActivity()
                .getApplicationContext(), profile.getUserId(), profile.getToken()).execute(new Void[0]);
    }
}
