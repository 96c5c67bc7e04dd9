/*
 * Holds the name and result text views of one scan row; ScanResultAdapter stores it as the row
 * view's tag so getView can reuse the views.
 */
package com.alnevio.u51.activities.finance;

import android.widget.TextView;

public final class ScanViewHolder {
    final ScanResultAdapter adapter;
    TextView nameView;
    TextView resultView;

    public ScanViewHolder(ScanResultAdapter scanresultadapter) {
        super();
        adapter = scanresultadapter;
    }
}
