/*
 * Reloads the category flow when the month text changes, passing the month offset by 11 first and
 * the new month second.
 */
package com.alnevio.u51.activities.bill;

import com.alnevio.u51.util.DateUtils;
import com.alnevio.u51.widget.TextChangeListener;

/**
 * 下一月监听
 *
 */
final class NextMonthListener implements TextChangeListener {

    final CategoryFlowFragment fragment;

    NextMonthListener(CategoryFlowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(String text) {
        String startDate = DateUtils.getMonthStartOffsetFrom(text, 11);
        // 加载数据
        this.fragment.loadCategoryFlow(startDate, text);
    }
}
