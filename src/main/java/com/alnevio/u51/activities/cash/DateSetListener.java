/*
 * Stores the date picked in the dialog on the fragment as year-month-day text and shows it.
 */
package com.alnevio.u51.activities.cash;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * Date picker callback
 */
final class DateSetListener implements DatePickerDialog.OnDateSetListener {

    final CashAccountFragment fragment;


    /**
     * Constructor
     *
     * @param frmnt the fragment creating this listener
     */
    DateSetListener(CashAccountFragment frmnt) {
        fragment = frmnt;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // DatePicker months are zero-based, hence the +1. Parts are not zero-padded, so month
        // index 0 with day 7 gives "-1-7".
        fragment.dateText = String.format("%d-%d-%d", year, monthOfYear + 1, dayOfMonth);
        fragment.dateView.setText(fragment.dateText);
    }

}
