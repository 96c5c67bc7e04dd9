/*
 * Shows a fixed history list of four shop rows, alternating between two built-in shop names, with
 * no backing data.
 */
package com.alnevio.u51.activities.shoppingsheet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnevio.u51.R;

/**
 * 历史消费商户列表的Adapter.
 */
public final class HistoryShopAdapter
        extends BaseAdapter
{
    private Context context;

    public HistoryShopAdapter( Context context )
    {
        this.context = context;
    }

    @Override
    public final int getCount()
    {
        // The row count is constant and does not depend on any data.
        return 4;
    }

    @Override
    public final Object getItem( int position )
    {
        // No item objects exist, so every position returns null here and 0 from getItemId.
        return null;
    }

    @Override
    public final long getItemId( int position )
    {
        return 0;
    }

    @Override
    public final View getView( int position, View convertView, ViewGroup parent )
    {
        View view = null;
        if ( convertView == null )
        {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
            // Inflated without a parent; when a convertView is passed in, it is reused as is.
            view = inflater.inflate( R.layout.list_item_history_shop, null );
        }
        else
        {
            view = convertView;
        }

        TextView nameText = (TextView) view.findViewById( R.id.TextView_Shop_Name );
        // Even positions get the first name and odd positions the second, so rows 0 and 2 match,
        // as do rows 1 and 3.
        nameText.setText( position % 2 == 0 ? "金桔餐厅" : "外婆家" );

        return view;
    }
}
