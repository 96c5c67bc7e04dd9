/*
 * Holds the views of a PinnedBillAdapter row or header: rows fill the name, amount, icon and
 * divider fields, and headers fill the type, total, arrow and layout fields.
 */
package com.alnevio.u51.activities.bill.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class WaterBillViewHolder
{
    TextView categoryName;
    TextView categoryAmount;
    TextView categoryType;
    TextView categoryTotal;
    ImageView categoryIcon;
    ImageView dividerLong;
    ImageView dividerShort;
    public ImageView arrow;
    View headLayout;
    

}
