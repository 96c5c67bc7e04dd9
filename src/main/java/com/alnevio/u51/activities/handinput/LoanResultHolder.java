/*
 * Holds a result row's title and value views so LoanResultAdapter finds them once per inflated
 * row.
 */
package com.alnevio.u51.activities.handinput;

import android.widget.TextView;

final class LoanResultHolder {
    TextView titleView;
    TextView valueView;

    final LoanResultAdapter adapter;

    LoanResultHolder(LoanResultAdapter adapter) {
        this.adapter = adapter;
    }
}
