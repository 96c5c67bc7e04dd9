/*
 * Item click handler that WaterBillFragmentNew installs on its bill list. The single-position
 * override toggles that group in the adapter. The section-and-position override records a tracking
 * event and opens that category's flow when the adapter returns a summary for the item.
 */
package com.alnevio.u51.activities.bill;

import android.widget.AdapterView;

import com.alnevio.u51.data.model.category.RepaymentSummary;
import com.alnevio.u51.util.EventTracker;

final class WaterBillItemListener extends com.hjy.pinnedheaderlistview.widget.j {
    final WaterBillFragmentNew fragment;

    WaterBillItemListener(WaterBillFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(int position) {
        fragment.adapter.toggleGroup(position);
    }

    @Override
    public final void a(AdapterView adapterView, int section, int position) {
        EventTracker.trackEvent(fragment.getActivity(), "water_bill_category_item_click");
        RepaymentSummary entity = (RepaymentSummary) fragment.adapter.getItemAt(section, position);
        if (entity != null) {
            WaterBillFragmentNew.openCategoryFlow(fragment, entity);
        }
    }
}
