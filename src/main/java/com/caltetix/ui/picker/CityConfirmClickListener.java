/*
 * Confirm-button handler that dismisses the province-and-city dialog only when confirmSelection
 * accepted the choice and delivered it.
 */
package com.caltetix.ui.picker;

import android.view.View;

final class CityConfirmClickListener implements View.OnClickListener {
	final ProvinceCityPickerDialog owner;

	CityConfirmClickListener(ProvinceCityPickerDialog dialog) {
		owner = dialog;
	}

	@Override
	public final void onClick(View view) {
		if (owner.confirmSelection())
			owner.dialog.dismiss();
	}
}
