package com.alnevio.u51.activities.budget.a;

import com.alnevio.u51.data.model.bill3.BillDetail;

import java.util.Comparator;

final class BudgetItemComparator implements Comparator {

    // items with status 0 go first, the rest are ordered by stage number
    @Override
    public final int compare(Object lhs, Object rhs) {
        BillDetail left = (BillDetail) lhs;
        BillDetail right = (BillDetail) rhs;
        // Status-0 items come before all others and are equal to each other. Otherwise
        // stage numbers are subtracted.
        boolean leftFirst = left.getStatus() == 0;
        boolean rightFirst = right.getStatus() == 0;
        if (leftFirst != rightFirst) {
            return leftFirst ? -1 : 1;
        }
        return leftFirst ? 0 : left.getStageNo() - right.getStageNo();
    }
}
