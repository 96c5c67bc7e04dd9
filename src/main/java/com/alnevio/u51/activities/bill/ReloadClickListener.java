/*
 * Handles a click by calling popFragment on the HistoryWaterBillFragment it was built with.
 */
package com.alnevio.u51.activities.bill;

import android.view.View;

/**
 * 重新加载的事件
 *
 */
final class ReloadClickListener implements View.OnClickListener {

    final HistoryWaterBillFragment fragment;

    ReloadClickListener(HistoryWaterBillFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.popFragment();
    }
}
