/*
 * Callback that receives the confirmed duration in months and the chosen date.
 */
package com.caltetix.ui.picker;

import java.util.Calendar;

public interface DateSelectListener {

	void onDateSelected(int pDuration, Calendar calendar);
}
