/*
 * Animates a numeric text value toward a target. startCount stores the target and the caller's
 * Handler and posts an AutoNumberRunnable after 50 ms. step is one thirtieth of the distance left,
 * so going from 0 to 300 gives 10 per step.
 */
package com.alnevio.u51.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 数字滚动变化效果
 */
public class AutoNumberTextView extends TextView {
    Handler handler;

    protected double step;

    Runnable runnable = null;
    double target;
    /**
     * step is measured from current, which starts at 0; dataType and stepCount go only to
     * AutoNumberRunnable.
     */
    double current = 0;

    public AutoNumberTextView(final Context context) {
        super(context);
    }

    public AutoNumberTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoNumberTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void startCount(final double source, final int dataType, final int stepCount, final Handler h) {
        this.handler = h;
        this.target = source;
        this.step = (this.target - this.current) / 30;

        this.runnable = new AutoNumberRunnable(this, dataType, stepCount);
        this.handler.postDelayed(this.runnable, 50);
    }

    @Override
    public CharSequence getText() {
        return super.getText();
    }
}
