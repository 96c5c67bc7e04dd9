/*
 * Drives the home-page card that charts income and payment per month over the current month and
 * the five months before it. loadHistory starts a HistoryLoadTask, which reads and writes the
 * package-visible loadingLayout and historyFlowView. On success the task calls showHistory with a
 * map keyed by date string. showHistory sorts the keys, turns each key into a chart bar and scales
 * the chart to the largest amount. It falls back to a no-data hint when there are no bars.
 */
package com.alnevio.u51.activities.main.home;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.activities.bill.HistoryWaterBillFragment;
import com.alnevio.u51.activities.bill.StringComparator;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.model.chart.LocationRecord;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.log.LogManager;
import com.alnevio.u51.util.DateUtils;
import com.alnevio.u51.util.EventTracker;
import com.alnevio.u51.widget.HomeHistoryFlowView;
import com.alnevio.u51.widget.LoadingLayout;
import com.alnevio.u51.widget.ChartBarInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 流水统计卡片
 */
public final class HistoryFlowCard implements View.OnClickListener {

    /**
     * Package-visible so HistoryLoadTask can check that the fragment still has an activity.
     */
    BaseFragment fragment;

    private View view;
    private TextView monthText;
    /**
     * Shared with HistoryLoadTask, which switches it between the loading, retry and hidden states.
     */
    LoadingLayout loadingLayout;
    HomeHistoryFlowView historyFlowView;

    public HistoryFlowCard(BaseFragment f, View view) {
        this.fragment = f;
        this.view = view;

        this.view.setOnClickListener(this);
        this.loadingLayout = (LoadingLayout) this.view.findViewById(R.id.LoadingLayout_History_MonthFlow);
        this.historyFlowView = (HomeHistoryFlowView) this.view.findViewById(R.id.HistoryBillBarChartView_HomePage);
        this.monthText = (TextView) this.view.findViewById(R.id.TextView_HomePage_History_Bill_Month);
    }

    /**
     * Writes the range label from five months back to the current month. It reads the year from
     * index 0 and the month from index 1 of today's parts. For month 3 of year Y, startMonth is
     * -2, so it wraps to month 10 of Y-1 and the label reads Y-1.10-Y.3. Months are not
     * zero-padded.
     */
    private void setMonthY() {
        int year[] = DateUtils.getTodayParts();
        StringBuffer text = new StringBuffer();
        int startMonth = year[1] - 5;
        int startYear = year[0];
        if (startMonth <= 0) {
            startYear--;
            startMonth += 12;
        }
        text.append(startYear).append(".").append(startMonth).append("-")
                .append(year[0]).append(".").append(year[1]);
        monthText.setText(text.toString());
    }

    public final void showHistory(Map<String, LocationRecord> result) {
        setMonthY();

        historyFlowView.setVisibility(View.VISIBLE);

        List<String> months = new ArrayList<String>();
        List<ChartBarInfo> infos = new ArrayList<ChartBarInfo>();

        // Largest single income or payment across all months. It becomes the chart's top value.
        double max = 0;
        if (result != null) {

            for (Iterator<Map.Entry<String, LocationRecord>> iter = result
                    .entrySet().iterator(); iter.hasNext(); ) {
                Map.Entry<String, LocationRecord> entry = iter.next();
                months.add(entry.getKey());
            }

            // Keys are ordered with StringComparator, and the bar index below follows this order.
            Collections.sort(months, new StringComparator());

            // Zero-based bar position. The loop header advances it for every key, including keys
            // whose record is null.
            int month = 0;

            for (Iterator<String> iter = months.iterator(); iter.hasNext(); month++) {
                String date = iter.next();

                LocationRecord record = result.get(date);

                double income = 0;
                double payment = 0;
                int year = 0;
                int perMonth = 0;
                // A null record still yields a bar, with zero amounts, year 0 and month label "0".
                if (record != null) {
                    income = record.getAltitude();
                    payment = record.getLongitude();

                    if (max < income) {
                        max = income;
                    }

                    if (max < payment) {
                        max = payment;
                    }
                    // Keys are parsed as yyyy-MM-dd. Index 0 gives the year, and index 1 gives the
                    // month label shown under the bar.
                    int[] dateYMD = DateUtils.parseDateParts(date, "yyyy-MM-dd");
                    year = dateYMD[0];
                    perMonth = dateYMD[1];
                }

                infos.add(new ChartBarInfo(income, payment, month, ""
                        + perMonth, date, year));
            }
        }

        // When there is no data or every amount is zero, 1000 is used instead, so the chart scale
        // is never zero.
        historyFlowView.setMaxValue(max == 0 ? 1000 : max);
        historyFlowView.setBarInfos(infos);

        // With no bars, the chart is hidden and the loading layout is reused to show the no-data
        // hint.
        if (infos.isEmpty()) {
            historyFlowView.setVisibility(View.INVISIBLE);
            loadingLayout.setVisibility(View.VISIBLE);
            loadingLayout.showLoading();
            loadingLayout.setLoadingText(R.string.no_data_hint);
        } else {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    public final void loadHistory(boolean loadingHint) {
        // The start is offset 5 months back from the current month's start, so together with the
        // current month the range spans six months, matching setMonthY.
        final int SIX_MONTH = 5;
        String startDate = DateUtils.getMonthStartOffset(SIX_MONTH);
        String endDate = DateUtils.getCurrentMonthStart();

        UserInfo user = AppDataHolder.getInstance().getProfile();

        // Without a signed-in user nothing is loaded, and the card keeps whatever it already
        // showed.
        if (user != null) {
            String userId = user.getUserId();
            String token = user.getToken();

            HistoryLoadTask task = new HistoryLoadTask(this, loadingHint);
            // The argument order is fixed: HistoryLoadTask reads user id, token, start date and
            // end date by position.
            task.execute(new String[]{userId, token, startDate, endDate});
        }
    }

    @Override
    public final void onClick(View v) {
        FragmentActivity fa = fragment.getActivity();
        if (fa != null) {
            // The listener is set on the card's root view, so a tap opens the history screen only
            // if that root carries this id.
            if (v.getId() == R.id.RelativeLayout_HomePage_HistoryBill) {
                EventTracker.trackEvent(fa, "home_history_water_bill");
                AppDataHolder holder = AppDataHolder.getInstance();
                UserInfo user = holder.getProfile();
                LogManager.getInstance().logEvent(
                        user != null ? user.getUserId() : null,
                        holder.getKeyword(),
                        "P010",
                        "A0047");

                HistoryWaterBillFragment f = new HistoryWaterBillFragment();
                fragment.addFragment(f, "history_water_bill",
                        "history_water_bill");
            }
        }
    }

    /**
     * 重试加载历史流水
     */
    View.OnClickListener retryListener = new HistoryRetryListener(this);
}
