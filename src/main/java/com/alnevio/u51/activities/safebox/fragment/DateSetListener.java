/*
 * Writes a picked month and year to the edit screen: the validity field shows MM/YY and the card
 * stores MMYY.
 */
package com.alnevio.u51.activities.safebox.fragment;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.alnevio.u51.activities.safebox.CardField;

final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    final EditCardItemClickListener itemListener;

    DateSetListener(EditCardItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        String y = Integer.toString(year).substring(2, 4);
        // The picker's month is zero-based. For example, monthOfYear 2 becomes m = 3, padded to
        // "03"; with year digits "31" the card stores "0331" while the field shows "03/31".
        int m = monthOfYear + 1;
        String mon = new String();
        if (m < 10) {
            mon = "0" + m;
        } else {
            mon = Integer.toString(m);
        }

        String rawVal = mon + y;
        String dispVal = mon + "/" + y;

        // Index 3 is the validity field, matching position 3 in EditCardItemClickListener, which
        // opens this picker.
        CardField item5 = itemListener.fragment.cardFields.get(3);
        item5.setValue(dispVal);
        itemListener.fragment.lastValue = rawVal;
        itemListener.fragment.card.setValidity(itemListener.fragment.lastValue);
        itemListener.fragment.adapter.notifyDataSetChanged();
    }
}
