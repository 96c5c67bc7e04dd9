package com.caltetix.ui.picker;

import android.view.View;

/**
 * Dismisses the owner's dialog only when CalendarPickerDialog.isBusy reports true.
 */
final class DismissClickListener implements View.OnClickListener {
	final CalendarPickerDialog owner;

	DismissClickListener(CalendarPickerDialog calendarPickerDialog) {
		owner = calendarPickerDialog;
	}

	@Override
	public final void onClick(View view) {
		if (!CalendarPickerDialog.isBusy(owner))
			return;
		owner.dialog.dismiss();
	}
}
