/*
 * List adapter that shows each RepaymentSummary as a colored share bar with its amount and its
 * percentage of the list total. setItems stores the list, sums the totals and refreshes the list;
 * getView divides each row's amount by that sum. In mode 0 each row's arrow becomes a button that
 * opens a sub-category screen through SubCategoryClickListener, with the row's summary as its tag.
 * In mode 1 the arrow is a plain indicator.
 */
package com.alnevio.u51.activities.category.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.data.model.category.RepaymentRecord;
import com.alnevio.u51.data.model.category.RepaymentSummary;
import com.alnevio.u51.widget.ProgressView;

import java.text.DecimalFormat;
import java.util.List;

public final class ConsumeCategoryAdapter extends BaseAdapter {
	
	/**
	 * Package-visible so SubCategoryClickListener can track events with it and add fragments
	 * through the host fragment.
	 */
	Activity activity;
    BaseFragment fragment;
    /**
     * Only 0 and 1 change the arrow; any other value leaves it as the layout defines it.
     */
    private int mode;
    /**
     * Twelve row colors, reused in order by row index.
     */
    private int colors[];
    private List items;
    private DecimalFormat amountFormat;
    private DecimalFormat percentFormat;
    /**
     * Sum of all item totals. It is Double.MAX_VALUE when the sum is exactly zero.
     */
    private double totalAmount;

    public ConsumeCategoryAdapter(Activity activity1, int i, BaseFragment basefragment) {
        // 1234567.5 formats as "1,234,567.50".
        amountFormat = new DecimalFormat("###,###,###,##0.00");
        percentFormat = new DecimalFormat("#0.00");
        activity = activity1;
        fragment = basefragment;
        mode = i;
        colors = new int[12];
        Resources resources = activity.getResources();
        colors[0] = resources.getColor(R.color.consume_category_color1);
        colors[1] = resources.getColor(R.color.consume_category_color2);
        colors[2] = resources.getColor(R.color.consume_category_color3);
        colors[3] = resources.getColor(R.color.consume_category_color4);
        colors[4] = resources.getColor(R.color.consume_category_color5);
        colors[5] = resources.getColor(R.color.consume_category_color6);
        colors[6] = resources.getColor(R.color.consume_category_color7);
        colors[7] = resources.getColor(R.color.consume_category_color8);
        colors[8] = resources.getColor(R.color.consume_category_color9);
        colors[9] = resources.getColor(R.color.consume_category_color10);
        colors[10] = resources.getColor(R.color.consume_category_color11);
        colors[11] = resources.getColor(R.color.consume_category_color12);
    }

    public final void setItems(List list) {
        // The list is kept by reference, so later changes by the caller show up in the rows, but
        // the total is not recomputed.
        items = list;
        totalAmount = 0.0D;
        if (items != null) {
        	// 计算物品总金额。
            for (Object item: list) {
                RepaymentSummary consumesummary = (RepaymentSummary)item;
                totalAmount = totalAmount + consumesummary.getTotalAmount();
            }

        }
        // A zero total becomes MAX_VALUE so each ratio comes out as 0 instead of NaN. With all
        // amounts at 0, a row shows "0.00%". A negative total is not replaced.
        if (totalAmount == 0.0D) {
            totalAmount = Double.MAX_VALUE;
        }
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public final Object getItem(int i) {
        Object obj = null;
        // Positions past the end give null, and getView then leaves the row unbound.
        if (items != null && i < items.size())
            obj = items.get(i);
        return obj;
    }

    @Override
    public final long getItemId(int i) {
        return 0L;
    }

    @Override
    public final View getView(final int index, View view,
            final ViewGroup parent) {
        // New rows cache their sub-views in a ConsumeViewHolder tag; recycled rows reuse it.
        if (view == null) {
            LayoutInflater layoutinflater = activity.getLayoutInflater();
            view = layoutinflater.inflate(R.layout.list_item_consume_category,
                    null);
            ConsumeViewHolder consumeviewholder = new ConsumeViewHolder();
            consumeviewholder.progress = (ProgressView) view
                    .findViewById(R.id.ProgressView_Consume_Category_Percentage);
            consumeviewholder.name = (TextView) view
                    .findViewById(R.id.TextView_Consume_Category_Name);
            consumeviewholder.percentage = (TextView) view
                    .findViewById(R.id.TextView_Consume_Category_Percentage);
            consumeviewholder.amount = (TextView) view
                    .findViewById(R.id.TextView_Consume_Category_Amount);
            consumeviewholder.total = (TextView) view
                    .findViewById(R.id.TextView_Consume_Category_Total);
            consumeviewholder.arrow = (ImageView) view
                    .findViewById(R.id.ImageView_Arrow);
            view.setTag(consumeviewholder);
        }
        RepaymentSummary consumesummary = (RepaymentSummary) getItem(index);
        if (consumesummary != null) {
            ConsumeViewHolder consumeviewholder1 = (ConsumeViewHolder) view
                    .getTag();
            if (mode == 0) {
            	// 设置间距
                consumeviewholder1.arrow.setPadding(10, 10, 10, 10);
                consumeviewholder1.arrow.setImageResource(R.drawable.ic_sub_list);
                // The tag carries the summary to the click listener, and a new listener is
                // attached on every bind.
                consumeviewholder1.arrow.setTag(consumesummary);
                consumeviewholder1.arrow.setOnClickListener(new SubCategoryClickListener(this));
            } else if (mode == 1) {
                consumeviewholder1.arrow
                        .setImageResource(R.drawable.icon_arrow_right_gray);
            }
            // An amount of 25 out of a total of 100 gives a bar fraction of 0.25.
            consumeviewholder1.progress.setProgress(consumesummary
                    .getTotalAmount() / totalAmount);
            // Row 13 uses colors[1], because 13 % 12 is 1.
            consumeviewholder1.progress.setProgressColor(this.colors[index
                    % this.colors.length]);
            consumeviewholder1.amount.setText("\uFFE5"
                    + amountFormat.format(consumesummary.getTotalAmount()));
            consumeviewholder1.total.setText("");
            RepaymentRecord record = consumesummary.getRecord();
            // A summary without a record shows an empty name.
            consumeviewholder1.name.setText(record == null ? "" : record
                    .getRepayTitle());
            // 25 out of 100 becomes "25.00%".
            String percentage = percentFormat.format(consumesummary
                    .getTotalAmount() / totalAmount * 100D)
                    + "%";
            consumeviewholder1.percentage.setText(percentage);
        }
        return view;
    }
}
