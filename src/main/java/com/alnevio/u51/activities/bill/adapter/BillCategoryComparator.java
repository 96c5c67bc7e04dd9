/*
 * Orders repayment summaries by total amount. When both totals are zero or negative it sorts
 * ascending, so -50 comes before -10. When either total is positive it sorts descending, so 30
 * comes before 10, and -5 comes after 20.
 */
package com.alnevio.u51.activities.bill.adapter;

import com.alnevio.u51.data.model.category.RepaymentSummary;

import java.util.Comparator;

final class BillCategoryComparator implements Comparator
{
	final PinnedBillAdapter adapter;

	BillCategoryComparator(PinnedBillAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public final int compare(Object first, Object second)
	{
		RepaymentSummary left = (RepaymentSummary) first;
		RepaymentSummary right = (RepaymentSummary) second;
		if (left.getTotalAmount() <= 0 && right.getTotalAmount() <= 0) {
			if (!(left.getTotalAmount() < right.getTotalAmount())) {
				if (left.getTotalAmount() == right.getTotalAmount()) {
					return 0;
				} else {
					return 1;
				}
			}
		} else {
			if (left.getTotalAmount() < right.getTotalAmount()) {
				return 1;
			}
			if (left.getTotalAmount() == right.getTotalAmount()) {
				return 0;
			}
		}
		return -1;

	}
}
