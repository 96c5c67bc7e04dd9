/*
 * Holds the six views of one tag row so BillListAdapter.getView can refill a recycled row without
 * looking them up again.
 */
package com.alnevio.u51.activities.bill.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class TagViewHolder
{
    public TextView amountOut;
    public TextView amountIn;
    public TextView count;
    public TextView name;
    public ImageView expendIcon;
    public ImageView incomeIcon;
    
    TagViewHolder()
    {
        
    }
}
