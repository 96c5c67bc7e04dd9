/*
 * Reloads the category flow around the month being shown, falling back to currentDate while no
 * month is selected.
 */
package com.alnevio.u51.activities.bill;

import android.view.View;

import com.alnevio.u51.util.DateUtils;

/**
 * 来到当前月份的点击事件
 *
 */
final class CurrentMonthClickListener implements View.OnClickListener {

    final CategoryFlowFragment fragment;

    CurrentMonthClickListener(CategoryFlowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // 计算开始日期
        String currentMonth;
        if (this.fragment.currentMonth == null) {
            currentMonth = this.fragment.currentDate;
        } else {
            currentMonth = this.fragment.currentMonth;
        }
        // The month offset by 11 goes first and the shown month second, the same argument order
        // NextMonthListener uses.
        String startMonth = DateUtils.getMonthStartOffsetFrom(currentMonth, 11);
        this.fragment.loadCategoryFlow(startMonth, currentMonth);
    }
}
