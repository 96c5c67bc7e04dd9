/*
 * Feeds a ListView from CreditCard objects in the same two row kinds as SafeboxCardListAdapter,
 * chosen by getState(): 0 gives a header showing getKey() and 1 gives a card row. Card rows here
 * come from list_item_safebox_show_first through CardItemHolder, prefer the bank's short name over
 * its full name, and get no click listener. Holders live in each row's tag, so recycled views are
 * rebound in place.
 */
package com.alnevio.u51.activities.safebox.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.safebox.util.SafeBoxFiles;
import com.alnevio.u51.data.BankIconMapper;
import com.alnevio.u51.data.model.card.CreditCard;

import java.util.List;

public final class SafeboxSavedCardAdapter extends BaseAdapter {
    private Context context;
    private List items;

    public SafeboxSavedCardAdapter() {
        
    }
    
    public SafeboxSavedCardAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getCount() {
        // Null and empty lists both count as zero rows.
        return items != null && items.size() > 0 ? items.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        // An out-of-range position on a non-empty list throws from List.get.
        return items != null && items.size() > 0 ? items.get(position) : null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }
    
    @Override
    public final int getViewTypeCount() {
        // Matches the two states 0 and 1; ListView reuses a convertView only for the same type, so
        // the holder cast in getView fits the row.
        return 2;
    }
    
    @Override
    public final int getItemViewType(int position) {
        // Out-of-range positions and a null list fall back to BaseAdapter's type 0.
        return items != null && position < items.size() ? ((CreditCard)items.get(position)).getState() : super.getItemViewType(position);
    }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        final int type = getItemViewType(position);
        switch (type) {
        case 0:
            // The bounds check guards items.get; a failing position returns convertView unchanged.
            if (position < items.size()) {
                final CreditCard item = (CreditCard) items.get(position);

                CardTitleHolder holder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.list_item_safebox_cards_title, null);
                    holder = new CardTitleHolder(this);
                    holder.title = (TextView) convertView.findViewById(R.id.TextView_safebox_showCard_first_title);
                    convertView.setTag(holder);
                } else {
                    holder = (CardTitleHolder) convertView.getTag();
                }
                holder.title.setText(item.getKey());
            }
            break;
        case 1:
            if (position < items.size()) {
                final CreditCard item = (CreditCard) items.get(position);
                CardItemHolder holder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.list_item_safebox_show_first, null);
                    holder = new CardItemHolder(this, convertView);
                    convertView.setTag(holder);
                 } else {
                    holder = (CardItemHolder)convertView.getTag();
                 }
                 
                holder.bankLogo.setBackgroundResource(BankIconMapper.getBankIcon(item.getBankId()));
                
                // Example: a card whose simple name is set shows that name; when it is null or
                // empty, the full getBankName() is shown instead.
                if(!TextUtils.isEmpty(item.getSimpleName())) {
                    holder.bankName.setText(item.getSimpleName());
                } else {
                    holder.bankName.setText(item.getBankName());
                }
                
                final String name = item.getHolderName();
                // Both branches set visibility, since a recycled row may still be GONE from an
                // earlier card that had no holder name.
                if(!TextUtils.isEmpty(name)) {
                    holder.holderName.setVisibility(View.VISIBLE);
                    holder.holderName.setText(name);
                } else {
                    holder.holderName.setVisibility(View.GONE);
                }
                holder.divider.setBackgroundColor(Color.GRAY);
                // Unlike SafeboxCardListAdapter there is no empty check here; what a null or empty
                // number shows depends on SafeBoxFiles.formatWithSpaces.
                holder.cardNumber.setText(SafeBoxFiles.formatWithSpaces(item.getCardNo()));
            }
            break;
        }
            
        return convertView;
    }
}
