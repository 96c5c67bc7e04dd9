/*
 * Holds the three child-row views looked up once in getChildView, so recycled rows skip
 * findViewById.
 */
package com.alnevio.u51.activities.category.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ChildViewHolder
{

    TextView amount;
    ImageView icon;
    TextView name;

    private ChildViewHolder()
    {
    }

    ChildViewHolder(byte byte0)
    {
        this();
    }
}
