/*
 * Orders strings by String.compareTo. Both arguments must be Strings and the left one non-null,
 * since they are cast and the left is dereferenced.
 */
package com.alnevio.u51.activities.bill;

import java.util.Comparator;

/**
 * 正序排序
 *
 */
public class StringComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        String left = (String) lhs;
        String right = (String) rhs;
        return left.compareTo(right);
    }
}
