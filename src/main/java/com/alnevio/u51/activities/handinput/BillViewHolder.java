/*
 * Holds one bill row's name, remark and pay-date views, so BillListAdapter can refill recycled
 * rows without new lookups.
 */
package com.alnevio.u51.activities.handinput;

import android.widget.TextView;

final class BillViewHolder {
    TextView nameView;
    TextView remarkView;
    TextView payDateView;
    
    final BillListAdapter adapter;
    
    BillViewHolder(BillListAdapter adapter) {
        this.adapter = adapter;
    }
}
