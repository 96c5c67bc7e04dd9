/*
 * Fills the shop search result list with ten identical rows, each showing the same built-in shop
 * name and address; no search input or data is read.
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
 * 搜索商户的列表Adapter.
 */
public final class SearchShopAdapter
        extends BaseAdapter
{
    private Context context;

    public SearchShopAdapter( Context context )
    {
        this.context = context;
    }

    @Override
    public final int getCount()
    {
        // Fixed at ten rows regardless of any query.
        return 10;
    }

    @Override
    public final Object getItem( int position )
    {
        // There are no item objects: getItem returns null and getItemId returns 0 for every
        // position.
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
            // Inflated with no parent when there is nothing to recycle; otherwise the given view
            // is reused.
            view = inflater.inflate( R.layout.list_item_search_shop, null );
        }
        else
        {
            view = convertView;
        }

        TextView nameText = (TextView) view.findViewById( R.id.TextView_Shop_Name );
        TextView addrText = (TextView) view.findViewById( R.id.TextView_Shop_Addr );

        // Both texts are set on every call, so a reused row never keeps earlier content.
        nameText.setText( "新白鹿餐厅" );
        addrText.setText( "地址：上城区延安路179号解百元华4楼" );

        return view;
    }

}
