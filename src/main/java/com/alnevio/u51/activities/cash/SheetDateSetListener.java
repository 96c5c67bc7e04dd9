/*
 * Receives the date chosen in the sheet's date picker and saves the record with that date at once
 * through SaveCashSheetTask. It builds a timestamp from the current clock with the picked year,
 * month and day set into it, then takes the remaining fields from the fragment's bill.
 */
package com.alnevio.u51.activities.cash;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.alnevio.u51.data.model.account.UserInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;

final class SheetDateSetListener implements DatePickerDialog.OnDateSetListener {
    final SheetFieldClickListener parentListener;

    SheetDateSetListener(SheetFieldClickListener sheetFieldClickListener) {
        parentListener = sheetFieldClickListener;
    }

    @Override
    public final void onDateSet(DatePicker arg0, int year, int month, int day) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The time of day comes from the current moment, not from the stored record; only the date
        // parts are replaced.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        // The picker's month is zero-based, like Calendar.MONTH, so it is set without adjustment.
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        String time = format.format(calendar.getTime());

        UserInfo profile = EditCashSheetFragment.getCurrentUser();
        // The time string is built before this check, but nothing is saved without a signed-in
        // user and a loaded bill.
        if (profile == null || parentListener.fragment.bill == null)
            return;
        String userId = profile.getUserId();
        String token = profile.getToken();
        String cashId = parentListener.fragment.bill.getCostId() + "";
        String bookId = parentListener.fragment.bill.getAmountMoney() + "";
        String note = parentListener.fragment.bill.getDescription();
        String categoryId = parentListener.fragment.bill.getCategoryId() + "";
        String tagId = parentListener.fragment.bill.getBalance() + "";
        String amount = parentListener.fragment.bill.getFee() + "";
        String shopName = parentListener.fragment.bill.getTransAddr();
        String remark = parentListener.fragment.bill.getTag();
        String attr = parentListener.fragment.bill.getInstallment() + "";
        // The new time takes the position after cashId; every other argument is the bill's current
        // value.
        new SaveCashSheetTask(parentListener.fragment, parentListener.fragment.getActivity()
                .getApplicationContext(), userId, token, cashId, time, bookId, note,
                categoryId, tagId, amount, shopName, remark, attr).execute(new String[0]);
    }
}
