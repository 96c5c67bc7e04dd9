/*
 * Single-choice list of error reasons for ErrorReportFragment, read from the error_report_arr
 * string array. The adapter is also the list's item click listener: a tap moves the single true
 * flag in checked and updates selectedPosition, and getSelectedItem then returns that reason's
 * text.
 */
package com.alnevio.u51.activities.account;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.widget.CheckableImageView;

/**
 * 错误报告选项列表适配器
 */
public final class ErrorReportAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    /**
     * One flag per item; exactly one is true after construction and after every click.
     */
    private boolean[] checked;
    private String[] items;
    private int selectedPosition = 0;
    final ErrorReportFragment mHost;

    public ErrorReportAdapter(ErrorReportFragment fragment) {
        mHost = fragment;
        items = mHost.getResources().getStringArray(R.array.error_report_arr);
        checked = new boolean[items == null ? 0 : items.length];
        for (int i = 0; i < checked.length; i++) {
            checked[i] = false;
        }
        // Preselects the first reason; this needs the array to have at least one entry, otherwise
        // indexing 0 throws.
        checked[0] = true;
        selectedPosition = 0;
    }

    //获取选中项
    public final String getSelectedItem() {
        return items[selectedPosition];
    }
    
    @Override
    public final int getCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public final Object getItem(int position) {
        return items == null ? null : items[position];
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ErrorReportViewHolder holder;
        if (convertView == null) {
            holder = new ErrorReportViewHolder(this);
            // A row is inflated only when no view is recycled; its holder goes into the tag so
            // reused rows skip the findViewById lookups.
            convertView = mHost.getActivity().getLayoutInflater().inflate(R.layout.list_item_correction_error, null);
            holder.textView = (TextView) convertView.findViewById(R.id.text);
            holder.checkBox = (CheckableImageView) convertView.findViewById(R.id.checkable);
            convertView.setTag(holder);
        } else {
            holder = (ErrorReportViewHolder) convertView.getTag();
        }
        if (items != null) {
            holder.textView.setText(items[position]);
        }
        holder.checkBox.setChecked(checked[position]);
        return convertView;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Example: tapping position 2 clears all flags, sets checked[2] and selectedPosition to 2,
        // then notifyDataSetChanged redraws so only that row shows as checked.
        for (int i = 0; i < checked.length; i++) {
            checked[i] = false;
        }
        checked[position] = true;
        selectedPosition = position;
        notifyDataSetChanged();
    }

}
