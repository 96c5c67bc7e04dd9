/*
 * Closes its dialog when the cancel row of the multi-number call dialog is tapped.
 */
package com.alnevio.u51.util;

import android.app.Dialog;
import android.view.View;

final class MultiCancelClickListener implements View.OnClickListener {
	final Dialog dialog;
	
	MultiCancelClickListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
