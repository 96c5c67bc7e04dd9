/*
 * Keeps the views of one group row together for reuse, covering the many layouts a group row can
 * take. Only some fields are public and the rest are package-private. The constructor sets
 * nothing, so the code that creates a holder must fill in each view it uses.
 */
package com.alnevio.u51.activities.account.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnevio.u51.widget.TriangleView;

/**
 * 列表项Holder
 */
final class GroupViewHolder {
    public TextView titleView;
    public TextView subtitleView;
    public TextView amountView;
    public LinearLayout container;
    public TextView dateView;
    public TextView balanceView;
    ImageView iconView;
    TextView labelView;
    TextView countView;
    TextView noteView;
    TextView timeView;
    TextView moneyView;
    ImageView expandIcon;
    TriangleView triangleView;
    TextView statusView;
    TextView detailView;
    TextView remarkView;
    ImageView editIcon;
    ImageView checkIcon;
    ImageView arrowIcon;
    
    GroupViewHolder() {
        
    }
    
}
