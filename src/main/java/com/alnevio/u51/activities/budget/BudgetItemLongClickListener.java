/*
 * Long press always opens the item menu for the fragment's totalBudget, whatever view was pressed.
 * Returning false reports the long press as not consumed.
 */
package com.alnevio.u51.activities.budget;

import android.view.View;

final class BudgetItemLongClickListener implements View.OnLongClickListener {

    final BudgetMainFragment fragment;

    BudgetItemLongClickListener(BudgetMainFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final boolean onLongClick(View v) {
        //长按是总预算
        fragment.showItemMenu(fragment.totalBudget); //显示菜单
        return false;
    }

}
