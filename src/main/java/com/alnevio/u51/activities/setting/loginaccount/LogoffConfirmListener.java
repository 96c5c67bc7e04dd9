/*
 * Left-button handler of the has-data guest logoff dialog. It closes this warning first and then
 * opens showConfirmLogoff, so a guest with data confirms twice.
 */
package com.alnevio.u51.activities.setting.loginaccount;

import android.view.View;

import com.alnevio.u51.widget.ButtonDialog;

final class LogoffConfirmListener implements View.OnClickListener {
    final MyPersonalCenterFragment fragment;
    final ButtonDialog dialog;

    LogoffConfirmListener(MyPersonalCenterFragment mypersonalcenterfragment, ButtonDialog buttondialog) {
        super();
        fragment = mypersonalcenterfragment;
        dialog = buttondialog;
    }

        @Override
	public final void onClick(View v) {
        dialog.dismiss();
        fragment.showConfirmLogoff();
	}
}
