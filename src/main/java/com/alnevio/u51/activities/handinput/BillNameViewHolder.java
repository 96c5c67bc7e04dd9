/*
 * Holds one name row's text view and check view after they are looked up once, so BillNameAdapter
 * can refill recycled rows without searching the layout again.
 */
package com.alnevio.u51.activities.handinput;

import android.widget.TextView;

import com.alnevio.u51.widget.CheckableImageView;

final class BillNameViewHolder {
    TextView nameView;
    CheckableImageView checkView;
    
    final BillNameAdapter adapter;
    
    BillNameViewHolder(BillNameAdapter adapter) {
        this.adapter = adapter;
    }
}
