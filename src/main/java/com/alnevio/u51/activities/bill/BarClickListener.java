/*
 * Forwards a tapped bar of the history chart to HistoryWaterBillFragment.showBarDetail, reaching
 * the fragment through the HistoryLoadTask that installed this listener after filling the chart.
 */
package com.alnevio.u51.activities.bill;

import com.alnevio.u51.widget.ChartBarData;
import com.alnevio.u51.widget.ItemChangeListener;

/**
 * 柱状图的点击事件
 *
 */
final class BarClickListener implements ItemChangeListener {

    final HistoryLoadTask history;

    BarClickListener(HistoryLoadTask history) {
        this.history = history;
    }

    @Override
    public void onItemChanged(int position, boolean isCurrent, ChartBarData data) {
        "onBarClick : ".concat(String.valueOf(position));
        HistoryWaterBillFragment.showBarDetail(this.history.fragment, data, isCurrent);
    }
}
