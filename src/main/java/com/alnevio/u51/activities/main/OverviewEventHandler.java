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

/**
 * Applies data events to the overview cards. All events are ignored once the fragment is detached.
 */
final class OverviewEventHandler implements BundleListener {
    final OverviewFragment fragment;

    OverviewEventHandler(OverviewFragment overviewfragment) {
        this.fragment = overviewfragment;
    }

    @Override
    public final void onEvent(int i, Bundle bundle, Object obj) {
        if (fragment.getActivity() != null) {
            if (i == 38) {
                if (obj != null && (obj instanceof Integer)) {
                    int k = (Integer) obj;
                    String s = OverviewFragment.logTag;
                    String s1 = (new StringBuilder("progress : ")).append(k).toString();
                    // The progress number is appended with a percent sign, e.g. 42 gives a label
                    // ending "42%".
                    fragment.refreshView.setRefreshingLabel((new StringBuilder("数据正在同步中")).append(k).append("%").toString());
                }
            } else if (i == 6) {
                fragment.accountCard.refresh();
                fragment.recentBillCard.updateBillView();
            } else if (i == 7) {
                fragment.remindCard.loadRemind();
            } else if (i == 9) {
                if (bundle != null) {
                    // Type 0 removes one bill locally by id instead of reloading. Any other type
                    // reloads all home data.
                    int type = bundle.getInt("type");
                    if (type == 0) {
                        long l = bundle.getLong("bill_id");
                        List list = AppDataHolder.getInstance().getAccountList();
                        if (list != null) {
                            com.alnevio.u51.data.model.bill.ProductItem detail = null;
                            for (Iterator iterator = list.iterator(); ; ) {
                                if (!iterator.hasNext()) {
                                    break;
                                }
                                detail = (ProductItem) iterator.next();
                                if (detail.getItemId() == l) {
                                    // The loop breaks right after the remove, so the iterator
                                    // never advances past the change and no
                                    // ConcurrentModificationException is thrown.
                                    list.remove(detail);
                                    break;
                                }
                            }
                            fragment.recentBillCard.updateBillView();
                        }
                        // This runs even when the account list is null.
                        fragment.refreshBindMobileRemind();
                    } else {
                        fragment.loadHomeData();
                    }
                }
            } else if (i == 5) {
                // Only a "logout" payload cancels the running loader. Clearing the reference lets
                // the next load build a new one.
                if (obj != null && "logout".equals(obj) && fragment.homeDataLoader != null) {
                    fragment.homeDataLoader.cancel();
                    fragment.homeDataLoader = null;
                }
            } else if (i == 16 || i == 37) {
                fragment.loadHomeData();
            } else if (i == 17) {
                fragment.accountCard.refreshNewAddCount();
                fragment.newTradeRemindCard.refreshNewTradeHint();
            } else if (i == 23) {
                fragment.refreshBindMobileRemind();
                // The application context is passed, so the task holds no activity reference
                // through it.
                FetchDataTask fetchdatatask = new FetchDataTask(fragment, fragment.getActivity().getApplicationContext());
                fetchdatatask.execute(new String[0]);
            } else if (i == 24) {
                fragment.refreshBindMobileRemind();
                OverviewFragment.resetAndReload(fragment, fragment.getActivity().getApplicationContext());
            } else if (i == 30) {
                fragment.refreshBindMobileRemind();
            } else if (i == 8) {
                // The stored record is matched by start time only, and the first match is updated
                // in place.
                if ((obj == null || !(obj instanceof LoanRecord))) {
                    return;
                }
                LoanRecord loanrecord = (LoanRecord) obj;
                CreditCardDetail creditcarddetail = loanrecord.getDetail();
                List list1 = AppDataHolder.getInstance().getBillList();
                if (list1 == null || list1.isEmpty()) {
                    return;
                }
                LoanRecord loanrecord1 = null;
                for (Iterator iterator1 = list1.iterator(); ; ) {
                    if (!iterator1.hasNext()) {
                        break;
                    }
                    LoanRecord loanrecord2 = (LoanRecord) iterator1.next();
                    if (loanrecord.getStartTime() != loanrecord2.getStartTime()) {
                        continue;
                    }
                    loanrecord1 = loanrecord2;
                    break;
                }
                // Both an incoming detail and a match are needed. Repay day and balance are copied
                // only if the stored record has a detail, but the amount is always copied.
                if ((creditcarddetail == null) || (loanrecord1 == null)) {
                    return;
                }
                com.alnevio.u51.data.model.credit.CreditCardDetail creditcarddetail1 = loanrecord1.getDetail();
                if (creditcarddetail1 != null) {
                    creditcarddetail1.setRepayDay(creditcarddetail.getRepayDay());
                    creditcarddetail1.setBalance(creditcarddetail.getBalance());
                }
                loanrecord1.setAmount(loanrecord.getAmount());
                fragment.recentBillCard.updateBillView();
            } else if (i == 42) {
                if (fragment.accountCard != null) {
                    fragment.accountCard.refresh();
                }
            } else if (i == 18 && bundle != null && obj != null && (obj instanceof ShoppingSheetInfo)
                    && bundle.getBoolean("isAdd")) {
                fragment.loadHomeData();
            }
        }
    }
}
