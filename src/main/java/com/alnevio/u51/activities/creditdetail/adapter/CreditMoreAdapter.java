/*
 * List adapter that shows each TextPair item as one row, with its first string on the left and its
 * second on the right. Cached CreditMoreViewHolder instances are reused through each row's tag.
 * getCount and isEmpty treat a null list as empty.
 */
package com.alnevio.u51.activities.creditdetail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnevio.u51.R;

import java.util.List;

public final class CreditMoreAdapter extends BaseAdapter {
    private Context context;
    private List items;

    public CreditMoreAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        // getItem returns null for a null list or a position past the end, but getView reads the
        // list directly, so it assumes a valid position holding a TextPair.
        return (this.items == null || position >= this.items.size()) ? null : this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        CreditMoreViewHolder holder;
        TextPair textPair = (TextPair) this.items.get(position);
        if (convertView == null) {
            // Rows are inflated without a parent, and the holder is kept in the tag so a recycled
            // row skips findViewById.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.list_item_credit_more_text, null);
            holder = new CreditMoreViewHolder();
            holder.leftText = (TextView) convertView.findViewById(R.id.TextView_credit_more_lefttext1);
            holder.rightText = (TextView) convertView.findViewById(R.id.TextView_credit_more_righttext);
            convertView.setTag(holder);
        } else {
            holder = (CreditMoreViewHolder) convertView.getTag();
        }
        holder.leftText.setText(textPair.first);
        holder.rightText.setText(textPair.second);
        return convertView;
    }

    @Override
    public final boolean isEmpty() {
        return this.items == null || this.items.isEmpty();
    }
}
