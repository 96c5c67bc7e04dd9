/*
 * Orders RepaymentRecord objects by ascending record id; for example, ids 7 and 3 give 7-3=4,
 * which places 3 first. ParentCategoryAdapter sorts its data with it.
 */
package com.alnevio.u51.activities.cash;

import java.util.Comparator;

import com.alnevio.u51.data.model.category.RepaymentRecord;

final class CategoryIdComparator implements Comparator {

    private CategoryIdComparator() {
    }

    CategoryIdComparator(byte b) {
        this();
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        RepaymentRecord m1 = (RepaymentRecord) lhs;
        RepaymentRecord m2 = (RepaymentRecord) rhs;
        return m1.getRecordId()-m2.getRecordId();
    }

}
