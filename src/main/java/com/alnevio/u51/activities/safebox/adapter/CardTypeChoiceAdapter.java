/*
 * Single-choice adapter over BankInfo items. Each row shows the item's name and a tick that is
 * visible only when checkedMap maps the row's position, as a string, to true. select clears every
 * stored key, marks the given index and asks the list to redraw, so rows drawn afterwards pick up
 * the new tick. The map is raw-typed, and both select and getView assume String keys and Boolean
 * values.
 */
package com.alnevio.u51.activities.safebox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.safebox.BankInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public final class CardTypeChoiceAdapter extends BaseAdapter {
    private List items;
    private Context context;
    HashMap checkedMap = new HashMap();
    public CardTypeChoiceAdapter() {
    }
    public CardTypeChoiceAdapter(Context context, List items) {
        this();
        this.context = context;
        this.items = items;
    }
    
    public final void select(int index) {
        // The cast holds because every key put into this map comes from String.valueOf.
        for (String key : (Set<String>) checkedMap.keySet()) {
            checkedMap.put(key, false);
        }
        // Example: after rows 0 to 2 have been drawn, select(1) gives {"0":false, "1":true,
        // "2":false}.
        checkedMap.put(String.valueOf(index), true);
        notifyDataSetChanged();
    }
    public final int getCount() {
        return items != null ? items.size() : 0;
    }
    public final Object getItem(int position) {
        return items != null && position < items.size() ? items.get(position) : null;
    }
    public final long getItemId(int position) {
        return position;
    }
    public final View getView(int position, View convertView, ViewGroup parent) {
        CardTypeChoiceHolder holder = new CardTypeChoiceHolder(this);
        BankInfo bankInfo = (BankInfo) items.get(position);
        if (null == convertView) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.list_item_safebox_cardtypes, null);
            holder = new CardTypeChoiceHolder(this);
            holder.nameText = (TextView)convertView.findViewById(R.id.TextView_Safebox_types_name);
            holder.hookIcon = (ImageView)convertView.findViewById(R.id.ImageView_Safebox_types_hook);
            convertView.setTag(holder);
        } else {
            holder = (CardTypeChoiceHolder)convertView.getTag();
        }
        holder.nameText.setText(bankInfo.getName());
        boolean selected = false;
        if (checkedMap.get(String.valueOf(position)) != null && (Boolean) checkedMap.get(String.valueOf(position)) == true) {
            selected = true;
        } else {
            // Unseen positions are stored as false, so a later select resets them with the rest.
            checkedMap.put(String.valueOf(position), false);
            selected = false;
        }
        
        if (selected) {
            holder.hookIcon.setVisibility(View.VISIBLE);
        } else {
            holder.hookIcon.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
}
