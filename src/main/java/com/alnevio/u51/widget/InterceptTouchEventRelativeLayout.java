/*
 * Dispatches each touch event to its children as RelativeLayout normally would, but always reports
 * it consumed, so later events of the same gesture keep arriving here even when no child handled
 * the down event.
 */
package com.alnevio.u51.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class InterceptTouchEventRelativeLayout extends RelativeLayout {

    public InterceptTouchEventRelativeLayout(Context context) {
        super(context);
    }

    public InterceptTouchEventRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptTouchEventRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 正常分发后始终消费该事件
        super.dispatchTouchEvent(event);
        return true;
    }

}
