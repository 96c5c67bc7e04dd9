/*
 * Left-button handler of the no-data guest logoff dialog. It closes the dialog and immediately
 * runs a LogoutTask that reports to the fragment's logoutListener, with no second confirmation.
 */
package com.alnevio.u51.activities.setting.loginaccount;

import android.view.View;

import com.alnevio.u51.widget.ButtonDialog;

final class LogoffNoDataListener implements View.OnClickListener {
    final MyPersonalCenterFragment fragment;
    final ButtonDialog dialog;

    LogoffNoDataListener(MyPersonalCenterFragment mypersonalcenterfragment, ButtonDialog buttondialog) {
        super();
        fragment = mypersonalcenterfragment;
        dialog = buttondialog;
    }

        @Override
	public final void onClick(View v) {
		dialog.dismiss();
		LogoutTask task = new LogoutTask(fragment.getActivity());
		task.setLogoutListener(fragment.logoutListener);
		task.execute(new Void[] { null });
	}
}
