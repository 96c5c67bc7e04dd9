/*
 * Adapter that shows CardField entries as two-text rows, with the field's label on the left and
 * its value on the right. Recycled rows keep a CardTypeHolder in their tag, so only new rows are
 * inflated and searched for their text views.
 */
package com.alnevio.u51.activities.safebox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.safebox.CardField;

import java.util.List;

public final class CardTypeAdapter extends BaseAdapter {
    private List items;

    public Context context;

    public CardTypeAdapter() {
    }

    public CardTypeAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }
    
    public final int getCount() {
        // A null list reports zero rows.
        return items != null ? items.size() : 0;
    }

    public final Object getItem(int position) {
        // Positions at or past the end give null instead of throwing.
        return items != null && position < items.size() ? items.get(position) : null;
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        CardTypeHolder holder;
        // The cast has no check, so every element of the list must be a CardField.
        CardField cardType = (CardField) items.get(position);
        if (null == convertView) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.list_item_safebox_addcard, null);
            holder = new CardTypeHolder(this);
            holder.leftText = (TextView)convertView.findViewById(R.id.TextView_Safebox_Addcards_Lfte);
            holder.rightText = (TextView)convertView.findViewById(R.id.TextView_Safebox_Addcards_Right);
            convertView.setTag(holder);
        } else {
            holder = (CardTypeHolder)convertView.getTag();
        }
        holder.leftText.setText(cardType.getLabel());
        holder.rightText.setText(cardType.getValue());
        return convertView;
    }

}
