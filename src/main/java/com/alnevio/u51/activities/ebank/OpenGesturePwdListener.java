/*
 * Closes the given dialog and, if the fragment is still attached, opens GesturePwdActivity with
 * func_type 0.
 */
package com.alnevio.u51.activities.ebank;

import android.content.Intent;
import android.view.View;

import com.alnevio.u51.activities.setting.GesturePwdActivity;
import com.alnevio.u51.widget.ButtonDialog;

final class OpenGesturePwdListener implements View.OnClickListener {
	
	final UserBankImportFragment fragment;
	final ButtonDialog alertDialog;
	
	OpenGesturePwdListener(UserBankImportFragment fragment1, ButtonDialog buttondialog) {
		super();
        fragment = fragment1;
		alertDialog = buttondialog;
	}

	/**
	 * The dialog is dismissed first, so it closes even when the fragment has detached and no
	 * activity is started.
	 */
	public final void onClick(View v) {
		alertDialog.dismiss();
		Intent intent = null;
		if(fragment.getActivity() != null) {
			intent = new Intent();
			intent.setClass(fragment.getActivity(), GesturePwdActivity.class);
			intent.putExtra("func_type", 0);
			fragment.startActivity(intent);
		}
	}
}
