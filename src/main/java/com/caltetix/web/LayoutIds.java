package com.caltetix.web;

import com.alnevio.u51.R;

/**
 * The layouts of the pickers and of their wheel items.
 */
public final class LayoutIds {
    public static final int numberPicker = R.layout.picker_number;
    public static final int dateRangePicker = R.layout.picker_date_range;
    public static final int calendarPickerDialog = R.layout.picker_calendar;
    public static final int areaPickerDialog = R.layout.picker_area;
    public static final int provinceCityPickerDialog = R.layout.picker_province_city;
    public static final int customBankCardList = R.layout.picker_bank_card;
    public static final int pairWheelItem = R.layout.wheel_pair_item;

    private LayoutIds() {
    }
}
