/*
 * Opens a sub-category screen for the summary stored in the clicked view's tag. It packs the
 * summary's id, time note and record title into arguments and adds the new fragment through the
 * adapter's host fragment.
 */
package com.alnevio.u51.activities.category.adapter;

import android.os.Bundle;
import android.view.View;

import com.alnevio.u51.activities.category.ConsumeSubCategoryFragment;
import com.alnevio.u51.data.model.category.RepaymentRecord;
import com.alnevio.u51.data.model.category.RepaymentSummary;
import com.alnevio.u51.util.EventTracker;

final class SubCategoryClickListener implements android.view.View.OnClickListener
{
	
	final ConsumeCategoryAdapter adapter;
	
	SubCategoryClickListener(ConsumeCategoryAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view)
    {
        // Tracked before the tag check, so the event is logged even when nothing opens.
        EventTracker.trackEvent(adapter.activity, "sub_consume_category");
        // Built before the null check; when the tag is missing, it is simply discarded.
        ConsumeSubCategoryFragment consumesubcategoryfragment = new ConsumeSubCategoryFragment();
        RepaymentSummary summary = (RepaymentSummary)view.getTag();
        if(summary != null)
        {
            Bundle bundle = new Bundle();
            // The sub-category id comes from getPlanCount() and the time from getPlanNote(). The
            // name is null when the summary has no record.
            bundle.putInt("extra_key_subcategort_id", summary.getPlanCount());
            bundle.putString("extra_key_subcategory_time", summary.getPlanNote());
            RepaymentRecord record = summary.getRecord();
            String name = record != null ? record.getRepayTitle() : null;
            bundle.putString("extra_key_subcategory_name", name);
            consumesubcategoryfragment.setArguments(bundle);
            // Both strings passed are the same value, "consume_sub_category".
            adapter.fragment.addFragment(consumesubcategoryfragment, "consume_sub_category", "consume_sub_category");
        }
    }
}
