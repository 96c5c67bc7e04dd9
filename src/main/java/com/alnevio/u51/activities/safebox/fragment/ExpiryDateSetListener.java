/*
 * Turns the month and year picked in the expiry dialog into the card's validity, stored as MMYY,
 * and an MM/YY value for the expiry row. It then refreshes the field list.
 */
package com.alnevio.u51.activities.safebox.fragment;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.alnevio.u51.activities.safebox.CardField;

final class ExpiryDateSetListener implements DatePickerDialog.OnDateSetListener {

    final CardFieldClickListener parentListener;

    ExpiryDateSetListener(CardFieldClickListener parent) {
        parentListener = parent;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // 有效期的displayStr为月份在前、年份在后
        String displayStr = new String();
        String tmp1 = new String();
        // Keeps the third and fourth digits, so 2031 gives 31; the year must have at least four
        // digits.
        String tmp2 = Integer.toString(year).substring(2, 4);
        // monthOfYear is zero-based: 8 becomes 9 and is padded to 09, so the example stores 0931
        // and shows 09/31.
        int monthChosen = monthOfYear + 1;
        if (monthChosen < 10) {
            tmp1 = "0" + monthChosen;
        } else {
            tmp1 = Integer.toString(monthChosen);
        }
        displayStr = tmp1 + tmp2;
        // Index 3 is the expiry row, the same position that makes CardFieldClickListener open this
        // dialog.
        CardField field = (CardField) parentListener.fragment.typeItems.get(3);
        field.setValue(tmp1 + "/" + tmp2);
        parentListener.fragment.card.setValidity(displayStr);
        parentListener.fragment.typeAdapter.notifyDataSetChanged();
    }
}
