package com.alnevio.u51.activities.account.sort;

import com.alnevio.u51.activities.account.adapter.AccountEntry;

import java.util.Comparator;

/**
 * Orders account entries by amount, largest first. Type 0 uses the Alipay balance, type 1 the
 * Yu'ebao balance and type 2 the debit-card balance. Other types count as 0.
 */
public final class CategoryEntryComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        double d = 0.0d;
        AccountEntry accountEntry = (AccountEntry) obj;
        AccountEntry accountEntry2 = (AccountEntry) obj2;
        // Expects the bank account to be set for types 0 and 1, and the credit card for type 2.
        double l = accountEntry.getType() == 0 ? accountEntry.getBankAccount().getBalance() : accountEntry.getType() == 1 ? accountEntry.getBankAccount().getYebBalance() : accountEntry.getType() == 2 ? accountEntry.getCreditCard().getBalance() : 0.0d;
        if (accountEntry2.getType() == 0) {
            d = accountEntry2.getBankAccount().getBalance();
        } else if (accountEntry2.getType() == 1) {
            d = accountEntry2.getBankAccount().getYebBalance();
        } else if (accountEntry2.getType() == 2) {
            d = accountEntry2.getCreditCard().getBalance();
        }
        if (l > d) {
            return -1;
        }
        return l < d ? 1 : 0;
    }
}
