/*
 * Orders numeric strings by integer value, largest first, so "10" sorts before "9"; a non-integer
 * string throws NumberFormatException.
 */
package com.jaldatec.housingfund.store;

import java.util.Comparator;

final class DescendingIntComparator implements Comparator {

    DescendingIntComparator() {
    }

    @Override
    public final int compare(Object obj, Object obj1) {
        return -Integer.valueOf(Integer.parseInt((String) obj)).compareTo(Integer.valueOf(Integer.parseInt((String) obj1)));
    }
}
