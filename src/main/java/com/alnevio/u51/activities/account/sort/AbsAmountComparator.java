/*
 * Orders LoanRecord items by the absolute value of their meta amount, largest magnitude first, and
 * a record with no meta counts as 0.
 */
package com.alnevio.u51.activities.account.sort;

import com.alnevio.u51.data.model.credit.LoanRecord;

import java.util.Comparator;

public final class AbsAmountComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        double d = 0.0d;
        LoanRecord loanRecord = (LoanRecord) obj;
        LoanRecord loanRecord2 = (LoanRecord) obj2;
        double i = loanRecord.getMeta() != null ? loanRecord.getMeta().getAmount() : 0.0d;
        if (loanRecord2.getMeta() != null) {
            d = loanRecord2.getMeta().getAmount();
        }
        // The sign is dropped, so an amount of -300 sorts ahead of one of 200.
        double abs = Math.abs(i);
        double abs2 = Math.abs(d);
        if (abs > abs2) {
            return -1;
        }
        return abs < abs2 ? 1 : 0;
    }
}
