/*
 * Feeds the filter popup's list: each row shows a text label from items, an icon taken from icons
 * at the same position, and a status icon only on the selected row. The owner calls setSelected to
 * move the mark, which redraws the rows. Row views are recycled through a FilterViewHolder stored
 * as the view's tag.
 */
package com.alnevio.u51.activities.shoppingsheet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnevio.u51.R;

import java.util.ArrayList;

/**
 * 切换筛选条件供弹窗使用的Adapter.
 */
final class FilterPopupAdapter
        extends BaseAdapter
{
    private Context context;

    /**
     * Raw list whose entries are read as Strings in getView; a null list counts as empty.
     */
    private ArrayList items;

    /**
     * Indexed directly by row position, so row 0 gets icons[0], row 1 gets icons[1] and so on;
     * each row of items needs an entry here.
     */
    public int[] icons = { R.drawable.icon_all, R.drawable.icon_expend, R.drawable.icon_income };

    /**
     * Position of the row that shows its status icon; starts at the first row.
     */
    public int selected = 0;

    final EventShoppingSheetFragment fragment;

    public FilterPopupAdapter( EventShoppingSheetFragment fragment, Context context, ArrayList items )
    {
        this.fragment = fragment;
        this.context = context;
        this.items = items;
    }

    public void setSelected( int selected )
    {
        this.selected = selected;
        // Redraws the visible rows so the old selected row hides its status icon and the new one
        // shows it.
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem( int position )
    {
        // Returns null instead of throwing for a null list or an out-of-range position.
        return items == null || position < 0 || position >= items.size() ? null : items.get( position );
    }

    @Override
    public long getItemId( int position )
    {
        return position;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent )
    {
        FilterViewHolder holder = null;
        if ( convertView == null )
        {
            holder = new FilterViewHolder( this );
            LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
            convertView = inflater.inflate( R.layout.list_item_popup_window_shoppingsheet, null );

            holder.content = (TextView) convertView.findViewById( R.id.TextView_Item_Content );
            holder.icon = (ImageView) convertView.findViewById( R.id.ImageView_Item_Icon );
            holder.statusIcon = (ImageView) convertView.findViewById( R.id.ImageView_Item_Status );
            // Storing the holder lets a recycled view skip the three findViewById lookups.
            convertView.setTag( holder );
        }
        else
        {
            holder = (FilterViewHolder) convertView.getTag();
        }

        String content = (String) getItem( position );

        if ( content != null )
        {
            holder.content.setText( content );
            holder.icon.setImageResource( icons[position] );
            // GONE rather than INVISIBLE, so unselected rows give up the icon's space; with
            // selected 1, only row 1 shows it.
            holder.statusIcon.setVisibility( selected == position ? View.VISIBLE : View.GONE );
        }

        return convertView;
    }
}
