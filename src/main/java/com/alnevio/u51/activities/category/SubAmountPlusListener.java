/*
 * Reacts to a changed month text on the sub-category screen by loading the window that starts
 * there, passing the month at offset 11 first.
 */
package com.alnevio.u51.activities.category;

import com.alnevio.u51.util.DateUtils;
import com.alnevio.u51.widget.TextChangeListener;

final class SubAmountPlusListener implements TextChangeListener {

	final ConsumeSubCategoryFragment fragment;

	SubAmountPlusListener(ConsumeSubCategoryFragment f) {
		fragment = f;
	}

	@Override
	public final void onTextChanged(String text) {
		String month = DateUtils.getMonthStartOffsetFrom(text, 11);
		fragment.loadSubCategoryData(month, text);
	}
}
