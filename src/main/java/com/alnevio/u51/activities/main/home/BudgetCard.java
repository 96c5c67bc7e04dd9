/*
 * Drives the home page budget card. loadBudget() starts a CategoryStatTask for the logged-in user.
 * updateProgress() takes a map of bill lists keyed by month start, places the today marker by the
 * fraction of the month elapsed, and fills the progress bar from the current month's
 * penalty-to-total ratio computed by computeTotals. Clicking opens BudgetMainFragment and passes
 * it the progress bar width.
 */
package com.alnevio.u51.activities.main.home;

import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.activities.budget.BudgetMainFragment;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.bill3.BillDetail;
import com.alnevio.u51.log.LogManager;
import com.alnevio.u51.util.DateUtils;
import com.alnevio.u51.util.EventTracker;
import com.alnevio.u51.util.UiUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 预算管理卡片.
 */
public final class BudgetCard implements View.OnClickListener {

    private View rootView;

    BaseFragment fragment;

    private TextView monthText, todayText;

    private ImageView lineImage;

    private ProgressBar progressBar;

    private Handler handler = new Handler();

    public BudgetCard(BaseFragment fragment, View rootView) {
        this.fragment = fragment;
        this.rootView = rootView;

        monthText = (TextView) this.rootView
                .findViewById(R.id.TextView_HomePage_Budget_Month);
        lineImage = (ImageView) this.rootView
                .findViewById(R.id.ImageView_HomePage_Budget_Line);
        todayText = (TextView) this.rootView
                .findViewById(R.id.TextView_HomePage_Budget_Today);
        progressBar = (ProgressBar) this.rootView
                .findViewById(R.id.ProgressBar_HomePage_Budget);

        this.rootView.setOnClickListener(this);
    }
    
    /**
     * Returns {total, penalty} for one month's bills. The first bill with stage 0 replaces the
     * sums and ends the scan. Otherwise status-0 bills are summed and their stages recorded, then
     * a second pass adds every bill of a non-zero stage that had no status-0 bill. Example: stage
     * 1 status 0 (100, 10) and stage 2 status 1 (50, 5) give {150, 15}. A null list gives {0, 0}.
     */
    private static double[] computeTotals(List bills) {
    	double[] values = {0, 0};
        boolean lastStageExists = false;
        if (bills != null) {
            // key:stageNo
            SparseArray repaidBills = new SparseArray();
            for (Iterator iterator = bills.iterator(); iterator.hasNext();) {
                BillDetail credit = (BillDetail) iterator.next();
                int stageNo = credit.getStageNo();
                if (stageNo == 0) {
                    values[0] = credit.getTotal();
                    values[1] = credit.getPenalty();
                    lastStageExists = true;
                    // Assigning rather than adding discards any status-0 sums gathered before this
                    // bill.
                    break;
                } 
                else if (credit.getStatus() == 0) {
                    repaidBills.put(stageNo, stageNo);
                    values[0] += credit.getTotal();
                    values[1] += credit.getPenalty();
                }// end if (credit.getStatus() == 0)
            }
            if (!lastStageExists) {
                for (Iterator iterator = bills.iterator(); iterator
                        .hasNext();) {
                    BillDetail credit = (BillDetail) iterator.next();
                    // Stages recorded in the first pass are excluded whole, including their
                    // non-zero-status bills, so no stage is counted by both passes.
                    if (credit.getStageNo() != 0
                            && repaidBills.get(credit
                                    .getStageNo()) == null) {
                        values[0] += credit.getTotal();
                        values[1] += credit.getPenalty();
                    }
                }
            }// end if (!lastStageExists)
        }
        
        return values;
    }

    public final void loadBudget() {
        UserInfo user = AppDataHolder.getInstance()
                .getProfile();
        // Without a profile nothing is loaded and the card keeps its last state.
        if (user != null) {
            CategoryStatTask task = new CategoryStatTask(this);
            task.execute(new String[]{user.getUserId(), user.getToken()});
        }
    }

