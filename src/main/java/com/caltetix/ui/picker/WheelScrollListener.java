/*
 * Tracks wheel movement for CalendarPickerDialog: sets its busy flag while a wheel scrolls, clears
 * it when a change event reports equal values, and on a real year or month change refreshes the
 * dependent month or day wheel.
 */
package com.caltetix.ui.picker;

import com.caltetix.ui.view.wheel.OnWheelChangedListener;
import com.caltetix.ui.view.wheel.WheelView;

final class WheelScrollListener implements OnWheelChangedListener {
	final CalendarPickerDialog owner;

	WheelScrollListener(CalendarPickerDialog calendarPickerDialog) {
		owner = calendarPickerDialog;
	}

	@Override
	public final void onWheelScrolling(int oldValue, int newValue) {
		// 滚动中，标记为忙
		if (oldValue != newValue)
			owner.busy = true;
	}

	@Override
	public final void onWheelChanged(WheelView wheelView, int oldValue,
			int newValue) {
		if (oldValue == newValue) {
			// 滚动停止
			owner.busy = false;
		} else {
			if (wheelView == owner.yearWheel)
				owner.updateMonths();
			else if (wheelView == owner.monthWheel)
				owner.updateDaysForSelection();
		}
	}
}
