/*
 * Supplies wheel item text from a fixed object array, using a CharSequence element as it is and
 * the toString of any other element. TextWheelAdapter builds the views and calls getItemText for
 * each index.
 */
package com.caltetix.ui.view.wheel.adapter;

import android.content.Context;

public final class ArrayWheelAdapter extends TextWheelAdapter {
    private Object[] items;
 
    public ArrayWheelAdapter(Context context, Object[] items) {
        super(context);
        this.items = items;
    }
 
    @Override
    public final int getCount() {
        return items.length;
    }
 
    @Override
    public final CharSequence getItemText(int index) {
        CharSequence text = null;
        // An index outside the array yields null, which getView shows as empty text.
        if (index >= 0 && index < items.length) {
            Object item = items[index];
            if (item instanceof CharSequence) {
                text = (CharSequence) item;
            } else {
                text = item.toString();
            }
        }
        return text;
    }
}
