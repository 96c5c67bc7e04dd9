/*
 * Opens the category flow for the tapped list row, using the list view's tag as the record id and
 * the adapter's item at the tapped position as the summary.
 */
package com.alnevio.u51.activities.category;

import android.view.View;
import android.widget.AdapterView;

import com.alnevio.u51.data.model.category.RepaymentSummary;
import com.alnevio.u51.util.EventTracker;

final class ConsumeItemClickListener implements AdapterView.OnItemClickListener
{

    final ConsumeSubCategoryFragment fragment;

    ConsumeItemClickListener(ConsumeSubCategoryFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // Tracked before the checks, so every tap is counted even when nothing opens.
        EventTracker.trackEvent(fragment.getActivity(), "consume_cate_list_item_click");
        // The list's tag holds the record id string; without it or the adapter, the tap is
        // ignored.
        if(fragment.listView.getTag() != null && fragment.adapter != null)
        {
            RepaymentSummary summary = (RepaymentSummary)fragment.adapter.getItem(i);
            if(summary != null)
            {
                String recordId = (String)fragment.listView.getTag();
                ConsumeSubCategoryFragment.showCategoryFlow(fragment, recordId, summary);
            }
        }
    }
}
