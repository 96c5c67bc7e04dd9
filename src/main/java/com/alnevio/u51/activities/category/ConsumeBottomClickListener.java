/*
 * Handles a click on the consume category bottom bar by opening the flow for one category. Both
 * the pie chart's tag, used as the record id, and the clicked view's tag, a RepaymentSummary, must
 * be set; otherwise only the tracking event fires.
 */
package com.alnevio.u51.activities.category;

import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.data.model.category.RepaymentSummary;
import com.alnevio.u51.util.EventTracker;

/**
 * 底部查看详细列表
 */
final class ConsumeBottomClickListener implements View.OnClickListener
{
    final ConsumeSubCategoryFragment fragment;

    ConsumeBottomClickListener(ConsumeSubCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Only this view id is acted on, so one listener instance can be shared with other views.
        if (view.getId() == R.id.RelativeLayout_Consume_Category_Bottom)
        {
            EventTracker.trackEvent(fragment.getActivity(), "consume_cate_bottom_click");
            // A missing record id means the chart has not been bound yet, and the click is
            // ignored.
            if (fragment.pieChart.getTag() != null)
            {
                RepaymentSummary summary = (RepaymentSummary)view.getTag();
                if (summary != null)
                {
                    String recordId = (String)fragment.pieChart.getTag();
                    ConsumeSubCategoryFragment.showCategoryFlow(fragment, recordId, summary);
                }
            }
        }
    }
}
