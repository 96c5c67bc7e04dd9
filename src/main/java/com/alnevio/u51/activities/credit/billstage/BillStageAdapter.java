/*
 * Feeds a list with BillStageRow items, each row showing a date, an amount text and a 1dp-high bar
 * whose width scales with the row's amount. Widths are relative to maxAmount, so a row equal to it
 * gets an 80dp bar, and no bar is narrower than 10dp. Rows are recycled through a StageViewHolder
 * stored as each view's tag.
 */
package com.alnevio.u51.activities.credit.billstage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnevio.u51.R;

import java.util.List;

/**
 * 分期汇总列表适配器
 */
public final class BillStageAdapter extends BaseAdapter {

    private Context context;
    private float density;
    /**
     * Reference amount for bar widths, taken from item 0 rather than computed as the list maximum,
     * so a larger later row gets a bar longer than 80dp.
     */
    private double maxAmount;

    List<BillStageRow> items;

    public BillStageAdapter(Context ctx, List<BillStageRow> list) {
        super();
        context = ctx;
        items = list;

        density = ctx.getResources().getDisplayMetrics().density;
        // With a null or empty list, maxAmount stays 0 until the first row is drawn.
        if (list != null && list.size() > 0) {
            maxAmount = list.get(0).getAmount();
        }
    }

    @Override
    public final int getCount() {
        return items != null && items.size() > 0 ? items.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return items != null && position < items.size() ? items.get(position) : null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        BillStageRow stage = items.get(i);
        StageViewHolder holder = null;
        View rowView = view;

        // A null convertView means a fresh row: inflate it, find the three views once and store
        // the holder as the tag; recycled rows just read the tag back.
        if (rowView == null) {
            rowView = LayoutInflater.from(context).inflate(R.layout.list_item_stage_period_sum, null);
            holder = new StageViewHolder(this);
            holder.dateText = (TextView) rowView.findViewById(R.id.TextView_Stage_Date);
            holder.amountText = (TextView) rowView.findViewById(R.id.TextView_Stage_Bill_Amount);
            holder.underlineView = rowView.findViewById(R.id.View_stage_uderline);

            rowView.setTag(holder);
        } else {
            holder = (StageViewHolder) rowView.getTag();
        }

        holder.dateText.setText(stage.getDate());
        holder.amountText.setText(stage.getAmountText());

        if (maxAmount == 0) {
            maxAmount = items.get(0).getAmount();
        }
        // Example at density 2 with a first amount of 1000: a row of 250 gives 80*2*250/1000 =
        // 40px; a row of 50 gives 8px and is raised to the 20px minimum.
        double width = 80.0F * density * stage.getAmount() / maxAmount;
        if (width < 10.0F * density) {
        	width = 10.0F * density;
        }
        
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) width, (int) (1.0F * density));
        holder.underlineView.setLayoutParams(params);

        return rowView;
    }
}
