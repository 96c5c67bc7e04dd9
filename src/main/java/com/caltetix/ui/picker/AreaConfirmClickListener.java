/*
 * Confirm-button handler that dismisses the owning area dialog only when its selection was
 * accepted and delivered.
 */
package com.caltetix.ui.picker;

import android.view.View;

final class AreaConfirmClickListener implements View.OnClickListener {
	final AreaPickerDialog owner;

	AreaConfirmClickListener(AreaPickerDialog dialog) {
		owner = dialog;
	}

	@Override
	public final void onClick(View view) {
		if (owner.confirmSelection())
			owner.dialog.dismiss();
	}
}
