/*
 * Loads monthly repayment and loan amounts for one location from SpendIncomeChartApi and draws
 * them as bars on HistoryWaterBillFragment's chart. onPreExecute switches between the chart and
 * the loading layout, and doInBackground fetches one month. onPostExecute merges the result into
 * the fragment's dataMap, rebuilds the bars from the whole map, and wires up BarClickListener and
 * the retry and back listeners. Because dataMap lives on the fragment, each load adds to the
 * months already shown instead of replacing them.
 */
package com.alnevio.u51.activities.bill;

import android.app.Activity;
import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.api.SpendIncomeChartApi;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.model.chart.LocationRecord;
import com.alnevio.u51.data.model.chart.MapResult;
import com.alnevio.u51.util.DateUtils;
import com.alnevio.u51.widget.ChartBarData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 后台加载
 *
 */
final class HistoryLoadTask extends BackgroundTask {

    private String month;
    /**
     * True when month equals the current month's start. It decides which views show while loading,
     * how the chart finishes, and whether the last bar is selected automatically.
     */
    private boolean isCurrentMonth;
    final HistoryWaterBillFragment fragment;

    public HistoryLoadTask(HistoryWaterBillFragment fragment, String month) {
        this.fragment = fragment;
        this.month = month;
        // Computed here so that onPreExecute, which runs before doInBackground, already has a
        // value.
        if (this.month.equals(DateUtils.getCurrentMonthStart())) {
            this.isCurrentMonth = true;
        } else {
            this.isCurrentMonth = false;
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        // params must hold four strings in this order: user id, token, location id, month.
        String[] datas = (String[]) params;
        // 用户信息
        String userId = datas[0];
        String token = datas[1];

        String locationId = datas[2];
        // The month from params replaces the constructor's month. onPostExecute therefore uses
        // this recomputed flag, while onPreExecute used the constructor's flag.
        this.month = datas[3];
        if (this.month.equals(DateUtils.getCurrentMonthStart())) {
            this.isCurrentMonth = true;
        } else {
            this.isCurrentMonth = false;
        }
        return SpendIncomeChartApi.getChartAmountMonth(userId, token, locationId,
                this.month, null);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // 是否显示
        if (this.isCurrentMonth) {
            // For the current month, the top bar and the chart are hidden behind the loading
            // layout. In the else branch they stay visible and the loading layout is hidden,
            // though showLoading below is still called on it.
            this.fragment.rootView.findViewById(R.id.RelativeLayout_Bill_Top)
                    .setVisibility(View.GONE);
            this.fragment.barChart.setVisibility(View.GONE);
            this.fragment.loadingLayout.setVisibility(View.VISIBLE);
        } else {
            this.fragment.rootView.findViewById(R.id.RelativeLayout_Bill_Top)
                    .setVisibility(View.VISIBLE);
            this.fragment.barChart.setVisibility(View.VISIBLE);
            this.fragment.loadingLayout.setVisibility(View.GONE);
        }
        // 显示加载框
        this.fragment.loadingLayout.showLoading();
    }

    @Override
    protected void onPostExecute(Object object) {
        MapResult result = (MapResult) object;
        super.onPostExecute(result);
        // Activity
        Activity activity = this.fragment.getActivity();
        // A null activity means the fragment is detached, so no view is touched.
        if (activity != null) {
            if (this.isCurrentMonth) {
                this.fragment.barChart.finishLoad(true);
            } else {
                this.fragment.barChart.finishLoad(false);
            }
            if (result != null) {
                if (result.getCode() == 0) {
                    this.fragment.loadingLayout.setVisibility(View.GONE);
                    this.fragment.rootView.findViewById(
                            R.id.RelativeLayout_Bill_Top).setVisibility(
                            View.VISIBLE);
                    this.fragment.barChart.setVisibility(View.VISIBLE);

                    // 获取数据
                    Map<String, LocationRecord> records = result.getData();
                    // 格式化
                    List<String> times = new ArrayList<String>();
                    List<ChartBarData> itemList = new ArrayList<ChartBarData>();

                    // 获取最大值
                    double max = 0.0;
                    if (records != null) {
                        // 获取数据
                        if (this.fragment.dataMap == null) {
                            this.fragment.dataMap = new HashMap<>();
                        }
                        // putAll keeps months from earlier loads and overwrites any month fetched
                        // again.
                        this.fragment.dataMap.putAll(records);

                        // 格式化
                        Set<Entry<String, LocationRecord>> entrySets = this.fragment.dataMap
                                .entrySet();
                        // Keys come from the whole merged map and are then sorted as plain text.
                        // Zero-padded year-month-day keys sort into time order that way, so index
                        // 0 is the earliest bar.
                        for (Iterator<Entry<String, LocationRecord>> it = entrySets
                                .iterator(); it.hasNext(); ) {
                            times.add(it.next().getKey());
                        }

                        // 排序
                        Collections.sort(times, new StringComparator());

                        // 当前的坐标
                        int index = 0;

                        for (String time : times) {
                            LocationRecord record = (LocationRecord) this.fragment.dataMap
                                    .get(time);
                            double repayment = 0;
                            double loan = 0;
                            int year = 0;
                            // This int shadows the month field, which the loop leaves untouched.
                            int month = 0;
                            // A key whose record is null still gets a bar, with both amounts 0 and
                            // year and month 0, so its label reads "0".
                            if (record != null) {
                                repayment = record.getRepayment();
                                loan = record.getLoan();
                                // max ends up as the largest repayment or loan, so both kinds of
                                // bar share one scale.
                                if (max < repayment) {
                                    max = repayment;
                                }
                                if (max < loan) {
                                    max = loan;
                                }
                                int[] datas = DateUtils.parseDateParts(time,
                                        "yyyy-MM-dd");
                                // 获取年月
                                year = datas[0];
                                month = datas[1];
                            }
                            // The month number becomes the label text, e.g. month 7 gives "7".
                            // index is the bar's position in the sorted keys.
                            ChartBarData barData = new ChartBarData(repayment,
                                    loan, index, month + "", time, year);
                            itemList.add(barData);

                            index += 1;
                        }
                    }
                    // 如果都为0
                    if (max == 0) {
                        // Used when every amount is 0 or there are no records, so the chart never
                        // gets a scale of 0.
                        max = 1000.0;
                    }
                    this.fragment.barChart.setMaxValue(max);
                    this.fragment.barChart.setCurrentMonth(this.isCurrentMonth);
                    this.fragment.barChart.setData(itemList);
                    if (this.isCurrentMonth) {
                        ChartBarData selData = null;
                        // After sorting, the last bar is the latest month. With no bars,
                        // showBarDetail receives null.
                        if (!itemList.isEmpty()) {
                            selData = itemList
                                    .get(itemList.size() - 1);
                        }
                        // 选中
                        HistoryWaterBillFragment.showBarDetail(this.fragment, selData, true);
                    }
                    this.fragment.barChart.setOnItemChangeListener(new BarClickListener(this));

                    this.fragment.topLayout
                            .setOnClickListener(this.fragment.backClickListener);

                    // An empty list still reaches setData above; the loading layout then returns
                    // in its empty state over the chart.
                    if (itemList.isEmpty()) {
                        this.fragment.loadingLayout
                                .setVisibility(View.VISIBLE);
                        this.fragment.loadingLayout.showEmpty();
                        this.fragment.loadingLayout
                                .setEmptyText(R.string.no_data_hint);
                    }
                } else {
                    // 如果业务失败
                    this.fragment.loadingLayout.showError();
                    // A non-zero code shows the server's message. Retry goes through
                    // chartClickListener, the same as for a null result below.
                    this.fragment.loadingLayout.setErrorMessage(result.getMessage());
                    this.fragment.loadingLayout
                            .setOnRetryListener(this.fragment.chartClickListener);
                }
            } else {
                this.fragment.loadingLayout.showError();
                this.fragment.loadingLayout
                        .setErrorText(R.string.load_data_error);
                this.fragment.loadingLayout
                        .setOnRetryListener(this.fragment.chartClickListener);
            }
        }
    }

}
