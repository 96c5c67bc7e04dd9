package com.caltetix.ui.picker;

import android.view.View;

/**
 * Hands the choice to the listeners and dismisses the dialog, unless a wheel is still moving.
 */
final class DismissClickListener implements View.OnClickListener {
	final CalendarPickerDialog owner;

	DismissClickListener(CalendarPickerDialog calendarPickerDialog) {
		owner = calendarPickerDialog;
	}

	@Override
	public final void onClick(View view) {
		if (!owner.confirmSelection())
			return;
		owner.dialog.dismiss();
	}
}
