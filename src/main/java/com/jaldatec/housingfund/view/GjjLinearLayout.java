/*
 * A LinearLayout whose touch handling can be switched off: while touchEnabled is false,
 * dispatchTouchEvent returns false, so neither the layout nor its children receive the event.
 */
package com.jaldatec.housingfund.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class GjjLinearLayout extends LinearLayout {
    private boolean touchEnabled;

    public GjjLinearLayout(Context context) {
        super(context);
        touchEnabled = true;
    }

    public final void setTouchEnabled(boolean b) {
        touchEnabled = b;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionevent) {
        return touchEnabled ? super.dispatchTouchEvent(motionevent) : false;
    }
}
