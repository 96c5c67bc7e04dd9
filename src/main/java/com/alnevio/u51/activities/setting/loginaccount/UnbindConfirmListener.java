/*
 * OK handler for the dialog that BindAccountTask shows when the current account is no longer
 * bound. It closes the dialog and runs a LogoutTask on the task's fragment activity, with no
 * logout listener attached.
 */
package com.alnevio.u51.activities.setting.loginaccount;

import android.view.View;

import com.alnevio.u51.widget.ButtonDialog;

final class UnbindConfirmListener implements View.OnClickListener {

    final BindAccountTask task;
    final ButtonDialog dialog;

    UnbindConfirmListener(BindAccountTask bindaccounttask, ButtonDialog buttondialog) {
        super();
        task = bindaccounttask;
        dialog = buttondialog;
    }

        @Override
	public final void onClick(View v) {
        dialog.dismiss();
        LogoutTask task1 = new LogoutTask(task.fragment.getActivity());
        task1.execute(new Void[] {
            null
        }); 
	}
}
