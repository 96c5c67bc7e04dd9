/*
 * Closes the amount-editing fragment when the view is clicked, by calling popFragment on the
 * fragment given to the constructor.
 */
package com.alnevio.u51.activities.cash;

import android.view.View;

/**
 * 点击关闭编辑金额界面
 */
final class CashAmountCloseListener implements View.OnClickListener {
    final EditCashAmountFragment fragment;

    CashAmountCloseListener(EditCashAmountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.popFragment();
    }
}
