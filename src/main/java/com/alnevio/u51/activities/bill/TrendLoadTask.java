/*
 * Fetches a category's monthly amounts from ChartApi and turns them into labelled points on
 * CategoryFlowFragment's trend chart. doInBackground covers the start of startDate's month to the
 * end of the task's month. onPostExecute merges the result into the fragment's dataMap and builds
 * one LabelItem per stored month. It then sorts the items, selects the one matching billDate, and
 * hands the list to trendChart with chartListener attached. dataMap outlives each task, so points
 * from earlier loads stay on the chart.
 */
package com.alnevio.u51.activities.bill;

import android.app.Activity;
import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.api.ChartApi;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.model.category.RepaymentResult;
import com.alnevio.u51.data.model.category.RepaymentSummary;
import com.alnevio.u51.util.DateUtils;
import com.alnevio.u51.widget.ChartLabelComparator;
import com.alnevio.u51.widget.LabelItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 趋势分析加载任务
 *
 */
final class TrendLoadTask extends BackgroundTask {

    final CategoryFlowFragment fragment;
    private String month;
    /**
     * True when month equals the fragment's currentDate, compared as text. It decides whether the
     * loading layout shows and how the chart finishes loading.
     */
    private boolean isCurrentMonth;

    public TrendLoadTask(CategoryFlowFragment fragment, String month) {
        this.fragment = fragment;
        this.month = month;
        if (this.month.equals(fragment.currentDate)) {
            this.isCurrentMonth = true;
        } else {
            this.isCurrentMonth = false;
        }
    }

    @Override
    protected Object doInBackground(Object... args) {
        // params hold user id, token and start date. The end of the range comes from the
        // constructor's month, not from params.
        String[] datas = (String[]) args;
        String userId = datas[0];
        String token = datas[1];
        String startDate = datas[2];
        // 时间戳
        long startDateTime = DateUtils.getMonthStartMillisOfDate(startDate);
        long endDateTime = DateUtils.getMonthEndMillisOfDate(this.month);
        return ChartApi.getMonthCategoryChart(userId, token, this.fragment.cateId, startDateTime,
                endDateTime);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The loading layout is shown only for the current month and hidden otherwise, though
        // showLoading is still called on it.
        if (this.isCurrentMonth) {
            this.fragment.flowLoadingLayout.setVisibility(View.VISIBLE);
        } else {
            this.fragment.flowLoadingLayout.setVisibility(View.GONE);
        }
        this.fragment.flowLoadingLayout.showLoading();
    }

