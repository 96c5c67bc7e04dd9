/*
 * Orders LoanRecords by descending level. For example, levels 30 and 45 give 45 - 30 = 15 > 0, so
 * the 45 record sorts first.
 */
package com.alnevio.u51.activities.credit;

import com.alnevio.u51.data.model.credit.LoanRecord;

import java.util.Comparator;

/**
 * 使用免息期逆序进行比较, 免息期长的排序在最前面
 */
public final class ReverseDaysComparator implements Comparator {

    @Override
    public final int compare(Object lhs, Object rhs) {
        LoanRecord left = (LoanRecord) lhs;
        LoanRecord right = (LoanRecord) rhs;

        return right.getLevel() - left.getLevel();
    }

}
