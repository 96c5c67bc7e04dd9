/*
 * Fills the recent-bill card with the amounts due in the next fourteen days. The amounts are
 * summed per day from the loans and savings products held in AppDataHolder. updateBillView builds
 * a map from day offset to total and hands it to the bill view. Tapping the card opens the
 * recent-bill screen only if the card was created clickable.
 */
package com.alnevio.u51.activities.main.home;

import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.activities.credit.RecentBillFragment;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.Currency;
import com.alnevio.u51.data.model.credit.CreditCardDetail;
import com.alnevio.u51.data.model.credit.LoanRecord;
import com.alnevio.u51.data.model.bill.ProductDetail;
import com.alnevio.u51.data.model.bill.ProductItem;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.log.LogManager;
import com.alnevio.u51.util.DateUtils;
import com.alnevio.u51.util.EventTracker;
import com.alnevio.u51.widget.NextTwoWeekBillView;

import java.util.List;

/**
 * 近期账单（未来14天内账单
 */
public final class NextTwoWeekBillCard implements View.OnClickListener {

    private BaseFragment fragment;
    private View view;
    private NextTwoWeekBillView billView;
    /**
     * When false, the arrow is hidden and taps do nothing, although the click listener is still
     * set.
     */
    private boolean clickable;

    public NextTwoWeekBillCard(BaseFragment f, View view, boolean clickable) {
        this.fragment = f;
        this.view = view;
        this.clickable = clickable;
        this.billView = (NextTwoWeekBillView) this.view.findViewById(R.id.NextTwoWeekBillView_HomePage);
        this.view.setOnClickListener(this);

        if (!clickable) {
            this.view.findViewById(R.id.ImageView_Recent_Bill_Arrow).setVisibility(View.GONE);
        }
    }

    public final void updateBillView() {
        List<LoanRecord> loans = AppDataHolder.getInstance().getBillList();
        // Keys are days from today, 0 to 14 inclusive, so there are at most fifteen buckets.
        // Values are running totals in RMB.
        SparseArray<Double> map = new SparseArray<Double>();

        if (loans != null) {
            for (LoanRecord loan : loans) {
                // A loan counts only if it is valid, has a detail, has a bill status other than 1
                // and has a positive RMB or foreign amount.
                if (loan.isValid() && loan.getDetail() != null) {
                    CreditCardDetail detail = loan.getDetail();

                    if (detail.getBillStatus() == 1) {
                        continue;
                    }
                    if (detail.getRmbAmount() <= 0 && detail.getForeignAmount() <= 0) {
                        continue;
                    }


                    String repayDay = detail.getRepayDate();
                    if (repayDay != null) {
                        int days = DateUtils.getDaysFromToday(repayDay);
                        if (days >= 0 && days <= 14) {
                            Double d = map.get(days, 0.0d);
                            // Each loan adds its RMB amount, and any non-zero foreign amount is
                            // converted to RMB first. For example, two bills of 100 and 50 due in
                            // 3 days leave key 3 at 150.
                            d += detail.getRmbAmount();
                            if (detail.getForeignAmount() != 0) {
                                d += Currency.toRmb(detail.getForeignAmount(), detail.getForeignCurrency());
                            }
                            map.put(days, d);
                        }
                    }
                }
            }
        }

        List<ProductItem> savings = AppDataHolder.getInstance().getAccountList();
        if (savings != null) {
            for (ProductItem productItem : savings) {
                ProductDetail detail = productItem.getDetail();

                // A savings product counts only when its detail state is 0 or below and its repay
                // time has at least ten characters.
                if (detail != null && detail.getState() <= 0) {
                    String repayTime = productItem.getRepayTime();
                    if (repayTime != null && repayTime.length() >= 10) {
                        // Keeps the first ten characters, the date part, before computing the day
                        // offset.
                        repayTime = repayTime.substring(0, 10);
                        int days = DateUtils.getDaysFromToday(repayTime);
                        if (days >= 0 && days <= 14) {
                            Double d = map.get(days, 0.0d);
                            d += productItem.getAmount();
                            map.put(days, d);
                        }
                    }
                }
            }
        }

        // When nothing falls inside the window, an empty map is passed.
        billView.setAmounts(map);
    }

    @Override
    public final void onClick(View v) {
        FragmentActivity fa = fragment.getActivity();
        if (fa != null && clickable) {
            EventTracker.trackEvent(fa, "home_recent_bill");
            AppDataHolder holder = AppDataHolder.getInstance();
            UserInfo user = holder.getProfile();
            LogManager.getInstance().logEvent(user != null ? user.getUserId() : null,
                    holder.getKeyword(), "P008",
                    "A0040");

            RecentBillFragment f = new RecentBillFragment();
            fragment.addFragment(f, "recent_bill", "recent_bill");
        }
    }
}
