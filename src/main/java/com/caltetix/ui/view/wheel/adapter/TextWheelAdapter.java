/*
 * Base for wheel adapters whose items are single lines of text. Subclasses give the count and
 * getItemText, and getView builds or reuses a view, finds its TextView and sets the text. Two
 * sentinel resource values steer view creation: TEXT_VIEW_ITEM_RESOURCE builds a plain TextView in
 * code, NO_RESOURCE builds nothing, and any other value is inflated as a layout. The constructor
 * path shown sets itemResource to the plain TextView, and leaves itemTextResource and
 * dropDownItemResource at NO_RESOURCE.
 */
package com.caltetix.ui.view.wheel.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class TextWheelAdapter extends ObservableWheelAdapter {
    /**
     * Sentinel telling createItemView to build a TextView in code instead of inflating a layout.
     */
    public static final int TEXT_VIEW_ITEM_RESOURCE = -1;
 
    protected static final int NO_RESOURCE = 0;
 
    public static final int DEFAULT_TEXT_COLOR = 0xFF494747;
 
    protected static final int DEFAULT_TEXT_SIZE = 20;
 
    protected Context context;
    protected LayoutInflater inflater;
 
    protected int itemResource;
    protected int itemTextResource;
    protected int dropDownItemResource;
 
    private int textSize = DEFAULT_TEXT_SIZE;
    private int textColor = DEFAULT_TEXT_COLOR;
 
    protected TextWheelAdapter(Context context) {
        this(context, TEXT_VIEW_ITEM_RESOURCE, NO_RESOURCE);
    }
 
    private TextWheelAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
 
    private View createItemView(int resource, ViewGroup parent) {
        View view;
 
        switch (resource) {
        case NO_RESOURCE:
            view = null;
            break;
        case TEXT_VIEW_ITEM_RESOURCE:
            view = new TextView(context);
            break;
        default:
            view = inflater.inflate(resource, parent, false);
            break;
        }
        return view;
    }
 
    private static TextView findTextView(View view, int resId) {
        try {
            // With no text resource id the item view itself must be the TextView, and with an id
            // the TextView is looked up inside it.
            if (resId == NO_RESOURCE && view instanceof TextView) {
                return (TextView) view;
            } else if (resId != NO_RESOURCE) {
                return (TextView) view.findViewById(resId);
            } else {
                return null;
            }
        } catch (ClassCastException e) {
            // Rewraps the cast failure when the found view is not a TextView, so the error names
            // the cause.
            throw new IllegalStateException("AbstractWheelAdapter requires the resource ID to be a TextView", e);
        }
    }
 
    private void configureTextView(TextView view) {
        view.setTextColor(this.textColor);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(this.textSize);
        view.setLines(1);
    }
 
    @Override
    public final View getView(int index, View cachedView, ViewGroup parent) {
        View view;
        if (index >= 0 && index < getCount()) {
            if (cachedView == null) {
                view = createItemView(itemResource, parent);
            } else {
                view = cachedView;
            }
            TextView textView = findTextView(view, itemTextResource);
 
            if (textView != null) {
                CharSequence text = getItemText(index);
                // getItemText returns null for indexes outside its data, so the view is cleared
                // instead of keeping text from an earlier bind.
                if (text == null) {
                    text = "";
                }
                textView.setText(text);
 
                // Only views built in code are styled here, and inflated layouts keep their own
                // attributes.
                if (itemResource == TEXT_VIEW_ITEM_RESOURCE) {
                    configureTextView(textView);
                }
            }
        } else {
            view = null;
        }
        return view;
    }
 
    @Override
    public final View getDropDownView(View cachedView, ViewGroup parent) {
        View view;
 
        if (cachedView == null) {
            view = createItemView(dropDownItemResource, parent);
        } else {
            view = cachedView;
        }
 
        if (dropDownItemResource == TEXT_VIEW_ITEM_RESOURCE && view instanceof TextView) {
            configureTextView((TextView) view);
        }
 
        return view;
    }
 
    protected abstract CharSequence getItemText(int index);
}
