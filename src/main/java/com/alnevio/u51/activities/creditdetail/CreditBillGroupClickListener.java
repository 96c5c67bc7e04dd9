/*
 * Forwards a tap on a group in the bill fragment's expandable list to
 * CreditDetailBillFragment.loadGroupDetail, passing the tapped group position.
 */
package com.alnevio.u51.activities.creditdetail;

import android.view.View;
import android.widget.ExpandableListView;

final class CreditBillGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final CreditDetailBillFragment fragment;

    CreditBillGroupClickListener(final CreditDetailBillFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onGroupClick(final ExpandableListView parent, final View v, final int groupPosition, final long id) {
        CreditDetailBillFragment.loadGroupDetail(this.fragment, groupPosition);
        // Returning false leaves the click unconsumed, so the list still expands or collapses the
        // group as usual.
        return false;
    }
}
