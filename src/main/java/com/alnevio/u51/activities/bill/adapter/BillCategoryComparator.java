package com.alnevio.u51.activities.bill.adapter;

import com.alnevio.u51.data.model.category.RepaymentSummary;

import java.util.Comparator;

/**
 * When both amounts are zero or less they sort ascending, so the most negative comes first. Any
 * other pair sorts descending, so with 50 and -10, 50 comes first.
 */
final class BillCategoryComparator implements Comparator
{
	final PinnedBillAdapter adapter;

	BillCategoryComparator(PinnedBillAdapter pinnedbilladapter)
	{
		adapter = pinnedbilladapter;
	}

	@Override
	public final int compare(Object obj, Object obj1)
	{
		RepaymentSummary s = (RepaymentSummary) obj;
		RepaymentSummary s1 = (RepaymentSummary) obj1;
		if (s.getTotalAmount() <= 0 && s1.getTotalAmount() <= 0) {
			if (!(s.getTotalAmount() < s1.getTotalAmount())) {
				if (s.getTotalAmount() == s1.getTotalAmount()) {
					return 0;
				} else {
					return 1;
				}
			}
		} else {
			if (s.getTotalAmount() < s1.getTotalAmount()) {
				return 1;
			}
			if (s.getTotalAmount() == s1.getTotalAmount()) {
				return 0;
			}
		}
		return -1;

	}
}
