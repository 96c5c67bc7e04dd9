/*
 * Handles clicks on category cells in the cell pager. It logs the event and reads the cell index
 * from the view tag. For a valid index it switches the title to mode 1, resets the categories,
 * colors the amount red and selects that index's category range, then opens the input grid if it
 * is neither locked nor already shown.
 */
package com.alnevio.u51.activities.cash;

import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.log.LogManager;

/**
 * Category cell click handler
 */
final class CellPagerClickListener implements View.OnClickListener {

    final CashAccountFragment fragment;


    /**
     * Constructor
     *
     * @param frmnt the fragment creating this listener
     */
    CellPagerClickListener(CashAccountFragment frmnt) {
        fragment = frmnt;
    }

    @Override
    public final void onClick(View view) {
        LogManager.getInstance().logEvent(fragment.userAccountId, AppDataHolder.getInstance().getKeyword(), "P029", "A0102");
        Object tag = view.getTag();
        if (tag == null) {
            return;
        }
        if (tag.toString().contains("cellViewPager") == true) {
            String tagStr = tag.toString();
            // The code assumes the tag starts with "cellViewPager", which is 13 characters, so
            // "cellViewPager2" yields index 2. A non-numeric suffix makes parseInt throw
            // NumberFormatException.
            if (tagStr.length() > 13) {
                int index = Integer.parseInt(tagStr.substring(13));
                // Indexes at or past the end of categoryIdRanges are silently ignored.
                if (index < CashAccountFragment.categoryIdRanges.length) {
                    fragment.titleLayout.setMode(1);
                    fragment.initCategories();
                    fragment.cashInputView.setTextColor(fragment.getResources().getColor(R.color.money_color_red));
                    fragment.selectCategory(CashAccountFragment.categoryIdRanges[index]);
                    if (fragment.amountLocked == false) {
                        if (fragment.inputGridShown == false) {
                            fragment.showInputGrid();
                        }
                    }
                }
            }
        }
    }

}
