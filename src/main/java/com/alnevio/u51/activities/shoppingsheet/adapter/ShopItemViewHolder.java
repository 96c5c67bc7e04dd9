/*
 * Bundles the widgets of one consumption bill row, from title and address texts to a TriangleView,
 * the check and arrow icons and the row view itself. It has no constructor or behavior, and every
 * field starts null until code that uses it fills it in.
 */
package com.alnevio.u51.activities.shoppingsheet.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnevio.u51.widget.TriangleView;

/**
 * 查看消费账单节点View的Holder.
 */
final class ShopItemViewHolder
{
    TextView titleText;

    TextView subtitleText;

    public TextView nameText;

    public TextView addressText;

    public TextView totalText;

    public TriangleView triangleView;

    public TextView dateText;

    public ImageView iconView;

    public TextView countText;

    public ImageView statusIcon;

    public TextView priceText;

    public ImageView checkIcon;

    public TextView remarkText;

    public ImageView arrowIcon;

    public View itemView;
}
