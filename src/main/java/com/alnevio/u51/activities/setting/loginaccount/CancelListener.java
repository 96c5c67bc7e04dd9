/*
 * Right-button handler for the no-data guest logoff dialog. Choosing it only closes that dialog,
 * so no logout is started.
 */
package com.alnevio.u51.activities.setting.loginaccount;

import android.view.View;

import com.alnevio.u51.widget.ButtonDialog;

final class CancelListener implements View.OnClickListener {
    final MyPersonalCenterFragment fragment;
    final ButtonDialog dialog;

    CancelListener(MyPersonalCenterFragment mypersonalcenterfragment, ButtonDialog buttondialog) {
        super();
        fragment = mypersonalcenterfragment;
        dialog = buttondialog;
    }

        @Override
	public final void onClick(View v) {
        dialog.dismiss();
	}
}
