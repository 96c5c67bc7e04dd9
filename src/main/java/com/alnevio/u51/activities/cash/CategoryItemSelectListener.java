/*
 * Handles a tap on the parent-category list: a tap on a new row selects it, loads that record's
 * sub-categories and clears the sub-category selection.
 */
package com.alnevio.u51.activities.cash;

import android.view.View;
import android.widget.AdapterView;

import com.alnevio.u51.data.model.category.RepaymentRecord;

final class CategoryItemSelectListener implements AdapterView.OnItemClickListener {
    
    final EditCashCategoryFragment fragment;

    CategoryItemSelectListener(EditCashCategoryFragment cashCategoryFragment) {
        fragment = cashCategoryFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        // Tapping the row that is already selected does nothing, so the sub list is not reloaded.
        if (position != fragment.parentAdapter.getSelectedPosition()) {
            fragment.parentAdapter.setSelectedPosition(position);
            RepaymentRecord repayment = (RepaymentRecord)parent.getItemAtPosition(position);
            // If the row yields no item, the parent selection still moves but no sub-categories
            // are loaded.
            if (repayment != null) {
                fragment.loadSubCategories(repayment.getRecordId());
                fragment.subAdapter.setSelectedPosition(-1);
            }
        }
    }
}
