/*
 * Applies app-wide events to the overview fragment's cards while the fragment is attached. Sync
 * progress updates the pull-to-refresh label, data-change events refresh single cards or patch the
 * cached lists in the shared data holder in place, and other events cancel, restart or reload the
 * home data. Cached lists are changed before the affected card is redrawn, so the redraw reads the
 * updated data.
 */
package com.alnevio.u51.activities.main;

import android.os.Bundle;

import com.alnevio.u51.core.BundleListener;
import com.alnevio.u51.data.model.bill.ProductItem;
import com.alnevio.u51.data.model.bill2.ShoppingSheetInfo;
import com.alnevio.u51.data.model.credit.CreditCardDetail;
import com.alnevio.u51.data.model.credit.LoanRecord;
import com.alnevio.u51.core.AppDataHolder;

import java.util.Iterator;
import java.util.List;

final class OverviewEventHandler implements BundleListener {
    final OverviewFragment fragment;

    OverviewEventHandler(OverviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onEvent(int what, Bundle bundle, Object payload) {
        // A detached fragment has no activity, so every event is dropped.
        if (fragment.getActivity() != null) {
            if (what == 38) {
                if (payload != null && (payload instanceof Integer)) {
                    int progress = (Integer) payload;
                    String tag = OverviewFragment.logTag;
                    String progressText = (new StringBuilder("progress : ")).append(progress).toString();
                    // The label is the fixed text with the percent appended, so a payload of 42
                    // shows the text followed by "42%".
                    fragment.refreshView.setRefreshingLabel((new StringBuilder("数据正在同步中")).append(progress).append("%").toString());
                }
            } else if (what == 6) {
                fragment.accountCard.refresh();
                fragment.recentBillCard.updateBillView();
            } else if (what == 7) {
                fragment.remindCard.loadRemind();
            } else if (what == 9) {
                if (bundle != null) {
                    int type = bundle.getInt("type");
                    // Type 0 removes the matching entry from the cached account list and redraws
                    // the recent bill card; any other type reloads all home data. A missing bundle
                    // does nothing.
                    if (type == 0) {
                        long billId = bundle.getLong("bill_id");
                        List list = AppDataHolder.getInstance().getAccountList();
                        if (list != null) {
                            com.alnevio.u51.data.model.bill.ProductItem detail = null;
                            for (Iterator iterator = list.iterator(); ; ) {
                                if (!iterator.hasNext()) {
                                    break;
                                }
                                detail = (ProductItem) iterator.next();
                                // Only the first entry whose id equals bill_id is removed; the
                                // loop breaks right after the remove, so the iterator is not used
                                // again on the changed list.
                                if (detail.getItemId() == billId) {
                                    list.remove(detail);
                                    break;
                                }
                            }
                            fragment.recentBillCard.updateBillView();
                        }
                        // The bind-mobile reminder is refreshed even when the account list is
                        // null.
                        fragment.refreshBindMobileRemind();
                    } else {
                        fragment.loadHomeData();
                    }
                }
            } else if (what == 5) {
                // Only a "logout" payload cancels the running loader, and the field is then
                // cleared.
                if (payload != null && "logout".equals(payload) && fragment.homeDataLoader != null) {
                    fragment.homeDataLoader.cancel();
                    fragment.homeDataLoader = null;
                }
            } else if (what == 16 || what == 37) {
                fragment.loadHomeData();
            } else if (what == 17) {
                fragment.accountCard.refreshNewAddCount();
                fragment.newTradeRemindCard.refreshNewTradeHint();
            } else if (what == 23) {
                fragment.refreshBindMobileRemind();
                // Code 23 starts a fetch task given the application context rather than the
                // activity.
                FetchDataTask fetchdatatask = new FetchDataTask(fragment, fragment.getActivity().getApplicationContext());
                fetchdatatask.execute(new String[0]);
            } else if (what == 24) {
                fragment.refreshBindMobileRemind();
                // Code 24 resets the fragment and reloads through a static helper, also with the
                // application context.
                OverviewFragment.resetAndReload(fragment, fragment.getActivity().getApplicationContext());
            } else if (what == 30) {
                fragment.refreshBindMobileRemind();
            } else if (what == 8) {
                // Code 8 carries a LoanRecord; the cached record with the same start time takes
                // the new repay day, balance and amount, then the recent bill card is redrawn.
                if ((payload == null || !(payload instanceof LoanRecord))) {
                    return;
                }
                LoanRecord loanrecord = (LoanRecord) payload;
                CreditCardDetail creditcarddetail = loanrecord.getDetail();
                List billList = AppDataHolder.getInstance().getBillList();
                if (billList == null || billList.isEmpty()) {
                    return;
                }
                LoanRecord storedRecord = null;
                for (Iterator iterator = billList.iterator(); ; ) {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    LoanRecord record = (LoanRecord) iterator.next();
                    // Start time is the matching key, and the first cached record with an equal
                    // start time is used.
                    if (loanrecord.getStartTime() != record.getStartTime()) {
                        continue;
                    }
                    storedRecord = record;
                    break;
                }
                // Nothing changes if the payload has no detail or no cached record matches.
                if ((creditcarddetail == null) || (storedRecord == null)) {
                    return;
                }
                com.alnevio.u51.data.model.credit.CreditCardDetail storedDetail = storedRecord.getDetail();
                if (storedDetail != null) {
                    storedDetail.setRepayDay(creditcarddetail.getRepayDay());
                    storedDetail.setBalance(creditcarddetail.getBalance());
                }
                storedRecord.setAmount(loanrecord.getAmount());
                fragment.recentBillCard.updateBillView();
            } else if (what == 42) {
                // Code 42 refreshes the account card only if it exists.
                if (fragment.accountCard != null) {
                    fragment.accountCard.refresh();
                }
            } else if (what == 18 && bundle != null && payload != null && (payload instanceof ShoppingSheetInfo)
                    && bundle.getBoolean("isAdd")) {
                // Code 18 reloads only when the payload is a ShoppingSheetInfo and the bundle's
                // isAdd flag is true.
                fragment.loadHomeData();
            }
        }
    }
}
