/*
 * Closes the dialog it was built with when the dialog's cancel row is tapped.
 */
package com.alnevio.u51.util;

import android.app.Dialog;
import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	final Dialog dialog;
	
	CancelClickListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
