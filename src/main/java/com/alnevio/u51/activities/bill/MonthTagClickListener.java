/*
 * Logs a tracking event and opens the water flow for the ChartBarData month stored on the tapped
 * view.
 */
package com.alnevio.u51.activities.bill;

import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.util.EventTracker;
import com.alnevio.u51.widget.ChartBarData;

/**
 * 月份占位的点击事件
 *
 */
final class MonthTagClickListener implements View.OnClickListener {

    final HistoryWaterBillFragment fragment;

    MonthTagClickListener(HistoryWaterBillFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // 跟踪
        EventTracker.trackEvent(this.fragment.getActivity(), "his_water_month_click");

        ChartBarData data = (ChartBarData) v.getTag();
        // A view with a ChartBarData tag must also carry a Boolean under tag_history_bill_iotype,
        // since unboxing a missing value throws.
        if (data != null) {
            // 获取是支出还是收入
            boolean isRepayment = (Boolean) v.getTag(R.integer.tag_history_bill_iotype);

            // 选中
            HistoryWaterBillFragment.openWaterFlow(this.fragment, data.date, isRepayment);

        }
    }
}
