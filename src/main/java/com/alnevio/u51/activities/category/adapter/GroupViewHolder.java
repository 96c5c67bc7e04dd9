/*
 * Holds the five group-row views looked up once in getGroupView, so recycled headers skip
 * findViewById.
 */
package com.alnevio.u51.activities.category.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.alnevio.u51.widget.TriangleView;

final class GroupViewHolder
{

    ImageView divider;
    ImageView icon;
    ImageView indicator;
    TextView name;
    TriangleView triangle;

    private GroupViewHolder() {
    }

    GroupViewHolder(byte byte0) {
        this();
    }
}