    @Override
    protected void onPostExecute(Object result) {
        RepaymentResult apiResult = (RepaymentResult) result;
        super.onPostExecute(apiResult);

        Activity activity = this.fragment.getActivity();
        // Nothing is updated once the fragment has no activity.
        if (activity != null) {
            this.fragment.trendChart.finishLoad(this.isCurrentMonth);
            if (apiResult != null) {
                if (apiResult.getCode() == 0) {
                    ///////////////////////// 正常 ///////////////////////////////
                    // 隐藏加载图
                    this.fragment.flowLoadingLayout.setVisibility(View.GONE);
                    // 加载数据
                    Map<String, RepaymentSummary> data = apiResult.getData();
                    // 格式化
                    List<LabelItem> chartList = new ArrayList<LabelItem>();

                    // 获取最大值
                    double max = 0.0;
                    if (data != null) {
                        // 获取数据
                        if (this.fragment.dataMap == null) {
                            this.fragment.dataMap = new HashMap<String, RepaymentSummary>();
                        }
                        // putAll keeps earlier months and replaces any month fetched again.
                        this.fragment.dataMap.putAll(data);

                        // 格式化
                        Set<Entry<String, RepaymentSummary>> entrySets = this.fragment.dataMap
                                .entrySet();
                        for (Iterator<Entry<String, RepaymentSummary>> it = entrySets.iterator(); it.hasNext(); ) {
                            Map.Entry<String, RepaymentSummary> entry = it.next();
                            String key = entry.getKey();
                            RepaymentSummary value = entry.getValue();

                            // 显示值
                            double showValue = value.getAmount();
                            LabelItem item = new LabelItem();
                            item.value = showValue;
                            item.sortKey = key;
                            // 显示月份
                            String monthString = "";
                            // Characters 5 and 6 of the key are read as the month number, e.g.
                            // "03" gives 3 followed by R.string.month. Keys shorter than 7 get an
                            // empty title, and a non-numeric slice throws NumberFormatException.
                            if (key != null && key.length() >= 7) {
                                int month = Integer.valueOf(key
                                        .substring(5, 7));
                                monthString = month
                                        + this.fragment.getString(R.string.month);
                            }
                            item.title = monthString;
                            // 加入
                            chartList.add(item);

                            // 记录最大值
                            if (max < item.value) {
                                max = item.value;
                            }
                        }
                    }

                    if (max <= 0) {
                        max = Double.MAX_VALUE;
                    }
                    this.fragment.trendChart.setMaxValue(max);

                    // 排序
                    int size = chartList.size();
                    Collections.sort(chartList, new ChartLabelComparator());

                    // 初始的选择
                    int selectIndex = 0;
                    // Picks the last point whose sortKey equals billDate, staying at 0 when none
                    // matches, and sets each point's year subtitle.
                    for (int i = 0; i < size; i++) {
                        LabelItem item = chartList.get(i);
                        if (item != null && item.sortKey != null && item.sortKey.equals(this.fragment.billDate)) {
                            selectIndex = i;
                        }

                        // 设置年
                        if (item != null) {
                            String key = item.sortKey;
                            // Points whose month is 1, plus the first and last points, get the
                            // year from the first four characters followed by R.string.year. All
                            // other points get an empty subtitle.
                            if ((key != null && key.length() >= 7 && Integer.valueOf(key
                                    .substring(5, 7)).intValue() == 1)
                                    || i == 0 || i == chartList.size() - 1) {

                                // 显示年份
                                String yearString = "";
                                if (key != null && key.length() >= 4) {
                                    int year = Integer.valueOf(key
                                            .substring(0, 4));
                                    yearString = year
                                            + this.fragment.getString(R.string.year);
                                }
                                item.subtitle = yearString;
                            } else {
                                item.subtitle = "";
                            }
                        }
                    }

                    // The listener is set before setData, which also receives selectIndex and
                    // whether isCurrentOrFuture accepts the month.
                    this.fragment.trendChart
                            .setOnItemSelectListener(this.fragment.chartListener);
                    this.fragment.trendChart.setData(chartList, this.isCurrentMonth, selectIndex,
                            CategoryFlowFragment.isCurrentOrFuture(this.month));

                    // An empty list still reaches setData; the loading layout then returns in its
                    // empty state.
                    if (chartList.isEmpty()) {
                        this.fragment.flowLoadingLayout
                                .setVisibility(View.VISIBLE);
                        this.fragment.flowLoadingLayout.showEmpty();
                        this.fragment.flowLoadingLayout
                                .setEmptyText(R.string.no_data_hint);
                    }
                } else {
                    // 有异常
                    this.fragment.flowLoadingLayout.showError();
                    // A non-zero code shows the server's message. Retry, here and for a null
                    // result, goes through backClickListener.
                    this.fragment.flowLoadingLayout.setErrorMessage(apiResult.getMessage());
                    this.fragment.flowLoadingLayout
                            .setOnRetryListener(this.fragment.backClickListener);
                }
            } else {
                this.fragment.flowLoadingLayout.showError();
                this.fragment.flowLoadingLayout
                        .setErrorText(R.string.load_data_error);
                this.fragment.flowLoadingLayout
                        .setOnRetryListener(this.fragment.backClickListener);
            }
        }
    }

}
