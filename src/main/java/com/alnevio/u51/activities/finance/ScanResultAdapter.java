/*
 * List adapter for the scan rows, where each row has a name and a checked flag. Rows are appended
 * by ScanItemRunnable and later flagged by ScanStepRunnable, both posted to the fragment's
 * handler. Every change calls notifyDataSetChanged so the list redraws. A checked row shows "OK"
 * next to its name and an unchecked row shows "----".
 */
package com.alnevio.u51.activities.finance;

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
    final SimpleFinanceCheckFragment fragment;
    private Context context;
    /**
     * flags and names are parallel lists, so index i in each describes row i; only addItem grows
     * them, and it always adds to both together.
     */
    private List flags;
    private List names;

    public ScanResultAdapter(SimpleFinanceCheckFragment simplefinancecheckfragment, Context context) {
        super();
        fragment = simplefinancecheckfragment;
        this.context = context;
        flags = new ArrayList();
        names = new ArrayList();
    }

    /**
     * An out-of-range index is ignored, but the list is still told to redraw.
     */
    public final void markChecked(int i) {
        if (i >= 0 && flags != null && flags.size() > i) {
            flags.set(i, Boolean.valueOf(true));
        }

        notifyDataSetChanged();
    }

    public final void addItem(String s) {
        flags.add(Boolean.valueOf(false));
        names.add(s);
        notifyDataSetChanged();
    }

    public final int getCount() {
        if (flags != null) {
            return flags.size();
        } else {
            return 0;
        }
    }

    /**
     * Returns the row's Boolean checked flag rather than its name, or null past the end; getView
     * relies on this to choose the result text.
     */
    public final Object getItem(int i) {
        if (flags == null || i >= flags.size()) {
            return null;
        } else {
            return flags.get(i);
        }
    }

    public final long getItemId(int i) {
        return 0L;
    }

    public final View getView(int i, View view, ViewGroup viewgroup) {
        // A recycled row view already carries its holder as its tag, so inflation and view lookups
        // happen only for new views.
        if (view == null) {
            LayoutInflater layoutinflater = (LayoutInflater) context
                    .getSystemService("layout_inflater");
            view = layoutinflater.inflate(R.layout.finance_examination_scan_item, null);
            ScanViewHolder scanviewholder1 = new ScanViewHolder(this);
            scanviewholder1.nameView = (TextView) view
                    .findViewById(R.id.TextView_Scan_name);
            scanviewholder1.resultView = (TextView) view
                    .findViewById(R.id.TextView_Scan_result);
            view.setTag(scanviewholder1);
        }

        ScanViewHolder scanviewholder = (ScanViewHolder) view.getTag();
        String s;
        // An index outside the names list shows an empty name instead of failing.
        if (i < 0 || names == null || i >= names.size()) {
            s = "";
        } else {
            s = (String) names.get(i);
        }
        scanviewholder.nameView.setText(s);
        Boolean boolean1 = (Boolean) getItem(i);
        // A null flag, such as from an index past the end, counts as unchecked.
        if (boolean1 == null || !boolean1.booleanValue()) {
            scanviewholder.resultView.setText("----");
        } else {
            scanviewholder.resultView.setText("OK");
        }

        return view;
    }
}
