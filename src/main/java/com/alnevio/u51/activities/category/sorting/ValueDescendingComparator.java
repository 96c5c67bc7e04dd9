package com.alnevio.u51.activities.category.sorting;

import com.alnevio.u51.data.model.category.RepaymentSummary;

import java.util.Comparator;

/**
 * Orders category summaries by their total amount, largest first.
 */
public final class ValueDescendingComparator implements Comparator {

    @Override
    public final int compare(Object first, Object second) {
        return Double.compare(((RepaymentSummary) second).getTotalAmount(), ((RepaymentSummary) first).getTotalAmount());
    }
}
