/*
 * Stores the picked date as the fragment's start date text and redraws the date view.
 */
package com.alnevio.u51.activities.handinput;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class BillDateSetListener implements DatePickerDialog.OnDateSetListener {

    final HandInputBillFragment fragment;

    BillDateSetListener(HandInputBillFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // DatePicker months count from 0, hence the +1, and no field is zero-padded, so month
        // index 0 with day 5 gives "…-1-5".
        fragment.startDate = String.format("%d-%d-%d", year, month + 1, dayOfMonth);
        fragment.updateStartDateView();
    }
}
