/*
 * Reacts to a tap in the parent category list, and a tap on the row that is already selected does
 * nothing. Otherwise the tapped row becomes selected, the sub-category selection is cleared to -1
 * and the children of the tapped record are loaded. The category display is refreshed in either
 * case.
 */
package com.alnevio.u51.activities.cash;

import android.view.View;
import android.widget.AdapterView;

import com.alnevio.u51.data.model.category.RepaymentRecord;

final class CashAccountItemClickListener implements AdapterView.OnItemClickListener {
    final CashAccountFragment fragment;

    CashAccountItemClickListener(CashAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (position == fragment.parentAdapter.getSelectedPosition()) {
            return;
        }
        fragment.parentAdapter.setSelectedPosition(position);
        RepaymentRecord record = (RepaymentRecord) parent.getItemAtPosition(position);
        if (record != null) {
            fragment.subAdapter.setSelectedPosition(-1);
            fragment.loadSubCategories(record.getRecordId());
        }
        fragment.updateCategoryDisplay();
    }
}
