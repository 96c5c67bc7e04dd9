/*
 * Fetches monthly totals for the fragment's category over the range from the start month's first
 * day to the end of the month in timeKey. It merges them into the fragment's categoryMap and feeds
 * the merged set to the trend chart. The constructor compares the given month with
 * fragment.currentMonth, and that flag decides whether the loading layout is shown and is passed
 * to finishLoad and setData. onPostExecute turns each map entry into a LabelItem and sorts the
 * items with ChartLabelComparator. It sets month titles and year subtitles, finds the selected
 * index for fragment.time, and then switches the loading layout to a no-data, error or retry state
 * as needed.
 */
package com.alnevio.u51.activities.category;

import android.view.View;
import com.alnevio.u51.R;
import com.alnevio.u51.api.ChartApi;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.model.category.RepaymentResult;
import com.alnevio.u51.data.model.category.RepaymentSummary;
import com.alnevio.u51.util.DateUtils;
import com.alnevio.u51.widget.ChartLabelComparator;
import com.alnevio.u51.widget.LabelItem;
import com.alnevio.u51.widget.LineTrendChartView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ChartDataLoadTask extends BackgroundTask
{

    /**
     * Host fragment supplying categoryId, currentMonth, time, the chart, the loading layout and
     * the listeners.
     */
    final ConsumeSubCategoryFragment fragment;

	
    @Override
    protected final Object doInBackground(Object params[])
    {
        String values[] = (String[])params;
        String userId = values[0];
        String token = values[1];
        String startTime = values[2];
        // The range start comes from params[2], but the end comes from timeKey, which is fixed at
        // construction rather than passed as a parameter.
        return 
        		ChartApi.getMonthCategoryChart(userId, token, fragment.categoryId, DateUtils.getMonthStartMillisOfDate(startTime), DateUtils.getMonthEndMillisOfDate(timeKey));
    }

    /**
     * Month key given to the constructor; it sets the range end and is also checked by
     * isFutureDate when the data is set.
     */
    private String timeKey;
    /**
     * True when timeKey equals the fragment's current month.
     */
    private boolean isCurrentPeriod;
    public ChartDataLoadTask(ConsumeSubCategoryFragment fragment, String time)
    {
        super();
        this.fragment = fragment;
        timeKey = time;
        // time must not be null, since equals is called on it.
        if(time.equals(fragment.currentMonth))
        {
        	isCurrentPeriod = true;
        } else
        {
        	isCurrentPeriod = false;
        }
    }
    @Override
    protected final void onPostExecute(Object result)
    {
        RepaymentResult repaymentResult = (RepaymentResult)result;
        super.onPostExecute(repaymentResult);
        if(fragment.getActivity() == null)
            return;
        // Called before the result is checked, so the chart leaves its loading state even when the
        // request fails.
        fragment.trendChart.finishLoad(isCurrentPeriod);
        if(repaymentResult != null)
        {
            if(repaymentResult.getCode() == 0)
            {
                fragment.loadingLayout.setVisibility(View.GONE);
                Map map = repaymentResult.getExtra();
                List list = new ArrayList();
                double maxValue = 0.0D;
                if(map != null)
                {
                    // The map is created lazily, and putAll merges into it. Entries from earlier
                    // loads stay, same keys are overwritten, and the chart is built from the whole
                    // merged map, not only from this response.
                    if(fragment.categoryMap == null)
                        fragment.categoryMap = new HashMap();
                    fragment.categoryMap.putAll(map);
                    java.util.Map.Entry entry;
                    double totalAmount;
                    // The loop's update clause raises maxValue after each body, so maxValue ends
                    // as the largest totalAmount seen.
                    for(java.util.Iterator iterator = fragment.categoryMap.entrySet().iterator(); iterator.hasNext(); maxValue = maxValue < totalAmount ? totalAmount : maxValue)
                    {
                        entry = (java.util.Map.Entry)iterator.next();
                        String key = (String)entry.getKey();
                        RepaymentSummary summary = (RepaymentSummary)entry.getValue();
                        LabelItem item = new LabelItem();
                        totalAmount = summary.getTotalAmount();
                        item.value = totalAmount;
                        item.sortKey = key;
                        StringBuilder stringbuilder = new StringBuilder();
                        // Characters 5–6 of the key are parsed as the month. If they read "03",
                        // the title becomes 3 followed by R.string.month. Keys shorter than 7
                        // characters get an empty title, and non-digit characters there throw
                        // NumberFormatException.
                        if(key != null && key.length() >= 7)
                        {
                            stringbuilder.append((new Integer(key.substring(5, 7))).intValue()).append(fragment.getString(R.string.month));
                        } else
                        {
                            stringbuilder.append("");
                        }
                        item.title = stringbuilder.toString();
                        list.add(item);
                    }

                }
                // A maximum of 0, which happens with no entries or with all totals at zero or
                // below, is replaced by Double.MAX_VALUE, so the chart never receives a
                // non-positive maximum.
                double chartMax = maxValue;
                if(chartMax <= 0.0D)
                    chartMax = Double.MAX_VALUE;
                fragment.trendChart.setMaxValue(chartMax);
                int count = list.size();
                ChartLabelComparator labelcomparator = new ChartLabelComparator();
                // Sorting must come before the loop, because the selected index and the first and
                // last subtitles depend on the final order.
                Collections.sort(list, labelcomparator);
                int selectedIndex = 0;
                for(int i = 0; i < count; i++)
                {
                    // With five sorted items, index 0, index 4 and any item whose month digits
                    // parse to 1 get a year subtitle from the first four characters; the rest get
                    // "".
                    LabelItem item = (LabelItem)list.get(i);
                    // selectedIndex is the position of fragment.time after sorting, and stays 0
                    // when that month is absent.
                    if(item != null && item.sortKey != null && item.sortKey.equals(fragment.time))
                        selectedIndex = i;
                    if(item != null)
                    {
                        String sortKey = item.sortKey;
                        // 一月以及首尾两项显示年份
                        if(sortKey != null && sortKey.length() >= 7 && (Integer.valueOf(sortKey.substring(5, 7))).intValue() == 1
                                || i == 0 || i == list.size() - 1)
                        {
                            StringBuilder stringbuilder = new StringBuilder();
                            if(sortKey != null && sortKey.length() >= 4)
                            {
                                stringbuilder.append(new Integer(sortKey.substring(0, 4))).append(fragment.getString(R.string.year));
                            } else
                            {
                                stringbuilder.append("");
                            }
                            item.subtitle = stringbuilder.toString();
                        } else
                        {
                            item.subtitle = "";
                        }
                    }

                }

                // The listener is attached before setData, so selection callbacks triggered by
                // setData reach the fragment.
                fragment.trendChart.setOnItemSelectListener(fragment.chartListener);
                LineTrendChartView linetrendchartview = fragment.trendChart;
                boolean currentPeriod = isCurrentPeriod;
                linetrendchartview.setData(list, currentPeriod,
                        selectedIndex,
                        ConsumeSubCategoryFragment.isFutureDate(timeKey));
                // The chart still receives the empty list; the loading layout is then shown again
                // with the no-data hint.
                if(list.isEmpty())
                {
                    fragment.loadingLayout.setVisibility(View.VISIBLE);
                    fragment.loadingLayout.reset();
                    fragment.loadingLayout.setMessage(R.string.no_data_hint);
                }
            } else
            {
                // 加载失败
                fragment.loadingLayout.hideLoading();
                // Server-side failure: the server's message is shown, with a retry hook.
                fragment.loadingLayout.setMessage(repaymentResult.getMessage());
                fragment.loadingLayout.setRetryListener(fragment.iconClickListener);
            }
        } else
        {
            // A null result is shown as a generic load error with the same retry hook.
            fragment.loadingLayout.hideLoading();
            fragment.loadingLayout.showErrorMessage(R.string.load_data_error);
            fragment.loadingLayout.setRetryListener(fragment.iconClickListener);
        }
    }

    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
        // For other months the layout stays hidden, yet showLoading is still called, so its state
        // is ready if it is shown later.
        if(isCurrentPeriod)
        {
            fragment.loadingLayout.setVisibility(View.VISIBLE);
        } else
        {
            fragment.loadingLayout.setVisibility(View.GONE);
        }
        fragment.loadingLayout.showLoading();
    }
}
