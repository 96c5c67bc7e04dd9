/*
 * Loads bill data for a month picked as text, passing the month offset by 11 from it first and the
 * picked month second.
 */
package com.alnevio.u51.activities.bill;

import com.alnevio.u51.util.DateUtils;
import com.alnevio.u51.widget.TextSelectListener;

/**
 * 访问下一个月的点击事件
 *
 */
final class HistoryNextMonthListener implements TextSelectListener {

    final HistoryWaterBillFragment fragment;

    HistoryNextMonthListener(HistoryWaterBillFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextSelected(String text) {
        String nextMonth = DateUtils
                .getMonthStartOffsetFrom(text, 11);

        // 加载数据
        this.fragment.loadBillData(nextMonth, text);
    }
}
