/*
 * Reacts to a changed month text by loading the window that ends at that month and starts at
 * offset -11 from it.
 */
package com.alnevio.u51.activities.category;

import com.alnevio.u51.util.DateUtils;
import com.alnevio.u51.widget.TextChangeListener;

final class AmountMinusListener implements TextChangeListener {

	final ConsumeCategoryFragment fragment;

	AmountMinusListener(ConsumeCategoryFragment f) {
		fragment = f;
	}

	@Override
	public final void onTextChanged(String text) {
		String month = DateUtils.getMonthStartOffsetFrom(text, -11);
		// A start that lands in the future is pulled back to the current month start.
		if (ConsumeCategoryFragment.isFutureDate(month)) {
			month = DateUtils.getCurrentMonthStart();
		}
		fragment.loadCategoryData(text, month);
	}
}
