/*
 * Switches entry to the red side. It logs the click, opens the category panel if it is closed,
 * reinitialises the categories unless the title is already in mode 1, and colors the amount red.
 */
package com.alnevio.u51.activities.cash;

import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.log.LogManager;

/**
 * Red status click handler
 */
final class RedStatusClickListener implements View.OnClickListener {

    final CashAccountFragment fragment;


    /**
     * Constructor
     *
     * @param frmnt the fragment creating this listener
     */
    RedStatusClickListener(CashAccountFragment frmnt) {
        fragment = frmnt;
    }

    @Override
    public final void onClick(View view) {
        LogManager.getInstance().logEvent(fragment.userAccountId, AppDataHolder.getInstance().getKeyword(), "P029", "A0098");
        if (fragment.categoryShown == false) {
            fragment.showCategoryPanel();
        }
        // The mode check avoids reinitialising the categories when mode 1 is already shown.
        if (fragment.titleLayout.getMode() != 1) {
            fragment.initCategories();
        }
        fragment.cashInputView.setTextColor(fragment.getResources().getColor(R.color.money_color_red));
    }

}
