/*
 * Holds one detail row's month, due-date, amount and switch views so BillDetailAdapter finds them
 * once per inflated row.
 */
package com.alnevio.u51.activities.handinput;

import android.widget.TextView;

import com.alnevio.u51.widget.SwitchButton;

final class BillDetailHolder {
    final BillDetailAdapter adapter;
    TextView monthView;
    TextView dueDateView;
    TextView amountView;
    SwitchButton switchButton;

    BillDetailHolder(BillDetailAdapter adapter) {
        this.adapter = adapter;
    }
}
