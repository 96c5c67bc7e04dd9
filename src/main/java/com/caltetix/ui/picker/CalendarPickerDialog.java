/*
 * Dialog for picking a duration and a start date within one year either side of today. show builds
 * the duration wheel and sets the year, month and day ranges from that window; updateMonths and
 * updateDays rebuild the month and day ranges and keep the chosen value inside them. Every wheel
 * index is an offset from startYear, startMonth or startDay, so these fields must change together
 * with the adapters. confirmSelection converts the indices back into values and notifies each
 * DateSelectListener.
 */
package com.caltetix.ui.picker;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import com.caltetix.common.util.DateUtils;
import com.caltetix.web.LayoutIds;
import com.caltetix.web.ThemeIds;
import com.caltetix.web.ViewIds;
import com.caltetix.ui.view.wheel.WheelView;
import com.caltetix.ui.view.wheel.adapter.LabeledWheelItem;
import com.caltetix.ui.view.wheel.adapter.NumericWheelAdapter;
import com.caltetix.ui.view.wheel.adapter.PairWheelAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public final class CalendarPickerDialog {

	private FrameLayout rootView;
	private Button confirmButton;
	WheelView durationWheel;
	WheelView yearWheel;
	WheelView monthWheel;
	WheelView dayWheel;
	/**
	 * While this is set, confirmSelection reports nothing; updateDays clears it after rebuilding
	 * the day wheel.
	 */
	boolean busy;

	List listeners = new ArrayList();

	Context context;
	Dialog dialog;

	/**
	 * Range bounds for the wheels: an index i stands for start plus i, with months counted from 1,
	 * so month index 2 with startMonth 5 means July.
	 */
	int startYear;
	private int endYear;
	int startMonth;
	int endMonth;
	int startDay;
	private int endDay;
	/**
	 * Window of selectable dates, set by show to one year before and one year after now.
	 */
	Calendar minDate;
	Calendar maxDate;

	/**
	 * Converts the wheel indices back into values; the month is passed minus one to match
	 * Calendar's zero-based month field, which the range checks also compare against.
	 */
	boolean confirmSelection() {
		if (busy) {
			return false;
		}

		int duration = 0;

		// the first 36 entries are 1..36 months, the rest are whole years starting at 4
		if (durationWheel.getCurrentItem() < 36) {
			duration = 1 + durationWheel.getCurrentItem();
		} else {
			// Example: index 37 gives 12 * (4 + 1) = 60 months.
			duration = 12 * (4 + (durationWheel.getCurrentItem() - 36));
		}

		Calendar calendar = DateUtils.getCalendar(startYear + yearWheel.getCurrentItem(),
				(startMonth + monthWheel.getCurrentItem()) - 1, startDay + dayWheel.getCurrentItem());
		for (Iterator localIterator = listeners.iterator(); localIterator.hasNext();) {
			DateSelectListener listener = (DateSelectListener) localIterator.next();
			listener.onDateSelected(duration, calendar);
		}
		return true;
	}

	/**
	 * Builds the dialog and wires the confirm button to DismissClickListener; only the year and
	 * month wheels get the change listener, and the day and duration wheels get none.
	 */
	public CalendarPickerDialog(Context activityContext) {
		busy = false;

		context = activityContext;

		dialog = new Dialog(context, ThemeIds.dialogTheme);
		Window localWindow = dialog.getWindow();
		WindowManager.LayoutParams windowLayoutParams = localWindow.getAttributes();
		windowLayoutParams.gravity = 80;
		windowLayoutParams.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		localWindow.setAttributes(windowLayoutParams);

		LayoutInflater layoutInflater = LayoutInflater.from(context);

		rootView = ((FrameLayout) layoutInflater.inflate(LayoutIds.calendarPickerDialog, null));
		confirmButton = ((Button) rootView.findViewById(ViewIds.confirmButton));
		durationWheel = ((WheelView) rootView.findViewById(ViewIds.durationWheel));
		yearWheel = ((WheelView) rootView.findViewById(ViewIds.yearWheel));
		monthWheel = ((WheelView) rootView.findViewById(ViewIds.monthWheel));
		dayWheel = ((WheelView) rootView.findViewById(ViewIds.dayWheel));

		confirmButton.setOnClickListener(new DismissClickListener(this));

		WheelScrollListener wheelScrollListener = new WheelScrollListener(this);
		yearWheel.addChangingListener(wheelScrollListener);
		monthWheel.addChangingListener(wheelScrollListener);

		dialog.setContentView(rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * Recomputes the day range for a month counted from 1. The range starts at minDate's day only
	 * in minDate's month and ends at maxDate's day only in maxDate's month; any other month gets
	 * its whole length. The previous day is then clamped, so day 31 becomes 30 in a 30-day month.
	 */
	private void updateDays(int year, int month) {
		// Read before startDay is overwritten, because the index is an offset from the old start.
		int currentDay = startDay + dayWheel.getCurrentItem();

		Calendar maxDayOfCurrentMonth = DateUtils.getCalendar(year, month - 1, 1);
		if (year == minDate.get(1)) {
			if ((month - 1) == minDate.get(2)) {
				startDay = minDate.get(5);
				endDay = minDate.getActualMaximum(5);
			} else {
				startDay = 1;
				endDay = maxDayOfCurrentMonth.getActualMaximum(5);
			}

		} else if (year == maxDate.get(1)) {
			if ((month - 1) == maxDate.get(2)) {
				startDay = 1;
				endDay = maxDate.get(5);
			} else {
				startDay = 1;
				endDay = maxDayOfCurrentMonth.getActualMaximum(5);
			}
		} else {
			startDay = 1;
			endDay = maxDayOfCurrentMonth.getActualMaximum(5);
		}

		if (currentDay < startDay) {
			currentDay = startDay;
		} else if (currentDay > endDay) {
			currentDay = endDay;
		}

		NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(this.context, startDay, endDay, "%02d");
		dayWheel.setViewAdapter(numericWheelAdapter);
		dayWheel.setCurrentItem(currentDay - startDay, false);
		busy = false;
	}

	/**
	 * Recomputes the month bounds for the selected year, clamps the previous month into them, and
	 * rebuilds the month wheel and then the day wheel. The year and month are read first because
	 * the month index is relative to the old startMonth.
	 */
	void updateMonths() {
		int i = startYear;
		int year = i + yearWheel.getCurrentItem();
		int month = startMonth + monthWheel.getCurrentItem();

		// Example: if minDate falls in March, the first year offers months 3 to 12.
		if (year == minDate.get(1)) {
			startMonth = (1 + minDate.get(2));
			endMonth = 12;
		} else if (year == maxDate.get(1)) {
			startMonth = 1;
			endMonth = (1 + maxDate.get(2));
		} else {
			startMonth = 1;
			endMonth = 12;
		}

		if (month < startMonth) {
			month = startMonth;
		} else if (month > endMonth) {
			month = endMonth;
		}

		NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(this.context, startMonth, endMonth, "%02d");
		monthWheel.setViewAdapter(numericWheelAdapter);
		monthWheel.setCurrentItem(month - startMonth, false);
		updateDays(year, month);
	}

	/**
	 * Rebuilds only the day wheel from the current year and month selection.
	 */
	void updateDaysForSelection() {
		updateDays(startYear + yearWheel.getCurrentItem(), startMonth + monthWheel.getCurrentItem());
	}

	public final void addListener(DateSelectListener dateSelectListener) {
		listeners.add(dateSelectListener);
	}

	/**
	 * Rebuilds all wheels around the given date, which falls back to now when it lies outside the
	 * window. Any duration outside 1 to 36, other than 48, 60 or 72, becomes 12.
	 */
	public final void show(int duration, Calendar given) {
		dialog.show();
		Display display = dialog.getWindow().getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams localLayoutParams = dialog.getWindow().getAttributes();
		localLayoutParams.width = display.getWidth();
		dialog.getWindow().setAttributes(localLayoutParams);

		minDate = DateUtils.addYears(DateUtils.now(), -1);
		maxDate = DateUtils.addYears(DateUtils.now(), 1);

		Calendar startDate = given;
		if ((startDate.compareTo(minDate) < 0) || (startDate.compareTo(maxDate) > 0)) {
			startDate = DateUtils.now();
		}

		List years = new ArrayList();
		// Thirty-six monthly entries come first, then 4, 5 and 6 years valued in months, which
		// matches the index arithmetic in confirmSelection.
		for (int i = 1; i <= 36; ++i) {
			years.add(new LabeledWheelItem(String.format("%s", new Object[] { Integer.valueOf(i) }), "个月", Integer
					.valueOf(i)));
		}
		for (int i = 4; i <= 6; ++i) {
			years.add(new LabeledWheelItem(String.format("%s", new Object[] { Integer.valueOf(i) }), "年", Integer
					.valueOf(i * 12)));
		}

		PairWheelAdapter durationWheelAdapter = new PairWheelAdapter(this.context, years);
		durationWheelAdapter.setSubtitleGray();
		durationWheelAdapter.setSubtitleSmall();

		durationWheel.setViewAdapter(durationWheelAdapter);

		this.startYear = minDate.get(1);
		this.endYear = maxDate.get(1);

		// The bounds depend on whether the start date lies in the window's first or last year and
		// month, the same way as in updateMonths and updateDays.
		if (startDate.get(1) == minDate.get(1)) {
			startMonth = (1 + minDate.get(2));
			endMonth = 12;
			if (startDate.get(2) == minDate.get(2)) {
				startDay = minDate.get(5);
				endDay = minDate.getActualMaximum(5);
			} else {
				startDay = 1;
				endDay = startDate.getActualMaximum(5);
			}
		} else if (startDate.get(1) == maxDate.get(1)) {
			startMonth = 1;
			endMonth = (1 + maxDate.get(2));
			if (startDate.get(2) == maxDate.get(2)) {
				startDay = 1;
				endDay = maxDate.get(5);
			} else {
				startDay = 1;
				endDay = startDate.getActualMaximum(5);
			}
		} else {
			startMonth = 1;
			endMonth = 12;
			startDay = 1;
			endDay = startDate.getActualMaximum(5);
		}

		NumericWheelAdapter yearWheelAdapter = new NumericWheelAdapter(this.context, startYear, endYear);
		NumericWheelAdapter monthWheelAdapter = new NumericWheelAdapter(this.context, startMonth, endMonth, "%02d");
		NumericWheelAdapter dayWheelAdapter = new NumericWheelAdapter(this.context, startDay, endDay, "%02d");

		yearWheel.setViewAdapter(yearWheelAdapter);
		monthWheel.setViewAdapter(monthWheelAdapter);
		dayWheel.setViewAdapter(dayWheelAdapter);

		if (((duration <= 0) || (duration > 36)) && (duration != 48) && (duration != 60) && (duration != 72)) {
			duration = 12;
		}

		if (duration <= 36) {
			durationWheel.setCurrentItem(duration - 1, false);
		} else {
			// Example: 60 months selects index 60 / 12 - 4 + 36 = 37.
			durationWheel.setCurrentItem((duration / 12) - 4 + 36, false);
		}

		int year = startDate.get(1);
		int month = startDate.get(2) + 1;
		int day = startDate.get(5);
		// Each index is an offset from the range start computed above.
		yearWheel.setCurrentItem(year - startYear, false);
		monthWheel.setCurrentItem(month - startMonth, false);
		dayWheel.setCurrentItem(day - startDay, false);
	}
}
