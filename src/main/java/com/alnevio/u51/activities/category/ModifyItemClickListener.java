/*
 * Handles taps on the parent category list: selects the tapped row, loads that record's
 * sub-categories, and clears the sub-list selection.
 */
package com.alnevio.u51.activities.category;

import android.view.View;
import android.widget.AdapterView;

import com.alnevio.u51.data.model.category.RepaymentRecord;

final class ModifyItemClickListener implements AdapterView.OnItemClickListener
{

    final ModifyCategoryFragment fragment;

    ModifyItemClickListener(ModifyCategoryFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // Tapping the row that is already selected does nothing, so no reload is made.
        if(i != fragment.parentAdapter.getSelectedPosition())
        {
            // The new position is stored before the null check, so a null item still moves the
            // highlight.
            fragment.parentAdapter.setSelectedPosition(i);
            RepaymentRecord repaymentrecord = (RepaymentRecord)adapterview.getItemAtPosition(i);
            if(repaymentrecord != null)
            {
                fragment.loadSubCategories(repaymentrecord.getRecordId());
                // Reset after the load is requested, so no child stays selected from the previous
                // parent.
                fragment.subAdapter.setSelectedPosition(-1);
            }
        }
    }
}
