/*
 * Keeps RecentBillFragment in step with app events while the fragment is attached. Status 8, and
 * status 9 with bundle type 1, start a LoadBillsTask for the current user. Status 13 removes a
 * deleted card, and status 9 with type 0 removes a deleted bill, from both the raw list and the
 * merged list. Both removal paths then call RecentBillFragment.refreshAfterDataChanged.
 */
package com.alnevio.u51.activities.credit;

import android.os.Bundle;

import com.alnevio.u51.activities.credit.adapter.ListItem;
import com.alnevio.u51.core.BundleListener;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.bill.ProductItem;
import com.alnevio.u51.data.model.credit.LoanRecord;

import java.util.Iterator;

/**
 * 定义事件监听器，在修改账单时进行刷新
 */
final class RecentBillEventListener implements BundleListener {
    final RecentBillFragment fragment;

    RecentBillEventListener(RecentBillFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onEvent(int status, Bundle state, Object user) {
        if (fragment.getActivity() != null) {
            if (status == 8) {
                UserInfo ui = RecentBillFragment.getCurrentUser();
                if (ui != null) {
                    // The application context is passed rather than the activity itself. With no
                    // current user, nothing is reloaded.
                    new LoadBillsTask(fragment, fragment.getActivity().getApplicationContext())
                            .execute(new String[]{ui.getUserId()});
                }
            } else if (status == 13) {
                // Cards are matched by start time, the same value passed as line_id when a card is
                // opened. Only the first match is removed from each list.
                if (null != user && user instanceof LoanRecord) {
                    LoanRecord cardInfo = (LoanRecord) user;
                    if (null != fragment.bills) {
                        Iterator<LoanRecord> iter = fragment.bills.iterator();
                        while (iter.hasNext()) {
                            LoanRecord card = iter.next();
                            if (card.getStartTime() == cardInfo.getStartTime()) {
                                // The list is changed while an iterator over it is open, so the
                                // break right after is required: another iter.next() would throw
                                // ConcurrentModificationException.
                                fragment.bills.remove(card);
                                break;
                            }
                        }
                    }
                    if (null != fragment.mergedItems) {
                        Iterator<ListItem> iter = fragment.mergedItems.iterator();
                        while (iter.hasNext()) {
                            ListItem listItem = iter.next();
                            // The kind check comes first, so listItem.card is only read for card
                            // entries; bill entries keep their data in listItem.bill.
                            if (listItem.kind == 0
                                    && listItem.card.getStartTime() == cardInfo.getStartTime()) {
                                fragment.mergedItems.remove(listItem);
                                break;
                            }
                        }
                    }
                    RecentBillFragment.refreshAfterDataChanged(fragment);
                }
            } else if (status == 9 && null != state) {
                // A bundle without a type key reads as 0, which is treated the same as an explicit
                // bill removal.
                int type = state.getInt("type");
                if (type == 0) {
                    long billId = state.getLong("bill_id");
                    if (null != fragment.extraBills) {
                        Iterator<ProductItem> iter = fragment.extraBills.iterator();
                        while (iter.hasNext()) {
                            ProductItem item = iter.next();
                            if (item.getItemId() == billId) {
                                fragment.extraBills.remove(item);
                                break;
                            }
                        }
                    }
                    if (null != fragment.mergedItems) {
                        Iterator<ListItem> iter = fragment.mergedItems.iterator();
                        while (iter.hasNext()) {
                            ListItem listItem = iter.next();
                            // Bill entries are matched by item id against the bill_id taken from
                            // the event bundle.
                            if (listItem.kind == 1
                                    && listItem.bill.getItemId() == billId) {
                                fragment.mergedItems.remove(listItem);
                                break;
                            }
                        }
                    }
                    RecentBillFragment.refreshAfterDataChanged(fragment);
                } else if (type == 1) { // refresh
                    UserInfo ui = RecentBillFragment.getCurrentUser();
                    if (ui != null) {
                        new LoadBillsTask(fragment, fragment.getActivity().getApplicationContext())
                                .execute(new String[]{ui.getUserId()});
                    }
                }
            }
        }
    }
}
