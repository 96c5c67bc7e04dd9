/*
 * List adapter that shows, for each CreditCard, its card number, its annual-fee waiver condition
 * and whether that condition is met. View holders are cached in each row's tag. getView works from
 * the card's no-fee date and four string fields (required amount, required count, current amount,
 * current count), which are parsed to numbers every time a row is bound. setItems replaces the
 * list and redraws, and a null list gives zero rows.
 */
package com.alnevio.u51.activities.creditdetail.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.data.DateUtils;
import com.alnevio.u51.data.model.credit.CreditCard;
import com.alnevio.u51.util.StringFormatUtil;

import java.text.DecimalFormat;
import java.util.List;

public final class AnnualFeeAdapter extends BaseAdapter {
    private Context context;
    private List items;
    /**
     * Amounts show two decimals and at least one integer digit, so 5 becomes "5.00" and 1234.5
     * becomes "1234.50".
     */
    private DecimalFormat priceFormat = new DecimalFormat("#0.00");

    public AnnualFeeAdapter(Context context, List creditCardList) {
        this.context = context;
        this.items = creditCardList;
    }

    public final void setItems(List list) {
        this.items = list;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        // A null list or an out-of-range position gives null, which getView then skips.
        return (this.items == null || position >= this.items.size()) ? null : this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View v;
        AnnualFeeViewHolder holder;
        if (convertView == null) {
            // New rows are inflated without a parent, and the holder is stored as the tag so
            // recycled rows skip the view lookups.
            v = LayoutInflater.from(this.context).inflate(R.layout.list_item_annual_fee_list, null);
            holder = new AnnualFeeViewHolder();
            holder.cardNo = (TextView) v.findViewById(R.id.TextView_AnnualFee_CardNo);
            holder.condition = (TextView) v.findViewById(R.id.TextView_AnnualFee_Condition);
            holder.status = (TextView) v.findViewById(R.id.TextView_AnnualFee_Status);
            v.setTag(holder);
        } else {
            holder = (AnnualFeeViewHolder) convertView.getTag();
            v = convertView;
        }
        CreditCard card = (CreditCard) getItem(position);
        // A null item leaves the row's views as they were.
        if (card != null) {
            holder.cardNo.setText(card.getCardNo());
            String noFeeDate = card.getNoFeeDate();
            // With no no-fee date, no condition is configured, so the row shows the not-set text
            // and an empty status.
            if (StringFormatUtil.isBlank(noFeeDate)) {
                holder.condition.setText(R.string.not_set_annual_fee);
                holder.status.setText("");
            } else {
                // The converted date is used only inside the remaining-condition messages below.
                String noFeeDateStr = DateUtils.getDateFromMonthDay(noFeeDate);
                String amountOfFree = card.getAmountOfFree();
                String countOfFree = card.getCountOfFree();
                String curAmount = card.getCurAmount();
                String curCount = card.getCurCount();
                // All four values must be present, or the row shows the not-set text. The values
                // must be numeric strings, and the two counts must be integers, because the
                // parsing below is not guarded.
                if (StringFormatUtil.isBlank(amountOfFree) || StringFormatUtil.isBlank(countOfFree) || StringFormatUtil.isBlank(curCount) || StringFormatUtil.isBlank(curAmount)) {
                    holder.status.setText("");
                    holder.condition.setText(R.string.not_set_annual_fee);
                } else {
                    double amountOfFreeDb = Double.valueOf(amountOfFree).doubleValue();
                    int countOfFreeInt = Integer.valueOf(countOfFree).intValue();
                    double curAmountDb = Double.valueOf(curAmount).doubleValue();
                    int curCountInt = Integer.valueOf(curCount).intValue();
                    // Amount-only condition: with 5000 required and 3200 spent, the status shows
                    // 1800.00 remaining in red with the date; spending 5000 or more shows the free
                    // text.
                    if (countOfFreeInt <= 0 && amountOfFreeDb > 0.0d) {
                        if (curAmountDb >= amountOfFreeDb) {
                            holder.status.setText(R.string.annual_fee_is_free);
                            holder.status.setTextColor(-16744448);
                        } else {
                            holder.status.setText(this.context.getString(R.string.annual_fee_remain_label3, new Object[]{noFeeDateStr, this.priceFormat.format(amountOfFreeDb - curAmountDb)}));
                            holder.status.setTextColor(Color.RED);
                        }
                        holder.condition.setText(this.context.getString(R.string.annual_fee_condition2, new Object[]{this.priceFormat.format(amountOfFreeDb)}));
                    } else if (countOfFreeInt > 0 && amountOfFreeDb <= 0.0d) {
                        if (curCountInt >= countOfFreeInt) {
                            holder.status.setText(R.string.annual_fee_is_free);
                            holder.status.setTextColor(-16744448);
                        } else {
                            holder.status.setText(this.context.getString(R.string.annual_fee_remain_label2, new Object[]{noFeeDateStr, (countOfFreeInt - curCountInt) + ""}));
                            holder.status.setTextColor(Color.RED);
                        }
                        holder.condition.setText(this.context.getString(R.string.annual_fee_condition1, new Object[]{countOfFreeInt + ""}));
                    } else if (countOfFreeInt > 0 && amountOfFreeDb > 0.0d) {
                        if (curCountInt >= countOfFreeInt) {
                            holder.status.setText(R.string.annual_fee_is_free);
                            holder.status.setTextColor(-16744448);
                        } else {
                            holder.status.setText(this.context.getString(R.string.annual_fee_remain_label1, new Object[]{noFeeDateStr, (countOfFreeInt - curCountInt) + "", this.priceFormat.format(amountOfFreeDb)}));
                            holder.status.setTextColor(Color.RED);
                        }
                        holder.condition.setText(this.context.getString(R.string.annual_fee_condition3, new Object[]{countOfFreeInt + "", this.priceFormat.format(amountOfFreeDb)}));
                    } else {
                        holder.status.setText(R.string.annual_fee_is_free);
                        holder.status.setTextColor(-16744448);
                        holder.condition.setText(this.context.getString(R.string.annual_fee_condition1, new Object[]{countOfFreeInt + ""}));
                    }
                }
            }
        }
        return v;
    }
}
