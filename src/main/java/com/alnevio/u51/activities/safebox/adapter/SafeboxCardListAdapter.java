/*
 * Feeds a ListView from a list of CreditCard objects, drawing each one as a header row or a card
 * row according to its getState() value, 0 or 1. Header rows show getKey(). Card rows show the
 * bank logo from BankIconMapper, the bank name, an optional holder name, the card number spaced by
 * SafeBoxFiles.formatWithSpaces and an arrow wired to the shared CardItemClickListener. Each
 * inflated row keeps its holder in the view tag, so recycled rows are rebound without new lookups.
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

/**
 * 以列表方式表现
 * 
 */
public final class SafeboxCardListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Raw list whose elements are cast to CreditCard; a null list makes the adapter report no
     * rows.
     */
    private List items;
    
    public SafeboxCardListAdapter() {
        
    }
    
    public SafeboxCardListAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getCount() {
        return items != null && items.size() > 0 ? items.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        // Only null and empty lists are guarded; on a non-empty list an out-of-range position
        // reaches List.get and throws IndexOutOfBoundsException.
        return items != null && items.size() > 0 ? items.get(position) : null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }
    
    @Override
    public final int getViewTypeCount() {
        // Two types keep separate recycle pools, so a convertView handed to getView always comes
        // from a row of the same state and its tag holds the matching holder; a state outside 0
        // and 1 breaks this ListView contract.
        return 2;
    }
    
    @Override
    public final int getItemViewType(int position) {
        // Past the end of the list, or with no list, BaseAdapter's default type 0 is used.
        return items != null && position < items.size() ? ((CreditCard)items.get(position)).getState() : super.getItemViewType(position);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        final int type = getItemViewType(position);
        switch (type) {
        case 0:
            // The bounds check guards items.get; when it fails, convertView is returned as it came
            // in.
            if (position < items.size()) {
                final CreditCard item = (CreditCard) items.get(position);

                ListTitleHolder holder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.list_item_safebox_cards_title, null);
                    holder = new ListTitleHolder(this);
                    holder.title = (TextView) convertView.findViewById(R.id.TextView_safebox_showCard_first_title);
                    convertView.setTag(holder);
                } else {
                    holder = (ListTitleHolder) convertView.getTag();
                }
                holder.title.setText(item.getKey());
            }
            break;
        case 1:
            if (position < items.size()) {
                final CreditCard item = (CreditCard) items.get(position);
                ListCardHolder holder;
                if (convertView == null) {
                    // Card rows use list_item_safebox_showcards, which ListCardHolder expects, and
                    // not the layout of SafeboxSavedCardAdapter.
                    convertView = LayoutInflater.from(context).inflate(R.layout.list_item_safebox_showcards, null);
                    holder = new ListCardHolder(this, convertView);
                    convertView.setTag(holder);
                 } else {
                    holder = (ListCardHolder)convertView.getTag();
                 }
                 
                final String name = item.getHolderName();
                // Visibility is set in both branches because a recycled row may have hidden the
                // name for an earlier card.
                if(!TextUtils.isEmpty(name)) {
                    holder.holderName.setVisibility(View.VISIBLE);
                    holder.holderName.setText(item.getHolderName());
                } else {
                    holder.holderName.setVisibility(View.GONE);
                }
                
                holder.bankLogo.setBackgroundResource(BankIconMapper.getBankIcon(item.getBankId()));
                holder.bankName.setText(item.getBankName());
                holder.divider.setBackgroundColor(Color.GRAY);
                
                // An empty number clears the text, so a recycled row does not keep the previous
                // card's number.
                if (!TextUtils.isEmpty(item.getCardNo())) {
                    holder.cardNumber.setText(SafeBoxFiles.formatWithSpaces(item.getCardNo()));
                } else {
                    holder.cardNumber.setText("");
                }
                
                holder.arrow.setOnClickListener(clickListener);
            }
            break;
        }
            
        return convertView;
    }
    
    /**
     * One listener per adapter, built when the adapter is constructed and shared by every card
     * row's arrow.
     */
    View.OnClickListener clickListener = new CardItemClickListener(this);
    
}
