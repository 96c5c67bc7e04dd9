/*
 * Callback receiving the month count, the start date and the applied step from
 * DateRangePickerDialog.
 */
package com.caltetix.ui.picker;

import java.util.Calendar;

public interface OnDateSelectedListener{
	public void onDateSelected(int offset, Calendar date, int offsetStep);
}
