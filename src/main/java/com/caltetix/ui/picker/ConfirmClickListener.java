/*
 * Handles the confirm button of a NumberPickerDialog by reading both wheels and sending the pair
 * to every registered OnPickedListener in the order added, then closing the dialog.
 */
package com.caltetix.ui.picker;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener{

	final NumberPickerDialog owner;

	ConfirmClickListener(NumberPickerDialog owner){
		this.owner = owner;
	}

	@Override
	public final void onClick(View v){
		// NumberPickerDialog.show places primary value v at wheel index v-1, so adding 1 restores
		// the value; the secondary wheel's index is used as its value unchanged.
		int primary = this.owner.primaryWheel.getCurrentItem() + 1;
		int secondary = this.owner.secondaryWheel.getCurrentItem();
		for(OnPickedListener listener : this.owner.listeners){
			listener.onPicked(primary, secondary);
		}
		this.owner.dialog.dismiss();
	}
}
