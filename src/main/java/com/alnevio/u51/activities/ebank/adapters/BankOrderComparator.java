/*
 * Orders NetBankInfo objects by ascending getIndex; for example index 2 sorts before 5, and a null
 * on either side compares as equal.
 */
package com.alnevio.u51.activities.ebank.adapters;

import com.alnevio.u51.data.model.ebank.NetBankInfo;

import java.util.Comparator;

/**
 * 网银银行列表比较器
 * 
 */

public final class BankOrderComparator implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		int rst = 0;
		NetBankInfo b1 = (NetBankInfo) o1;
		NetBankInfo b2 = (NetBankInfo) o2;
			if (b1 != null && b2 != null) {
				int idx1 = b1.getIndex();
				int idx2 = b2.getIndex();
				if (idx1 > idx2) {
					rst = 1;
				} else if (idx1 < idx2) {
					rst = -1;
				}
			}
		return rst;
	}
}
