/*
 * Orders AccountRecord items by ascending getTotal. For example, totals 5 and 2 give a positive
 * result, so the record with 2 sorts first.
 */
package com.alnevio.u51.activities.ebankservice;

import java.util.Comparator;

import com.alnevio.u51.data.model.AccountRecord;

/**
 * 银行列表排序
 * 
 */
final class BankServiceSortComparator implements Comparator {
	final BankServiceMainFragment fragment;

	BankServiceSortComparator(BankServiceMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final int compare(Object lhs, Object rhs) {
		AccountRecord rec1 = (AccountRecord) lhs;
		AccountRecord rec2 = (AccountRecord) rhs;
		return (rec1.getTotal() - rec2.getTotal());
	}
}
