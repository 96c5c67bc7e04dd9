/*
 * Lists one money value per month, titling each row by its position counted from 1 and formatting
 * the value with the shared LoanResultFragment.moneyFormat. Rows are reused through a
 * LoanResultHolder kept as the view's tag.
 */
package com.alnevio.u51.activities.handinput;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnevio.u51.R;

import java.util.List;

final class LoanResultAdapter extends BaseAdapter {

    final LoanResultFragment fragment;
    private Context context;
    /**
     * Must not be null, because getCount reads its size directly; each element must be accepted by
     * moneyFormat.format.
     */
    private List items;

    public LoanResultAdapter(LoanResultFragment fragment, Context context, List items) {
        this.fragment = fragment;
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        // Every position returns null, so getView reads values from items directly.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_loan_result, null);
            LoanResultHolder holder = new LoanResultHolder(this);
            holder.titleView = (TextView) convertView.findViewById(R.id.TextView_Loan_Result_Name);
            holder.valueView = (TextView) convertView.findViewById(R.id.TextView_Loan_Result_Value);
            convertView.setTag(holder);
        }

        final LoanResultHolder holder = (LoanResultHolder) convertView.getTag();
        // Position 0 gives "第1个月" and position 11 gives "第12个月".
        holder.titleView.setText("第" + (position + 1) + "个月");
        holder.valueView.setText(LoanResultFragment.moneyFormat.format(items.get(position)));

        return convertView;
    }

}
