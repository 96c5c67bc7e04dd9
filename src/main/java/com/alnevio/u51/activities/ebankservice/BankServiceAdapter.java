/*
 * Supplies list rows for bank service categories. Each row shows a ServiceCategory's name and
 * code, an icon chosen by the bankType given to the constructor, and divider images picked by the
 * row's position. Rows are recycled through a BankServiceViewHolder kept in the view's tag, so the
 * view lookups happen only when a row is first inflated. BankServiceCallClickListener reads
 * getBankType and getItem from this adapter to decide whether a tapped category sends an SMS or
 * places a call.
 */
package com.alnevio.u51.activities.ebankservice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.data.model.bank.ServiceCategory;

import java.util.List;

public final class BankServiceAdapter extends BaseAdapter {
    
    // 0 = telephone services, 1 = sms services
    private int bankType = 0;
    private Context context;
    /**
     * Raw list whose elements getView casts to ServiceCategory; getCount and getItem treat a null
     * list as empty.
     */
    private List items;

    public BankServiceAdapter(final Context context, final List items, final int bankType) {
        this.context = context;
        this.items = items;
        this.bankType = bankType;
    }
    
    public final int getBankType() {
        return bankType;
    }

    @Override
    public final int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public final Object getItem(final int position) {
        // A position at or past the end returns null instead of throwing, and getView then skips
        // binding that row.
        return items != null && position < items.size() ? items.get(position) : null;
    }

    @Override
    public final long getItemId(final int position) {
        // Every row reports id 0, so the id cannot tell rows apart; callers go by position
        // instead.
        return 0;
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        View view = convertView;
        // Only a fresh inflation builds a holder; a recycled convertView already carries one in
        // its tag, which is read back below.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.list_item_bank_service, null);
            BankServiceViewHolder holder = new BankServiceViewHolder(this);
            holder.bankNameView = (TextView) view.findViewById(R.id.TextView_Account_BankName);
            holder.bankInfoView = (TextView) view.findViewById(R.id.TextView_Account_BankInfo);
            holder.dividerLongAbove = (ImageView) view.findViewById(R.id.ImageView_Divider_Long_Above);
            holder.dividerLongBelow = (ImageView) view.findViewById(R.id.ImageView_Divider_Long_Bleow);
            holder.dividerShort = (ImageView) view.findViewById(R.id.ImageView_Divider_Short);
            holder.arrowView = (ImageView) view.findViewById(R.id.ImageView_Arrow);
            view.setTag(holder);
        }
        BankServiceViewHolder holder = (BankServiceViewHolder) view.getTag();
        ServiceCategory serviceCategory = (ServiceCategory) getItem(position);
        if (serviceCategory != null) {
            holder.bankNameView.setText(serviceCategory.getCategoryName());
            holder.bankInfoView.setText(serviceCategory.getCategoryCode());

            // Any bankType other than 0 or 1 sets no icon at all.
            if (bankType == 0) {
                holder.arrowView.setBackgroundResource(R.drawable.icon_bank_service_tel);
            } else if (bankType == 1) {
                holder.arrowView.setBackgroundResource(R.drawable.icon_bank_service_sms);
            }

            // The first row shows the long top divider and the short one, the last row only the
            // long bottom divider, and rows in between only the short one. With three rows,
            // positions 0, 1 and 2 get the first, middle and last patterns; with a single row,
            // position 0 is checked first, so it gets the first-row pattern.
            if (position == 0) {
                holder.dividerLongAbove.setVisibility(View.VISIBLE);
                holder.dividerLongBelow.setVisibility(View.GONE);
                holder.dividerShort.setVisibility(View.VISIBLE);
            } else {
                if (position == getCount() - 1) {
                    holder.dividerLongAbove.setVisibility(View.GONE);
                    holder.dividerLongBelow.setVisibility(View.VISIBLE);
                    holder.dividerShort.setVisibility(View.GONE);
                } else {
                    holder.dividerLongAbove.setVisibility(View.GONE);
                    holder.dividerLongBelow.setVisibility(View.GONE);
                    holder.dividerShort.setVisibility(View.VISIBLE);
                }
            }
        }
        return view;
    }
}
