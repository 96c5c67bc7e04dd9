/*
 * Moves the caret to the end of the existing text whenever this field gains focus. This happens
 * after the superclass has handled the focus change, so typing continues after the current
 * content.
 */
package com.alnevio.u51.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.Selection;
import android.util.AttributeSet;
import android.widget.EditText;

public class SelectionLastEditText extends EditText {

    public SelectionLastEditText(Context context) {
        super(context);
    }

    public SelectionLastEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectionLastEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused) {
            Editable value = getText();
            // Equal start and end place a caret with no range; empty text puts it at 0.
            Selection.setSelection(value, value.length());
        }
    }
}
