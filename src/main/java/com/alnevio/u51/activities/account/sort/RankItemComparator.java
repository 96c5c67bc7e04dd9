/*
 * Orders BillSummary items by total count, highest first; when counts tie, the item with the
 * larger page size comes first, since the second minus the first is returned.
 */
package com.alnevio.u51.activities.account.sort;

import com.alnevio.u51.data.model.bill2.BillSummary;

import java.util.Comparator;

public final class RankItemComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        BillSummary billSummary = (BillSummary) obj;
        BillSummary billSummary2 = (BillSummary) obj2;
        if (billSummary.getTotalCount() > billSummary2.getTotalCount()) {
            return -1;
        }
        return billSummary.getTotalCount() < billSummary2.getTotalCount() ? 1 : billSummary2.getPageSize() - billSummary.getPageSize();
    }
}
