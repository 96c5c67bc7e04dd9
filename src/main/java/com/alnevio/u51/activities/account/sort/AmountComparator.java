/*
 * Orders DebitBillLineInfo items by balance in descending order: a larger first balance returns -1
 * and sorts first, and equal balances compare as 0.
 */
package com.alnevio.u51.activities.account.sort;

import com.alnevio.u51.data.model.debit.DebitBillLineInfo;

import java.util.Comparator;

public final class AmountComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        DebitBillLineInfo debitBillLineInfo = (DebitBillLineInfo) obj;
        DebitBillLineInfo debitBillLineInfo2 = (DebitBillLineInfo) obj2;
        if (debitBillLineInfo.getBalance() > debitBillLineInfo2.getBalance()) {
            return -1;
        }
        return debitBillLineInfo.getBalance() < debitBillLineInfo2.getBalance() ? 1 : 0;
    }
}
