/*
 * On click, loads a category window whose start is the fragment's selected month, or the current
 * month start when none is selected, and whose end is offset 11 from that start.
 */
package com.alnevio.u51.activities.category;

import android.view.View;
import android.view.View.OnClickListener;

import com.alnevio.u51.util.DateUtils;

final class AddAmountClickListener implements OnClickListener {

	final ConsumeCategoryFragment fragment;

	AddAmountClickListener(ConsumeCategoryFragment f) {
		fragment = f;
	}

	@Override
	public final void onClick(View v) {
		String firstMonth = fragment.selectedMonth;
		if (firstMonth == null) {
			firstMonth = DateUtils.getCurrentMonthStart();
		}
		String month = DateUtils.getMonthStartOffsetFrom(firstMonth, 11);
		// The later month goes first and the start second, the same order AmountPlusListener uses.
		fragment.loadCategoryData(month, firstMonth);
	}
}
