/*
 * Orders ListItem rows for CreditMainAdapter.setData. Items with neither flag come first by
 * ascending dueDays, then secondPriority items by ascending overdueDays, then topPriority items,
 * whose relative order the stable Collections.sort keeps. For example, dueDays 2 sorts before
 * dueDays 5.
 */
package com.alnevio.u51.activities.credit.adapter;

import java.util.Comparator;

public final class ItemComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        ListItem item1 = (ListItem)o1;
        ListItem item2 = (ListItem)o2;
        int result = 0;
        if (item1.topPriority) {
            result = item2.topPriority ? 0 : 1;
        } else if (item1.secondPriority) {
            if (item2.topPriority) {
                result = -1;
            } else if (item2.secondPriority) {
                result = item1.overdueDays - item2.overdueDays;
            } else {
                result = 1;
            }
        } else {
            if (item2.topPriority) {
                result = -1;
            } else if (item2.secondPriority) {
                result = -1;
            } else {
                result = item1.dueDays - item2.dueDays;
            }
        }
        return result;
    }
}
