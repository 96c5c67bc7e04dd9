/*
 * Handles a tap on the sub-category list: it marks the tapped row as selected in the sub adapter,
 * then submits the change through the edit fragment.
 */
package com.alnevio.u51.activities.cash;

import android.view.View;
import android.widget.AdapterView;

final class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    
    final EditCashCategoryFragment fragment;

    CategoryItemClickListener(EditCashCategoryFragment cashCategoryFragment) {
        fragment = cashCategoryFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        fragment.subAdapter.setSelectedPosition(position);
        fragment.submitChanges();
    }
}
