/*
 * Row tap handler for the budget list. It logs a tracking event and opens the category flow for
 * the tapped entry, which it looks up by section and position in the fragment's adapter.
 */
package com.alnevio.u51.activities.budget;

import android.widget.AdapterView;

import com.alnevio.u51.data.model.bill3.BillDetail;
import com.alnevio.u51.util.EventTracker;

final class BudgetItemClickListener extends com.hjy.pinnedheaderlistview.widget.j {

    final BudgetMainFragment fragment;

    BudgetItemClickListener(BudgetMainFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void a(int sectionPos) {
        // DO NOTHING!
    }

    @Override
    public final void a(AdapterView adapterView, int section, int position) {
        EventTracker.trackEvent(fragment.getActivity(), "budget_item_click");
        // Taps before the adapter exists are ignored, and so is a slot where the adapter returns
        // no entry.
        if(fragment.adapter != null){
            BillDetail detail = fragment.adapter.getItem(section, position);
            if (detail != null) {
                fragment.openCategoryFlow(detail);
            }
        }
    }

}
