/*
 * Shows a list of PopupMenuItem objects as single-line menu rows, each displaying the item's title
 * in list_item_safebox_menu. A MenuViewHolder kept in the row tag lets recycled rows skip the view
 * lookup.
 */
package com.alnevio.u51.activities.safebox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.widget.popupmenu.PopupMenuItem;

import java.util.List;

/**
 * 菜单选择项
 * 
 */
public final class SafeboxMenuAdapter extends BaseAdapter {
    
    public Context context;
    private List items;

    public SafeboxMenuAdapter() {
        
    }
    
    public SafeboxMenuAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getCount() {
        return items != null ? items.size() : 0;
    }
    
    @Override
    public final Object getItem(int position) {
        // Positions at or past the end return null instead of throwing.
        return items != null && position < items.size()? items.get(position) : null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // There is no null check on items here: ListView asks only for positions below getCount,
        // which is 0 when items is null.
        final PopupMenuItem item = (PopupMenuItem)items.get(position);
        MenuViewHolder holder;
        if (convertView == null) {
            // With no parent the row is only inflated, not attached; the ListView adds it.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_safebox_menu, null);
            holder = new MenuViewHolder(this);
            holder.title = (TextView)convertView.findViewById(R.id.TextView_Safebox_menu_item);
            convertView.setTag(holder);
         } else {
            holder = (MenuViewHolder)convertView.getTag();
         }
        
        holder.title.setText(item.getTitle());
        return convertView;
    }
}
