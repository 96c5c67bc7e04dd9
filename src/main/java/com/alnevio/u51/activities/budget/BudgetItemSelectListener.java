/*
 * Handler that looks up the list entry at a section and position in the fragment's adapter and
 * opens the item menu for it. It does nothing while the adapter is null.
 */
package com.alnevio.u51.activities.budget;

import com.alnevio.u51.data.model.bill3.BillDetail;

final class BudgetItemSelectListener extends com.hjy.pinnedheaderlistview.widget.k {

    final BudgetMainFragment fragment;

    BudgetItemSelectListener(BudgetMainFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void a(int section, int position) {
        if(fragment.adapter != null){
            BillDetail detail = fragment.adapter.getItem(section, position);
            fragment.showItemMenu(detail);
        }
    }

}
