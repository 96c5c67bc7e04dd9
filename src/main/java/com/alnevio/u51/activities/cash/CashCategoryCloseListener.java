/*
 * Closes the category-editing fragment on click by calling popFragment on the fragment given to
 * the constructor.
 */
package com.alnevio.u51.activities.cash;

import android.view.View;

/**
 * 点击关闭编辑分类界面
 */
final class CashCategoryCloseListener implements View.OnClickListener {
    final EditCashCategoryFragment fragment;

    CashCategoryCloseListener(EditCashCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.popFragment();
    }
}
