/*
 * Turns a tap on a child row of the account list into a detail screen. The clicked item's class
 * decides three things: the line_id and out_type placed in the arguments, which per-account
 * counter map (cashCounts, billCounts or shoppingCounts) is read and reset to 0, and the page
 * code. Loan records open a credit detail fragment; everything else opens a debt detail fragment.
 * If the reset counter was above 0, the fragment's counts and adapter are reloaded so the badge
 * disappears.
 */
package com.alnevio.u51.activities.account;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.alnevio.u51.activities.account.adapter.AccountEntry;
import com.alnevio.u51.data.AccountType;
import com.alnevio.u51.data.model.credit.LoanRecord;

final class ChildClickListener implements android.widget.ExpandableListView.OnChildClickListener {

    final AccountListFragment fragment;

    ChildClickListener(AccountListFragment accountlistfragment) {
        super();
        fragment = accountlistfragment;
    }

    @Override
    public final boolean onChildClick(ExpandableListView expandablelistview, View view, int groupPosition, int childPosition,
            long id) {
        Object item = null;
        // A null adapter or a null child item means no logging and no navigation, but the click is
        // still reported as handled.
        if (fragment.adapter != null) {
            item = fragment.adapter.getChildItem(groupPosition, childPosition);
        }
        if (item != null) {
            long lineId = 0L;
            int outType = 0;
            int bankCode = 0;
            int newTradeCount;
            com.alnevio.u51.core.AppDataHolder appdataholder = com.alnevio.u51.core.AppDataHolder
                    .getInstance();
            com.alnevio.u51.data.model.account.UserInfo userinfo = appdataholder.getProfile();
            String userId;
            if (userinfo != null) {
                userId = userinfo.getUserId();
            } else {
                userId = null;
            }
            com.alnevio.u51.log.LogManager.getInstance().logEvent(userId, appdataholder.getKeyword(),
                    "P009", "A0043");
            Bundle bundle = new Bundle();
            // Read and reset the new-trade count of the clicked account
            if (item instanceof com.alnevio.u51.data.model.debit.DebitBillLineInfo) {
                com.alnevio.u51.data.model.debit.DebitBillLineInfo debitbilllineinfo = (com.alnevio.u51.data.model.debit.DebitBillLineInfo) item;
                bundle.putLong("line_id", debitbilllineinfo.getLineId());
                bundle.putInt("out_type", AccountType.DEBIT.getId());
                lineId = debitbilllineinfo.getLineId();
                outType = AccountType.DEBIT.getId();
                bankCode = debitbilllineinfo.getBankId();
                // The count is read and then overwritten with 0 before the detail opens. A line
                // with no stored entry counts as 0 but still gets an explicit 0 written.
                if (fragment.cashCounts != null) {
                    Integer stored = (Integer) fragment.cashCounts.get(lineId);
                    int count = 0;
                    if (stored != null) {
                        count = stored.intValue();
                    }
                    fragment.cashCounts.put(lineId, Integer.valueOf(0));
                    newTradeCount = count;
                } else {
                    newTradeCount = 0;
                }
            } else if (item instanceof com.alnevio.u51.data.model.credit.LoanRecord) {
                LoanRecord loanrecord = (LoanRecord) item;
                // Loan records use their start time as the line id, and their type as the bank
                // code.
                bundle.putLong("line_id", loanrecord.getStartTime());
                bundle.putInt("out_type", AccountType.CREDIT.getId());
                lineId = loanrecord.getStartTime();
                outType = AccountType.CREDIT.getId();
                bankCode = loanrecord.getType();
                if (fragment.billCounts != null) {
                    Integer stored = (Integer) fragment.billCounts.get(lineId);
                    int count = 0;
                    if (stored != null) {
                        count = stored.intValue();
                    }
                    fragment.billCounts.put(lineId, Integer.valueOf(0));
                    newTradeCount = count;
                } else {
                    newTradeCount = 0;
                }
            } else if (item instanceof com.alnevio.u51.activities.account.adapter.AccountEntry) {
                AccountEntry accountentry = (AccountEntry) item;
                // Type 2 entries are treated as debit card lines and use cashCounts; every other
                // entry type is treated as an Alipay-style account and uses shoppingCounts.
                if (accountentry.getType() == 2) {
                    bundle.putLong("line_id", accountentry.getCreditCard().getLineId());
                    bundle.putInt("out_type", AccountType.DEBIT.getId());
                    lineId = accountentry.getCreditCard().getLineId();
                    outType = AccountType.DEBIT.getId();
                    bankCode = accountentry.getBankCode();
                    if (fragment.cashCounts != null) {
                        Integer stored = (Integer) fragment.cashCounts.get(lineId);
                        int count = 0;
                        if (stored != null) {
                            count = stored.intValue();
                        }
                        fragment.cashCounts.put(lineId, Integer.valueOf(0));
                        newTradeCount = count;
                    } else {
                        newTradeCount = 0;
                    }
                } else {
                    bundle.putLong("line_id", accountentry.getBankAccount().getLineId());
                    bundle.putInt("out_type", AccountType.ALIPAY.getId());
                    lineId = accountentry.getBankAccount().getLineId();
                    outType = AccountType.ALIPAY.getId();
                    bankCode = accountentry.getBankCode();
                    if (fragment.shoppingCounts != null) {
                        Integer stored = (Integer) fragment.shoppingCounts.get(lineId);
                        int count = 0;
                        if (stored != null) {
                            count = stored.intValue();
                        }
                        fragment.shoppingCounts.put(lineId, Integer.valueOf(0));
                        newTradeCount = count;
                    } else {
                        newTradeCount = 0;
                    }
                }
            } else {
                // For any other item class, outType and bankCode stay 0, the count is 0 and no line_id is put.
                newTradeCount = 0;
            }
            // For example, an Alipay account gives P026, a debit line with bank code 58 gives
            // P026, any other debit line gives P027, and credit or unrecognised items give P028.
            String pageCode;
            if (outType == AccountType.ALIPAY.getId()) {
                pageCode = "P026";
            } else if (outType == AccountType.DEBIT.getId()) {
                if (bankCode == 58) {
                    pageCode = "P026";
                } else {
                    pageCode = "P027";
                }
            } else {
                pageCode = "P028";
            }
            if (outType == AccountType.CREDIT.getId()) {
                com.alnevio.u51.activities.creditdetail.CreditFragment creditfragment = new com.alnevio.u51.activities.creditdetail.CreditFragment();
                creditfragment.setArguments(bundle);
                // The has_new_trade flag is added only when the reset count was positive, so an
                // absent key means no new trades.
                if (newTradeCount > 0) {
                    bundle.putBoolean("has_new_trade", true);
                }
                fragment.addFragment(creditfragment, pageCode, pageCode);
            } else {
                com.alnevio.u51.activities.debtdetail.DebtFragment debtfragment = new com.alnevio.u51.activities.debtdetail.DebtFragment();
                debtfragment.setArguments(bundle);
                if (newTradeCount > 0) {
                    bundle.putBoolean("has_new_trade", true);
                }
                fragment.addFragment(debtfragment, pageCode, pageCode);
            }
            // The refresh is skipped for line ids of 0 or below, and when nothing was counted. For
            // example, a debit line with id 12 and a stored count of 3 opens the detail and then
            // reloads the list with the badge cleared.
            if (lineId > 0L && newTradeCount > 0) {
                AccountListFragment.refreshCounts(fragment);
                fragment.adapter.reloadData();
                fragment.adapter.notifyDataSetChanged();
            }
        }
        // Always consumes the click, so the list never applies its default child-click handling.
        return true;
    }
}
