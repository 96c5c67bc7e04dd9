/*
 * When a pie section on the sub-category screen is picked, shows the bottom summary for the item
 * at that position with its amount and share of the summed totals.
 */
package com.alnevio.u51.activities.category;

import com.alnevio.u51.data.model.category.RepaymentSummary;
import com.alnevio.u51.widget.PieSelectListener;

import java.util.List;

final class SubSectionClickListener implements PieSelectListener {

	final ConsumeSubCategoryFragment fragment;

	SubSectionClickListener(ConsumeSubCategoryFragment f) {
		fragment = f;
	}

	@Override
	public final void onSelected(int pos) {
		String msg = "onSection click : " + pos;
		Double total = 0.0;
		if (fragment.items != null) {
			for (RepaymentSummary item : (List<RepaymentSummary>) fragment.items) {
				total += item.getTotalAmount();
			}
		}
		// A zero total becomes Double.MAX_VALUE so the share is near 0 rather than NaN or
		// infinite; with totals 30 and 70, position 1 gives 70 and 0.7, and a position past the
		// end gives no item and 0.
		if (total == 0) {
			total = Double.MAX_VALUE;
		}
		RepaymentSummary item = null;
		if (fragment.items != null && pos < fragment.items.size()) {
			item = (RepaymentSummary) fragment.items.get(pos);
		}
		double val = 0;
		if (item != null) {
			val = item.getTotalAmount();
		}
		fragment.showBottomSummary(item, val, val / total);
	}
}
