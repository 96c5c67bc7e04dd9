/*
 * Holds one filter popup row's label, icon and status icon so FilterPopupAdapter can reach them
 * again from the view's tag.
 */
package com.alnevio.u51.activities.shoppingsheet;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 切换筛选条件供弹窗使用的Holder.
 */
final class FilterViewHolder
{
    TextView content;

    public ImageView icon;

    public ImageView statusIcon;

    final FilterPopupAdapter adapter;

    FilterViewHolder( FilterPopupAdapter adapter )
    {
        this.adapter = adapter;
    }
}
