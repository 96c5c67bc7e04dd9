package com.alnevio.u51.activities.account;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.alnevio.u51.activities.account.adapter.AccountEntry;
import com.alnevio.u51.data.AccountType;
import com.alnevio.u51.data.model.credit.LoanRecord;

/**
 * Opens the detail screen for a clicked account row and clears that account's new-trade counter.
 */
final class ChildClickListener implements android.widget.ExpandableListView.OnChildClickListener {

    final AccountListFragment fragment;

    ChildClickListener(AccountListFragment accountlistfragment) {
        super();
        fragment = accountlistfragment;
    }

    @Override
    public final boolean onChildClick(ExpandableListView expandablelistview, View view, int i, int j,
            long l) {
        // Without an adapter or an item, nothing opens, yet the click is still consumed because
        // the method always returns true.
        Object obj = null;
        if (fragment.adapter != null) {
            obj = fragment.adapter.getChildItem(i, j);
        }
        if (obj != null) {
            long l1 = 0L;
            int k = 0;
            int j1 = 0;
            int k1;
            com.alnevio.u51.core.AppDataHolder appdataholder = com.alnevio.u51.core.AppDataHolder
                    .getInstance();
            com.alnevio.u51.data.model.account.UserInfo userinfo = appdataholder.getProfile();
            String s;
            if (userinfo != null) {
                s = userinfo.getUserId();
            } else {
                s = null;
            }
            com.alnevio.u51.log.LogManager.getInstance().logEvent(s, appdataholder.getKeyword(),
                    "P009", "A0043");
            // has_new_trade is added after setArguments. It reaches the fragment only because
            // setArguments keeps this same Bundle object.
            Bundle bundle = new Bundle();
            // Read and reset the new-trade count of the clicked account
            if (obj instanceof com.alnevio.u51.data.model.debit.DebitBillLineInfo) {
                com.alnevio.u51.data.model.debit.DebitBillLineInfo debitbilllineinfo = (com.alnevio.u51.data.model.debit.DebitBillLineInfo) obj;
                bundle.putLong("line_id", debitbilllineinfo.getLineId());
                bundle.putInt("out_type", AccountType.DEBIT.getId());
                l1 = debitbilllineinfo.getLineId();
                k = AccountType.DEBIT.getId();
                j1 = debitbilllineinfo.getBankId();
                if (fragment.cashCounts != null) {
                    // The count maps are keyed by the boxed line id. Reading a value and then
                    // putting 0 is a read-and-clear, and a missing entry counts as 0.
                    Integer integer2 = (Integer) fragment.cashCounts.get(l1);
                    int l2 = 0;
                    if (integer2 != null) {
                        l2 = integer2.intValue();
                    }
                    fragment.cashCounts.put(l1, Integer.valueOf(0));
                    k1 = l2;
                } else {
                    k1 = 0;
                }
            } else if (obj instanceof com.alnevio.u51.data.model.credit.LoanRecord) {
                LoanRecord loanrecord = (LoanRecord) obj;
                // For a loan, its start time serves as both line_id and the key into billCounts.
                bundle.putLong("line_id", loanrecord.getStartTime());
                bundle.putInt("out_type", AccountType.CREDIT.getId());
                l1 = loanrecord.getStartTime();
                k = AccountType.CREDIT.getId();
                j1 = loanrecord.getType();
                if (fragment.billCounts != null) {
                    Integer integer1 = (Integer) fragment.billCounts.get(l1);
                    int i1 = 0;
                    if (integer1 != null) {
                        i1 = integer1.intValue();
                    }
                    fragment.billCounts.put(l1, Integer.valueOf(0));
                    k1 = i1;
                } else {
                    k1 = 0;
                }
            } else if (obj instanceof com.alnevio.u51.activities.account.adapter.AccountEntry) {
                AccountEntry accountentry = (AccountEntry) obj;
                // Entries of type 2 go to debit, using the credit card's line id and cashCounts.
                // Every other entry goes to Alipay, using the bank account and shoppingCounts.
                if (accountentry.getType() == 2) {
                    bundle.putLong("line_id", accountentry.getCreditCard().getLineId());
                    bundle.putInt("out_type", AccountType.DEBIT.getId());
                    l1 = accountentry.getCreditCard().getLineId();
                    k = AccountType.DEBIT.getId();
                    j1 = accountentry.getBankCode();
                    if (fragment.cashCounts != null) {
                        Integer integer = (Integer) fragment.cashCounts.get(l1);
                        int k2 = 0;
                        if (integer != null) {
                            k2 = integer.intValue();
                        }
                        fragment.cashCounts.put(l1, Integer.valueOf(0));
                        k1 = k2;
                    } else {
                        k1 = 0;
                    }
                } else {
                    bundle.putLong("line_id", accountentry.getBankAccount().getLineId());
                    bundle.putInt("out_type", AccountType.ALIPAY.getId());
                    l1 = accountentry.getBankAccount().getLineId();
                    k = AccountType.ALIPAY.getId();
                    j1 = accountentry.getBankCode();
                    if (fragment.shoppingCounts != null) {
                        Integer integer4 = (Integer) fragment.shoppingCounts.get(l1);
                        int j2 = 0;
                        if (integer4 != null) {
                            j2 = integer4.intValue();
                        }
                        fragment.shoppingCounts.put(l1, Integer.valueOf(0));
                        k1 = j2;
                    } else {
                        k1 = 0;
                    }
                }
            } else {
                // For any other item class, k and j1 stay 0, the count is 0 and no line_id is put.
                k1 = 0;
            }
            String s1;
            // Page tag: Alipay and debit with bank code 58 share P026, other debit gets P027, and
            // everything else gets P028, including credit and unknown items.
            if (k == AccountType.ALIPAY.getId()) {
                s1 = "P026";
            } else if (k == AccountType.DEBIT.getId()) {
                if (j1 == 58) {
                    s1 = "P026";
                } else {
                    s1 = "P027";
                }
            } else {
                s1 = "P028";
            }
            // Only credit opens CreditFragment. Every other type, including unknown items, opens
            // DebtFragment.
            if (k == AccountType.CREDIT.getId()) {
                com.alnevio.u51.activities.creditdetail.CreditFragment creditfragment = new com.alnevio.u51.activities.creditdetail.CreditFragment();
                creditfragment.setArguments(bundle);
                if (k1 > 0) {
                    bundle.putBoolean("has_new_trade", true);
                }
                fragment.addFragment(creditfragment, s1, s1);
            } else {
                com.alnevio.u51.activities.debtdetail.DebtFragment debtfragment = new com.alnevio.u51.activities.debtdetail.DebtFragment();
                debtfragment.setArguments(bundle);
                if (k1 > 0) {
                    bundle.putBoolean("has_new_trade", true);
                }
                fragment.addFragment(debtfragment, s1, s1);
            }
            // The list is reloaded only when a nonzero count was cleared for a positive id, so the
            // cleared count shows. Rows whose count was already 0 skip the reload.
            if (l1 > 0L && k1 > 0) {
                AccountListFragment.refreshCounts(fragment);
                fragment.adapter.reloadData();
                fragment.adapter.notifyDataSetChanged();
            }
        }
        return true;
    }
}
