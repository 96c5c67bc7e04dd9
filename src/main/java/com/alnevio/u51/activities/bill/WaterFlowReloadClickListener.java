/*
 * Handles a click by calling popFragment on the HistoryWaterFlowFragment it was built with.
 */
package com.alnevio.u51.activities.bill;

import android.view.View;

/**
 * 重新获取数据的事件
 *
 */
final class WaterFlowReloadClickListener implements View.OnClickListener {

    final HistoryWaterFlowFragment fragment;

    WaterFlowReloadClickListener(HistoryWaterFlowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.popFragment();
    }
}
