/*
 * Orders RepaymentRecord objects so that those with a period count of zero come first, and the
 * rest follow by ascending record id. SubCategoryAdapter sorts its data with it.
 */
package com.alnevio.u51.activities.cash;

import java.util.Comparator;

import com.alnevio.u51.data.model.category.RepaymentRecord;

final class CategorySortComparator implements Comparator {

    private CategorySortComparator() {
    }

    CategorySortComparator(byte b) {
        this();
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        RepaymentRecord m1 = (RepaymentRecord) lhs;
        RepaymentRecord m2 = (RepaymentRecord) rhs;
        int result;
        // Example: period counts 0 and 5 give -1 whatever the ids are, while counts 2 and 5 fall
        // through to comparing the ids.
        if (m1.getPeriodCount() == 0 && m2.getPeriodCount() != 0) {
            result = -1;
        } else if (m2.getPeriodCount() == 0 && m1.getPeriodCount() != 0) {
            result = 1;
        } else {
            result = m1.getRecordId()-m2.getRecordId();
        }
        return result;
    }

}
