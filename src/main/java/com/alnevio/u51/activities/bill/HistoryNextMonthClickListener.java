/*
 * Reloads bill data on HistoryWaterBillFragment for the month it last requested, or for the
 * current month.
 */
package com.alnevio.u51.activities.bill;

import android.view.View;

import com.alnevio.u51.util.DateUtils;

/**
 * 跳转到下一个月份的点击监听
 *
 */
final class HistoryNextMonthClickListener implements View.OnClickListener {

    final HistoryWaterBillFragment fragment;

    HistoryNextMonthClickListener(HistoryWaterBillFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // 计算当前时间
        String currentMonth;
        // requestedDate stays null until a month has been asked for. The chosen month goes second
        // to loadBillData, after the month offset from it by 11.
        if (this.fragment.requestedDate == null) {
            currentMonth = DateUtils.getCurrentMonthStart();
        } else {
            currentMonth = this.fragment.requestedDate;
        }
        // 往后预加载
        String startDateString = DateUtils.getMonthStartOffsetFrom(
                currentMonth, 11);
        // 加载当前显示的月份的数据
        this.fragment.loadBillData(startDateString, currentMonth);
    }
}
