package com.alnevio.u51.activities.budget.a;

import com.alnevio.u51.data.model.bill3.BillDetail;

import java.util.Comparator;

final class BudgetItemComparator implements Comparator {

    // items with status 0 go first, the rest are ordered by stage number
    @Override
    public final int compare(Object lhs, Object rhs) {
        BillDetail left = (BillDetail) lhs;
        BillDetail right = (BillDetail) rhs;
        // Returns -1 whenever the left item has status 0, whatever the right item is. Otherwise
        // stage numbers are subtracted.
        return left.getStatus() == 0 ? -1 : left.getStageNo() - right.getStageNo();
    }
}
