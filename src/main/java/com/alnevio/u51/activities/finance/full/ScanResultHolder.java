/*
 * Caches a scan row's name and result text views; ScanResultAdapter stores it as the row view's
 * tag.
 */
package com.alnevio.u51.activities.finance.full;

import android.widget.TextView;

public final class ScanResultHolder {
    final ScanResultAdapter adapter;

    TextView nameView;
    TextView resultView;

    public ScanResultHolder(ScanResultAdapter adapter) {
        this.adapter = adapter;
    }
}
