/*
 * Left-button handler of the delete confirmation dialog: it only dismisses the dialog when it is
 * showing and leaves the account untouched.
 */
package com.alnevio.u51.activities.ebank.adapters;

import android.view.View;

import com.alnevio.u51.widget.ButtonDialog;

final class CancelDialogListener implements View.OnClickListener {

	CancelDialogListener(DeleteClickListener l, ButtonDialog d) {
		this.outer = l;
		this.dialog = d;
	}

	final DeleteClickListener outer;
	final ButtonDialog dialog;

	@Override
	public void onClick(View v) {
		if (this.dialog != null && this.dialog.isShowing()) {
			this.dialog.dismiss();
		}
	}
}
