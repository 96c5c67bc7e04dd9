/*
 * Click handler on the bill title that opens a month-year picker preset to the fragment's current
 * month and hands the choice to WaterBillDateSetListener.
 */
package com.alnevio.u51.activities.bill;

import android.view.View;

import com.alnevio.u51.widget.MonthYearPickerDialog;
import com.alnevio.u51.widget.TitleLayout;

final class WaterBillDateClickListener implements View.OnClickListener {
    final TitleLayout titleLayout;
    final WaterBillFragmentNew fragment;

    WaterBillDateClickListener(WaterBillFragmentNew fragment, TitleLayout titleLayout) {
        this.fragment = fragment;
        this.titleLayout = titleLayout;
    }

    @Override
    public final void onClick(View view) {
        // waterBillDate is split on "-" into year, month and day; a part that fails to parse stays
        // 0.
        String[] dateStrings = fragment.waterBillDate.split("-");
        int[] parts = new int[3];
        for (int i = 0; i < parts.length; i++) {
            if (dateStrings[i] != null) {
                try {
                    parts[i] = Integer.parseInt(dateStrings[i]);
                } catch (NumberFormatException ignored) {
                }
            }
        }
        MonthYearPickerDialog dialog = new MonthYearPickerDialog(
                fragment.getActivity(), new WaterBillDateSetListener(this), parts[0], parts[1] - 1);
        dialog.show();
    }
}
