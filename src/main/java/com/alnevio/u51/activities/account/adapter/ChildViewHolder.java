/*
 * Keeps the views of one child row together so the adapter can reuse them without looking each one
 * up again.
 */
package com.alnevio.u51.activities.account.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 列表项Holder
 */
final class ChildViewHolder {
    TextView amountView;
    TextView dateView;
    TextView titleView;
    TextView subtitleView;
    TextView statusView;
    ImageView iconView;
    ImageView checkIcon;
    ImageView deleteIcon;
    ImageView arrowIcon;
    
    ChildViewHolder() {
        
    }
    
}
