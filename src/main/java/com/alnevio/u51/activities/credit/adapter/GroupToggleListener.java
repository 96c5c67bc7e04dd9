/*
 * Toggles a credit-list group open or closed. The clicked header's Integer tag gives its group
 * type, and type 1 or 2 flips the matching CreditAdapter flag. notifyDataSetChanged then makes
 * that group's child count drop to zero or return.
 */
package com.alnevio.u51.activities.credit.adapter;

import android.view.View;

final class GroupToggleListener implements View.OnClickListener {
    final CreditAdapter adapter;

    GroupToggleListener(CreditAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        if (v.getTag() != null) {
            int groupType = ((Integer) v.getTag()).intValue();
            if (groupType == 1) {
                adapter.showUnpaidGroup = !adapter.showUnpaidGroup;
            } else if (groupType == 2) {
                adapter.showInactiveGroup = !adapter.showInactiveGroup;
            }
            adapter.notifyDataSetChanged();
        }
    }
}
