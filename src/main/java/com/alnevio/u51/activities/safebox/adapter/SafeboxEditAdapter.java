/*
 * Card edit list adapter with four row kinds, picked by each CardField's type. Type 0 is a label
 * and value with a copy icon, 1 is a label and value only, 2 is a blank spacer and 3 is a phone
 * row inflated from its own layout. Because getItemViewType reports the type, the list hands back
 * only a recycled view of the same kind, so each case can cast the tag to its own holder. Copy
 * taps go through CopyClickListener to the SafeboxCardActions set with setActions.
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

/***卡片编辑,列表项适配器.*/
public final class SafeboxEditAdapter extends BaseAdapter {
    private List items;
    public Context context;
    /**
     * This must be set with setActions before any copy icon is tapped, because CopyClickListener
     * calls it directly.
     */
    SafeboxCardActions actions;

    public SafeboxEditAdapter() {
    }

    public SafeboxEditAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }
    
    public final void setActions(SafeboxCardActions actions) {
        this.actions = actions;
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

    public final int getItemViewType(int position) {
        // Positions outside the list fall back to BaseAdapter's view type, which is 0.
        return items != null && position < items.size() ? ((CardField) items.get(position)).type : super.getItemViewType(position);
    }

    public final int getViewTypeCount() {
        // Every CardField.type must lie in 0 to 3, because the list keeps one pool of recycled
        // views per type below this count.
        return 4;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        int type = this.getItemViewType(position);
        SafeboxEditHolder holder;
        SafeboxEditTextHolder holder2;
        PhoneHolder phoneHolder;
        BlankHolder blankHolder;
        // The cast requires every list element to be a CardField.
        CardField item = (CardField) items.get(position);
        switch(type) {
        case 0:
            if (null == convertView) {
                convertView = LayoutInflater.from(this.context).inflate(R.layout.list_item_safebox_editcard, null);
                holder= new SafeboxEditHolder(this);
                holder.leftText = (TextView)convertView.findViewById(R.id.TextView_Safebox_Editcards_Left);
                holder.rightText = (TextView)convertView.findViewById(R.id.TextView_Safebox_Editcards_Right);
                holder.icon  = (ImageView)convertView.findViewById(R.id.ImageView_Safebox_Editcards);
                convertView.setTag(holder);
            } else {
                holder = (SafeboxEditHolder)convertView.getTag();
            }
            holder.leftText.setText(item.getLabel());
            holder.rightText.setText(item.getValue());
            holder.icon.setImageResource(R.drawable.ic_copy);
            // A new listener is set on each bind. It carries no position, so copyCardNumber cannot tell
            // which row was tapped.
            holder.icon.setOnClickListener(new CopyClickListener(this));
            break;
        case 1:
            if (null == convertView) {
                convertView = LayoutInflater.from(this.context).inflate(R.layout.list_item_safebox_editcard2, null);
                holder2= new SafeboxEditTextHolder(this);
                holder2.leftText = (TextView)convertView.findViewById(R.id.TextView_Safebox_Editcards_Left2);
                holder2.rightText = (TextView)convertView.findViewById(R.id.TextView_Safebox_Editcards_Right2);
                convertView.setTag(holder2);
            } else {
                holder2 = (SafeboxEditTextHolder)convertView.getTag();
            }
            holder2.leftText.setText(item.getLabel());
            holder2.rightText.setText(item.getValue());
            break;
        case 2:
            if (null == convertView) {
                convertView = LayoutInflater.from(this.context).inflate(R.layout.list_item_safebox_blank, null);
                blankHolder = new BlankHolder(this);
                blankHolder.blankView = convertView.findViewById(R.id.View_list_blank);
                convertView.setTag(blankHolder);
            } else {
                // Blank rows have nothing to rebind, so a recycled view is returned as it is.
                convertView.getTag();
            }
            break;
        case 3:
            if (null == convertView) {
                convertView = LayoutInflater.from(this.context).inflate(R.layout.list_item_safebox_editcard_phone, null);
                phoneHolder = new PhoneHolder(this);
                convertView.setTag(phoneHolder);
            } else {
                // Phone rows take no data from the CardField, so the layout is shown just as it
                // was inflated.
                convertView.getTag();
            }
        }
        
        return convertView;
    }

}
