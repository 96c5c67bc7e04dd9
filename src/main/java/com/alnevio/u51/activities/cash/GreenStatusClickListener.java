/*
 * Switches entry to the green side. It logs the click, opens the category panel if it is closed,
 * loads the "in" categories unless the title is already in mode 2, and colors the amount green.
 */
package com.alnevio.u51.activities.cash;

import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.log.LogManager;

/**
 * Green status click handler
 */
final class GreenStatusClickListener implements View.OnClickListener {

    final CashAccountFragment fragment;


    /**
     * Constructor
     *
     * @param frmnt the fragment creating this listener
     */
    GreenStatusClickListener(CashAccountFragment frmnt) {
        fragment = frmnt;
    }

    @Override
    public final void onClick(View view) {
        LogManager.getInstance().logEvent(fragment.userAccountId, AppDataHolder.getInstance().getKeyword(), "P029", "A0098");
        if (fragment.categoryShown == false) {
            fragment.showCategoryPanel();
        }
        // Checking the mode first avoids reloading the category list when it already shows this
        // set.
        if (fragment.titleLayout.getMode() != 2) {
            fragment.loadInCategories();
        }
        fragment.cashInputView.setTextColor(fragment.getResources().getColor(R.color.money_color_green));
    }

}
