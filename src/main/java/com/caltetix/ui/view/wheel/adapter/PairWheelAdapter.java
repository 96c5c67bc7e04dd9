/*
 * Renders each wheel item as a two-text row inflated from one layout, with the title from a
 * LabeledWheelItem's label and the subtitle from its value. getView and getDropDownView both use
 * createView for a fresh row when no cached view is given, then bindTexts. bindTexts reapplies the
 * style fields on every bind, so setSubtitleGray or setSubtitleSmall affects every row bound after
 * the call. The items list is only read here.
 */
package com.caltetix.ui.view.wheel.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltetix.web.LayoutIds;
import com.caltetix.web.ViewIds;

import java.util.List;

public final class PairWheelAdapter extends ObservableWheelAdapter {
 
    protected Context context;
    protected LayoutInflater inflater;
 
    public static final int layoutResource = LayoutIds.pairWheelItem;
    /**
     * Elements are cast to LabeledWheelItem in getView, and a null list counts as empty.
     */
    private List items;
 
    private int titleColor = TextWheelAdapter.DEFAULT_TEXT_COLOR;
    private int titleSize = TextWheelAdapter.DEFAULT_TEXT_SIZE;
    private int titleGravity = Gravity.RIGHT;
    private int titleStyle = Typeface.NORMAL;
 
    private int subtitleColor = TextWheelAdapter.DEFAULT_TEXT_COLOR;
    private int subtitleSize = TextWheelAdapter.DEFAULT_TEXT_SIZE;
    private int subtitleGravity = Gravity.LEFT;
    private int subtitleStyle = Typeface.NORMAL;
 
    public PairWheelAdapter(Context context, List items) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }
 
    private View createView(ViewGroup parent) {
        // With attachToRoot false the row is returned detached, and the parent only supplies
        // layout parameters.
        return inflater.inflate(layoutResource, parent, false);
    }
 
    /**
     * Style is set on every bind, not just when a row is created, so a recycled row picks up the
     * current color, size, gravity and style fields.
     */
    private void bindTexts(LinearLayout view, CharSequence title, CharSequence subtitle) {
        TextView titleView = (TextView) view.findViewById(ViewIds.itemTitle);
        TextView subtitleView = (TextView) view.findViewById(ViewIds.itemSubtitle);
 
        titleView.setTextColor(titleColor);
        titleView.setTextSize(titleSize);
        titleView.setGravity(titleGravity);
        titleView.setLines(1);
        titleView.setTypeface(Typeface.SANS_SERIF, titleStyle);
 
        titleView.setText(title);
 
        subtitleView.setTextColor(subtitleColor);
        subtitleView.setTextSize(subtitleSize);
        subtitleView.setGravity(subtitleGravity);
        subtitleView.setLines(1);
        subtitleView.setTypeface(Typeface.SANS_SERIF, subtitleStyle);
 
        subtitleView.setText(subtitle);
    }
 
    @Override
    public final int getCount() {
        return items == null ? 0 : items.size();
    }
 
    @Override
    public final View getView(int index, View cachedView, ViewGroup parent) {
        View view;
        if (index >= 0 && index < getCount()) {
            if (cachedView == null) {
                view = createView(parent);
            } else {
                view = cachedView;
            }
            // The cast throws ClassCastException if the list holds anything other than a
            // LabeledWheelItem.
            LabeledWheelItem labeledItem = (LabeledWheelItem) items.get(index);
            bindTexts((LinearLayout) view, labeledItem.getLabel(), labeledItem.getValue());
        } else {
            view = null;
        }
 
        return view;
    }
 
    @Override
    public final View getDropDownView(View cachedView, ViewGroup parent) {
        View view;
 
        if (cachedView == null) {
            view = createView(parent);
        } else {
            view = cachedView;
        }
 
        if (view instanceof LinearLayout) {
            // The drop-down row is bound with empty texts, so it carries the styling but no
            // content, and a cached view that is not a LinearLayout is returned untouched.
            bindTexts((LinearLayout) view, "", "");
        }
 
        return view;
    }
 
    public final void setSubtitleGray() {
        subtitleColor = 0xFF999999;
    }
 
    public final void setSubtitleSmall() {
        // TextView.setTextSize reads this number as scaled pixels.
        subtitleSize = 16;
    }
 
}
