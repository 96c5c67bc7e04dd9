/*
 * Handles the confirm button of a DateRangePickerDialog. It reports the chosen month count, start
 * date and applied step to every OnDateSelectedListener and then closes the dialog. While the
 * month wheel is still moving, the click is ignored and the dialog stays open.
 */
package com.caltetix.ui.picker;

import android.view.View;

import java.util.Calendar;

final class ConfirmDateClickListener implements View.OnClickListener{

	final DateRangePickerDialog owner;

	ConfirmDateClickListener(DateRangePickerDialog owner){
		this.owner = owner;
	}

	@Override
	public final void onClick(View v){
		boolean dismiss = true;
		
		// WheelChangeListener raises this flag while it is about to rebuild dateList, so reading
		// the list now could pair a stale date with the new month value.
		if (this.owner.scrolling) {
			dismiss = false;
		} else {
			// show2 sets the month wheel index to value minus stepSize, so adding stepSize gives
			// the value back; e.g. stepSize 3 and index 2 give 5.
			int offset = this.owner.monthWheel.getCurrentItem() + this.owner.stepSize;
			Calendar selected = (Calendar)this.owner.dateList.get(this.owner.dateWheel.getCurrentItem());
			for(OnDateSelectedListener listener : this.owner.listeners){
				listener.onDateSelected(offset, selected, this.owner.monthStep);
			}
		}
		
		if (dismiss) {
			this.owner.dialog.dismiss();
		}
	}
}
