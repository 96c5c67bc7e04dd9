/*
 * Presents the consecutive integers from minValue to maxValue inclusive as wheel items, optionally
 * formatted with a String.format pattern.
 */
package com.caltetix.ui.view.wheel.adapter;

import android.content.Context;

public final class NumericWheelAdapter extends TextWheelAdapter {
 
    private int minValue;
    private int maxValue;
 
    private String format;
 
    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }
 
    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }
 
    @Override
    public final int getCount() {
        // Inclusive range: minValue 1 and maxValue 12 give 12 items, and a maxValue below minValue
        // gives zero or a negative count.
        return maxValue - minValue + 1;
    }
 
    @Override
    public final CharSequence getItemText(int index) {
        CharSequence text = null;
        if (index >= 0 && index < getCount()) {
            // Index 0 maps to minValue, so index 3 with minValue 1 yields 4, or "04" with format
            // "%02d".
            int value = minValue + index;
            text = format != null ? String.format(format, value) : Integer.toString(value);
        }
        return text;
    }
}
