/*
 * On click, calls HistoryWaterFlowFragment.showTypePopup with the fragment and its titleLayout
 * view.
 */
package com.alnevio.u51.activities.bill;

import android.view.View;

/**
 * 顶部的操作
 *
 */
final class WaterFlowSortClickListener implements View.OnClickListener {

    final HistoryWaterFlowFragment fragment;

    WaterFlowSortClickListener(HistoryWaterFlowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        HistoryWaterFlowFragment.showTypePopup(this.fragment, this.fragment.titleLayout);
    }
}
