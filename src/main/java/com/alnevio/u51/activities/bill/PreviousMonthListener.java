/*
 * Reloads the category flow from a changed month text. The other bound is offset by -11, and the
 * two go in the reverse order of NextMonthListener.
 */
package com.alnevio.u51.activities.bill;

import com.alnevio.u51.util.DateUtils;
import com.alnevio.u51.widget.TextChangeListener;

/**
 * 上一个月的点击事件监听
 *
 */
final class PreviousMonthListener implements TextChangeListener {

    final CategoryFlowFragment fragment;

    PreviousMonthListener(CategoryFlowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(String text) {
        // 计算开始时间
        String startDate = DateUtils.getMonthStartOffsetFrom(text, -11);

        // 归并处理
        startDate = CategoryFlowFragment.isCurrentOrFuture(startDate) ? DateUtils.getCurrentMonthStart()
                : startDate;
        // A bound that isCurrentOrFuture accepts was replaced just above by the current month's
        // start.
        this.fragment.loadCategoryFlow(text, startDate);
    }
}
