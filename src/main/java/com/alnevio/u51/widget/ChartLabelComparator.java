/*
 * Orders LabelItem objects by their sortKey strings, reducing String.compareTo to -1, 0 or 1.
 */
package com.alnevio.u51.widget;

import java.util.Comparator;

/**
 * 图表中支出类型排序
 */
public final class ChartLabelComparator implements Comparator
{
    @Override
    public int compare(Object lhs, Object rhs)
    {
        // Both arguments must be LabelItem objects with a non-null sortKey, or the cast or
        // compareTo throws; "a" against "c" gives -2, returned as -1.
        LabelItem o1 = (LabelItem) lhs;
        LabelItem o2 = (LabelItem) rhs;
        int compareResult = o1.sortKey.compareTo(o2.sortKey);
        if (compareResult > 0)
        {
            return 1;
        }
        else if (compareResult < 0)
        {
            return -1;
        }
        return 0;
    }
}
