/*
 * Backs a single-choice list with the strings of one array resource, drawing each row as a name
 * beside a checkable image. The selection is only an index held here, and only the row whose
 * position equals it is drawn checked. Rows are inflated once and then reused through a
 * BillNameHolder kept as the view's tag.
 */
package com.alnevio.u51.activities.handinput;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.widget.CheckableImageView;

final class ArrayChoiceAdapter extends BaseAdapter {

    private Context context;
    /**
     * -1 means nothing is selected: no position equals it, so every row draws unchecked.
     */
    private int selectedIndex = -1;
    private String[] names = null;

    public ArrayChoiceAdapter(Context context, int rid) {
        this.context = context;
        this.names = context.getResources().getStringArray(rid);
    }

    public final int getSelectedIndex() {
        return this.selectedIndex;
    }

    /**
     * notifyDataSetChanged rebinds the visible rows, so the old row unchecks and the new one
     * checks. The index is not range-checked, and one past the array simply checks no row.
     */
    public final void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        this.notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return names.length;
    }

    @Override
    public final Object getItem(int position) {
        // Every position returns null, so callers read the choice through getSelectedIndex.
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
            convertView = inflater.inflate(R.layout.list_item_comm_bill_name, null);

            BillNameHolder holder = new BillNameHolder(this);
            holder.checkBox = (CheckableImageView) convertView.findViewById(R.id.CheckableImageView_Bill);
            holder.nameView = (TextView) convertView.findViewById(R.id.TextView_Bill_Name);

            convertView.setTag(holder);
        }

        // On a recycled view this reuses the tag set when the row was first inflated, so
        // findViewById runs once per row view.
        BillNameHolder holder = (BillNameHolder) convertView.getTag();
        holder.nameView.setText(names[position]);
        holder.checkBox.setChecked(position == selectedIndex);

        return convertView;
    }

}