    public final void updateProgress(Map creditsMap) {
        Resources resources = this.fragment.getResources();

        float screenWidth = resources.getDisplayMetrics().widthPixels;
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                (int) screenWidth, View.MeasureSpec.AT_MOST);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                0, View.MeasureSpec.UNSPECIFIED);
        // Measuring at most the screen width gives the progress bar a measured width even before
        // the card has been laid out.
        rootView.measure(widthMeasureSpec, heightMeasureSpec);

        int budgetPbWidth = progressBar.getMeasuredWidth();
        int daysInCurrentMonth = DateUtils
                .getDaysInCurrentMonth();
        int currentDay = DateUtils.getDayOfMonth();
        // Day 15 of a 30-day month gives 0.5. With a 600 px bar the marker line sits at 300 px,
        // and a today label 40 px wide sits at 280 px, centred on the line.
        float percent = (currentDay + 0.0f)
                / (daysInCurrentMonth + 0.0f);
        float widthPercent = percent * budgetPbWidth;

        RelativeLayout.LayoutParams leftMarginParams = (RelativeLayout.LayoutParams) lineImage
                .getLayoutParams();
        leftMarginParams.leftMargin = (int) widthPercent;
        RelativeLayout.LayoutParams todayMarginParams = (RelativeLayout.LayoutParams) todayText
                .getLayoutParams();

        Paint paint = new Paint();
        // A Paint with the label's text size measures the label text width in pixels for that
        // centring.
        paint.setTextSize(todayText.getTextSize());
        float width = paint.measureText(todayText.getText()
                .toString());

        todayMarginParams.leftMargin = (int) (widthPercent - width / 2);

        monthText.setText(DateUtils.getCurrentMonth()
                + this.fragment.getString(R.string.month));
        
        String month = DateUtils.getCurrentMonthStart();
        double[] values = { 0, 0 };
        if (creditsMap != null) {
            // The map key is the current month start string; a missing key yields null, which
            // computeTotals turns into {0, 0}.
            List bills = (List) creditsMap.get(month);
            values = computeTotals(bills);
        }
        if (values[0] > 0) {
            // Penalty over total in hundredths of a percent: a total of 2000 and a penalty of 500
            // give 2500. With no total, any penalty fills the bar to 10000 and no penalty leaves
            // it at 0. The day fraction, 5000 on day 15 of 30, is always the second value.
            int value = (int) (values[1] / values[0] * 10000);
            UiUtils.updateProgressBar(resources, progressBar,
                    value, (int) ((currentDay + 0.0)
                            / daysInCurrentMonth * 10000),
                            handler);
        } else {
            if (values[1] > 0) {
                UiUtils.updateProgressBar(resources, progressBar,
                        10000, (int) ((currentDay + 0.0)
                                / daysInCurrentMonth * 10000),
                                handler);
            } else {
                UiUtils.updateProgressBar(resources, progressBar, 0,
                        (int) ((currentDay + 0.0)
                                / daysInCurrentMonth * 10000),
                                handler);
            }
        }
    }

    @Override
    public final void onClick(View v) {
        if (this.fragment.getActivity() != null) {
            EventTracker.trackEvent(
                    this.fragment.getActivity(), "home_budget");
            AppDataHolder dataHolder = AppDataHolder
                    .getInstance();
            UserInfo user = dataHolder.getProfile();
            String userId = user != null ? user.getUserId() : null;
            String dcode = dataHolder.getKeyword();
            LogManager
                    .getInstance()
                    .logEvent(userId, dcode, "P010", "A0044");
            
            BudgetMainFragment budgetFragment = new BudgetMainFragment();
            // getWidth() is 0 if the card has not been laid out yet.
            int pbWidth = this.rootView.findViewById(
                    R.id.ProgressBar_HomePage_Budget)
                    .getWidth();
            Bundle args = new Bundle();
            args.putInt("pb_width", pbWidth);
            budgetFragment.setArguments(args);
            this.fragment.addFragment(budgetFragment, "budget",
                    "budget");
        }
    }

}
