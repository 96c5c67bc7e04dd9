/*
 * Orders ShoppingSheetInfo items by group time string in descending order, comparing the second
 * item against the first after passing both through StringFormatUtil.nullToEmpty.
 */
package com.alnevio.u51.activities.account.sort;

import com.alnevio.u51.data.model.bill2.ShoppingSheetInfo;
import com.alnevio.u51.util.StringFormatUtil;

import java.util.Comparator;

public final class NameComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        return StringFormatUtil.nullToEmpty(((ShoppingSheetInfo) obj2).getGroupTime()).compareTo(StringFormatUtil.nullToEmpty(((ShoppingSheetInfo) obj).getGroupTime()));
    }
}
