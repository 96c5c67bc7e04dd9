/*
 * Marks the tapped sub-category as selected, refreshes the category display, then closes the
 * category panel.
 */
package com.alnevio.u51.activities.cash;

import android.view.View;
import android.widget.AdapterView;

/**
 * Handler of grid item click event
 */
final class GridItemClickListener implements AdapterView.OnItemClickListener {

    final CashAccountFragment fragment;


    /**
     * Constructor
     *
     * @param frmnt the fragment holding this listener
     */
    GridItemClickListener(CashAccountFragment frmnt) {
        fragment = frmnt;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.subAdapter.setSelectedPosition(position);
        fragment.updateCategoryDisplay();
        // The panel is hidden only when no toggle animation is running, since
        // ToggleAnimationListener holds handleCategoryShown true from animation start to end.
        if (fragment.handleCategoryShown == false) {
            if (fragment.categoryShown == true) {
                fragment.hideCategoryPanel();
            }
        }
    }

}
