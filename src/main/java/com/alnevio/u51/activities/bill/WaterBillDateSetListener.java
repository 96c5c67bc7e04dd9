/*
 * Applies the month picked in the picker. It stores the first day of that month as the fragment's
 * waterBillDate and updates the title with the chosen year and month. If a user is logged in, it
 * then cancels any running WaterBillLoadTask and starts a new one that shows the loading view.
 */
package com.alnevio.u51.activities.bill;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.alnevio.u51.R;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.util.DateUtils;

final class WaterBillDateSetListener implements DatePickerDialog.OnDateSetListener {
    final WaterBillDateClickListener clickListener;

    WaterBillDateSetListener(WaterBillDateClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void onDateSet(DatePicker pDatePicker, int pYear, int pMonth, int pDay) {
        int[] dateParts = new int[3];
        dateParts[0] = pYear;
        // pMonth is kept as the picker gives it, and the day is fixed at 1, so the stored date is
        // the start of the month.
        dateParts[1] = pMonth;
        dateParts[2] = 1;
        clickListener.fragment.waterBillDate = DateUtils.formatDateParts(dateParts);
        dateParts = DateUtils.parseDateParts(
                String.format("%d-%d-%d", pYear, pMonth + 1, pDay), "yyyy-MM-dd");
        clickListener.titleLayout.setTitle(clickListener.fragment.getString(
                R.string.water_bill_date_title, dateParts[0], dateParts[1]));
        UserInfo userInfo = WaterBillFragmentNew.getCurrentUser();
        if (userInfo != null && clickListener.fragment.waterBillDate != null) {
            if (clickListener.fragment.loadTask != null) {
                clickListener.fragment.loadTask.cancel();
            }
            clickListener.fragment.loadTask =
                    new WaterBillLoadTask(clickListener.fragment, true);
            clickListener.fragment.loadTask.execute(new String[]{userInfo.getUserId(), userInfo.getToken()});
        }
    }
}
