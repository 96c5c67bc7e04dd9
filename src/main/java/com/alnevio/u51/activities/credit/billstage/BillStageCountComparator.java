/*
 * Orders CreditStatement objects by their longest installment run, ascending, so a statement with
 * fewer periods sorts before one with more.
 */
package com.alnevio.u51.activities.credit.billstage;

import com.alnevio.u51.data.model.credit.CreditStatement;

import java.util.Comparator;

/**
 * 账单分期按最长分期数的比较器
 */
public final class BillStageCountComparator implements Comparator {

	/**
	 * 按最长分期数的比较方法
	 */
	@Override
	public final int compare(Object o1, Object o2) {
		CreditStatement bs1 = (CreditStatement)o1;
		CreditStatement bs2 = (CreditStatement)o2;
		// Result is negative when o1 has fewer periods, e.g. 3 - 6 = -3; an argument that is not a
		// CreditStatement fails the casts above with ClassCastException.
		return bs1.getMaxPeriodCount() - bs2.getMaxPeriodCount();
	}

}
