/*
 * Forwards a trend-chart node selection to ConsumeCategoryFragment.selectMonth with the selected
 * LabelItem, ignoring negative positions.
 */
package com.alnevio.u51.activities.category;

import com.alnevio.u51.widget.EntrySelectListener;
import com.alnevio.u51.widget.LabelItem;

final class NodeClickListener implements EntrySelectListener {

	final ConsumeCategoryFragment fragment;

	NodeClickListener(ConsumeCategoryFragment f) {
		fragment = f;
	}

	@Override
	public final void onEntrySelected(int pos, LabelItem item) {
		String msg = "on node click : " + pos;
		if (pos >= 0) {
			ConsumeCategoryFragment.selectMonth(fragment, item);
		}
	}
}
