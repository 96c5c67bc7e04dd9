/*
 * Starts a sub-category reload for a 12-month window anchored on the selected month, or on the
 * current month when none is selected.
 */
package com.alnevio.u51.activities.category;

import android.view.View;

import com.alnevio.u51.util.DateUtils;

final class ConsumeSearchClickListener implements View.OnClickListener
{

    final ConsumeSubCategoryFragment fragment;

    ConsumeSearchClickListener(ConsumeSubCategoryFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view)
    {
        String s = fragment.selectedMonth;
        if(fragment.selectedMonth == null)
            s = fragment.currentMonth;
        String startTime = s;
        // The offset of 11 months plus the anchor month spans twelve months; the offset month is
        // passed first and the anchor second.
        String endTime = DateUtils.getMonthStartOffsetFrom(s, 11);
        fragment.loadSubCategoryData(endTime, startTime);
    }
}
