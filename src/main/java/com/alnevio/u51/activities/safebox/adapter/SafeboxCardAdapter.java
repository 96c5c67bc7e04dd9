/*
 * Adapter that shows CardField entries in the edit-card row layout and sets only the left label
 * and right value texts. The layout's icon view is found and cached in SafeboxCardHolder but is
 * not changed here, so it shows whatever the layout gives it. Rows are reused through the holder
 * kept in each view's tag.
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
import com.alnevio.u51.activities.safebox.CardField;

import java.util.List;

public final class SafeboxCardAdapter extends BaseAdapter {
    private List items;

    public Context context;

    public SafeboxCardAdapter() {
    }

    public SafeboxCardAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }
    
    public final int getCount() {
        return items != null ? items.size() : 0;
    }

    public final Object getItem(int position) {
        // Only the upper bound is checked; positions at or past the end give null.
        return items != null && position < items.size() ? items.get(position) : null;
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        SafeboxCardHolder holder;
        // Every list element must be a CardField, or the cast throws when that row is drawn.
        CardField cardType = (CardField) items.get(position);
        if (null == convertView) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.list_item_safebox_editcard, null);
            holder = new SafeboxCardHolder(this);
            holder.leftText = (TextView)convertView.findViewById(R.id.TextView_Safebox_Editcards_Left);
            holder.rightText = (TextView)convertView.findViewById(R.id.TextView_Safebox_Editcards_Right);
            holder.icon  = (ImageView)convertView.findViewById(R.id.ImageView_Safebox_Editcards);
            convertView.setTag(holder);
        } else {
            holder = (SafeboxCardHolder)convertView.getTag();
        }
        holder.leftText.setText(cardType.getLabel());
        holder.rightText.setText(cardType.getValue());
        return convertView;
    }

}
