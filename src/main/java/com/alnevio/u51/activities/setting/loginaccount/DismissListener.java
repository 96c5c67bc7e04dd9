/*
 * Right-button handler for the guest logoff dialog shown when data exists. It closes the dialog
 * and leaves the session as it is, so logout happens only through the left button.
 */
package com.alnevio.u51.activities.setting.loginaccount;

import android.view.View;

import com.alnevio.u51.widget.ButtonDialog;

final class DismissListener implements View.OnClickListener {
    final MyPersonalCenterFragment fragment;
    final ButtonDialog dialog;

    DismissListener(MyPersonalCenterFragment mypersonalcenterfragment, ButtonDialog buttondialog) {
        super();
        fragment = mypersonalcenterfragment;
        dialog = buttondialog;
    }

        @Override
	public final void onClick(View v) {
        dialog.dismiss();
	}
}
