/*
 * Toggles the not-out or inactive expanded flag on the owning CreditMainAdapter, chosen by the
 * Integer section type the adapter stored as the clicked view's tag, then refreshes the list; type
 * 0 only refreshes.
 */
package com.alnevio.u51.activities.credit.adapter;

import android.view.View;

final class HeaderClickListener implements View.OnClickListener {
    final CreditMainAdapter owner;

    HeaderClickListener(CreditMainAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        if (tag != null) {
            int type = (Integer) tag;
            if (type == 1) {
                this.owner.notOutExpanded = !this.owner.notOutExpanded;
            } else if (type == 2) {
                this.owner.inactiveExpanded = !this.owner.inactiveExpanded;
            }
            this.owner.notifyDataSetChanged();
        }
    }
}
