/*
 * Closes the given button dialog when its button is clicked; the stored fragment reference plays
 * no part in the click.
 */
package com.alnevio.u51.activities.ebank;

import android.view.View;

import com.alnevio.u51.widget.ButtonDialog;

final class BankImportDialogDismissListener implements View.OnClickListener {
	
	final ButtonDialog alertDialog;
	final UserBankImportFragment fragment;
	
	BankImportDialogDismissListener(UserBankImportFragment fragment1, ButtonDialog buttondialog) {
		super();
        fragment = fragment1;
		alertDialog = buttondialog;
	}

	public final void onClick(View v) {
		alertDialog.dismiss();
	}
}
