/*
 * Shows a date picker limited to year and month, with the title kept as year followed by 年 and
 * month followed by 月. The title is set from the starting values and rewritten on each date
 * change, turning the zero-based month into 1 to 12. After the dialog is shown, show() searches
 * the window's view tree for the DatePicker and hides its day column through a private field
 * reached by reflection. If that field is missing or cannot be read, the error is printed and the
 * day column stays visible.
 */
package com.alnevio.u51.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import java.lang.reflect.Field;

public final class MonthYearPickerDialog extends DatePickerDialog {
    public MonthYearPickerDialog(Context context, DatePickerDialog.OnDateSetListener listener, int year, int monthOfYear) {
        // The fixed 3 is the starting day of the month, which the user never sees once the day
        // column is hidden.
        super(context, listener, year, monthOfYear, 3);
        // monthOfYear counts from zero, so 0 produces a title ending in 1月.
        setTitle(String.valueOf(year) + "年" + (monthOfYear + 1) + "月");
    }

    /**
     * Depth-first search that returns the first DatePicker found, or null when group is null or
     * contains none.
     */
    private DatePicker findDatePicker(ViewGroup group) {
        if (group != null) {
            int len = group.getChildCount();
            for (int i = 0; i < len; i++) {
                View child = group.getChildAt(i);
                if (child instanceof DatePicker) {
                    return (DatePicker) child;
                }
                if (child instanceof ViewGroup) {
                    DatePicker result = findDatePicker((ViewGroup) child);
                    if (result != null) {
                        return result;
                    }
                }
            }
        }
        return null;
    }

    @Override // android.app.DatePickerDialog
    public final void onDateChanged(DatePicker view, int year, int month, int day) {
        super.onDateChanged(view, year, month, day);
        // The month passed here also counts from zero, so 11 shows as 12月.
        setTitle(String.valueOf(year) + "年" + (month + 1) + "月");
    }

    @Override // android.app.Dialog
    public final void show() {
        super.show();
        // Any other failure, such as a ClassCastException when the field does not hold a
        // LinearLayout, is caught by the outer catch and ignored, so show() still returns
        // normally.
        try {
            DatePicker mDatePicker = findDatePicker((ViewGroup) getWindow().getDecorView());
            if (mDatePicker != null) {
                Class<?> mDatePickerClass = mDatePicker.getClass();
                try {
                    // Hide the day column so only year and month can be picked
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        // The private field name depends on the platform level, so the level
                        // decides which name is looked up.
                        Field mDaySpinner = mDatePickerClass.getDeclaredField("mDaySpinner");
                        mDaySpinner.setAccessible(true);
                        ((LinearLayout) mDaySpinner.get(mDatePicker)).setVisibility(View.GONE);
                    } else {
                        Field mDayPicker = mDatePickerClass.getDeclaredField("mDayPicker");
                        mDayPicker.setAccessible(true);
                        ((LinearLayout) mDayPicker.get(mDatePicker)).setVisibility(View.GONE);
                    }
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
        }
    }
}
