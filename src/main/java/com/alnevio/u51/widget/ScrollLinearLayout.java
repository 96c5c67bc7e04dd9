/*
 * Animates this layout's own scroll position. scrollToY starts a 300 ms Scroller run from the
 * current offset toward x = 0 and the given y. The framework calls computeScroll while drawing; it
 * applies each Scroller step with scrollTo and invalidates again until the run ends.
 */
package com.alnevio.u51.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class ScrollLinearLayout extends LinearLayout {

    private Scroller scroller;

    public ScrollLinearLayout(final Context context) {
        super(context);
        initScroller();
    }

    public ScrollLinearLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    private void initScroller() {
        scroller = new Scroller(getContext());
    }

    public final void scrollToY(final int y) {
        // Stops any run still in progress, so two animations never compete and the new one starts
        // from the offset actually shown.
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        int startX = this.computeHorizontalScrollOffset();
        int startY = this.computeVerticalScrollOffset();
        // The horizontal scroll always returns to 0.
        int dx = 0 - startX;
        int dy = y - startY;
        String msg = "scroll x = " + 0 + ", scroll y = " + y;
        scroller.startScroll(startX, startY, dx, dy, 300);

        invalidate();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // computeScrollOffset returns true only while the animation is still running; the
        // invalidate that follows schedules the next frame.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
            String msg = "compute scroll..." + scroller.getCurrY();
        }
    }
}
