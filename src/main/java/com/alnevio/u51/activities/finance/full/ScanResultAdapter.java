/*
 * Backs the scan list on the check fragment. Each row has a name and a flag that starts false.
 * addItem appends rows, and the delay thread's ticks call markItemOk with indexes 0, 1, 2 and so
 * on. Each mark turns that row's result text from dashes to OK.
 */
package com.alnevio.u51.activities.finance.full;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnevio.u51.R;

import java.util.ArrayList;
import java.util.List;

final class ScanResultAdapter extends BaseAdapter {
    final FullFinanceCheckFragment fragment;
    private Context context;
    /**
     * results holds one Boolean per row and names holds the matching label; addItem keeps both
     * lists the same length, and getCount follows results.
     */
    private List results;
    private List names;

    public ScanResultAdapter(FullFinanceCheckFragment fullFinanceCheckFragment, Context context) {
        fragment = fullFinanceCheckFragment;
        this.context = context;
        results = new ArrayList();
        names = new ArrayList();
    }

    /**
     * An index outside the list is ignored but the list is still refreshed. For example, a tick
     * for row 5 when there are three rows changes nothing.
     */
    public final void markItemOk(int position) {
        if (position >= 0 && results != null && results.size() > position) {
            results.set(position, Boolean.valueOf(true));
        }
        notifyDataSetChanged();
    }

    public final void addItem(String name) {
        results.add(Boolean.valueOf(false));
        names.add(name);
        notifyDataSetChanged();
    }

    public final int getCount() {
        return results == null ? 0 : results.size();
    }

    public final Object getItem(int position) {
        return (results == null || position >= results.size()) ? null : results.get(position);
    }

    public final long getItemId(int position) {
        return 0;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        ScanResultHolder holder;
        // A recycled row already carries its holder as its tag, so the two text views are looked
        // up only once per inflated row.
        if (convertView == null) {
            convertView = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.finance_examination_scan_item, null);
            holder = new ScanResultHolder(this);
            holder.nameView = (TextView) convertView.findViewById(R.id.TextView_Scan_name);
            holder.resultView = (TextView) convertView.findViewById(R.id.TextView_Scan_result);
            convertView.setTag(holder);
        } else {
            holder = (ScanResultHolder) convertView.getTag();
        }
        // A missing name shows as empty text; a null or false flag shows dashes.
        holder.nameView.setText(position >= 0 && names != null && position < names.size() ? (String) names.get(position) : "");
        Boolean ok = (Boolean) getItem(position);
        if (ok == null || !ok.booleanValue()) {
            holder.resultView.setText("----");
        } else {
            holder.resultView.setText("OK");
        }
        return convertView;
    }
}
