/*
 * Pull-to-refresh touch handling for a ScrollView whose direct parent is a PullToRefreshView.
 * While the view is scrolled to its top, the start point downY is held in place. A downward move
 * past the touch slop is then consumed and passed to a new PullDragListener that wraps the parent.
 * When the finger lifts or is cancelled with the parent still scrolled, the registered callback's
 * onRefresh runs. The callback must be set for any drag to be consumed, even though the drag
 * itself goes to PullDragListener.
 */
package com.alnevio.u51.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class PullDownScrollView extends ScrollView {
    
    private ViewConfiguration viewConfiguration;
    private boolean pulling = false; 
    private RefreshCallback pullListener;
    /**
     * Stays -1 until the first event has been handled, so no pull starts before a previous y is
     * known. After that it holds the last event's raw y on every path.
     */
    private float lastY = -1;
    /**
     * Position the downward drag is measured from while the view is at the top; -1 means unset.
     */
    private float downY = -1;

    public PullDownScrollView(Context context) {
        super(context);
        initConfiguration(context);
    }

    public PullDownScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initConfiguration(context);
    }

    public PullDownScrollView(Context context, AttributeSet attrs, 
            int defStyle) {
        super(context, attrs, defStyle);
        initConfiguration(context);
    }

    private void initConfiguration(Context context) {
        viewConfiguration = ViewConfiguration.get(context);
    }

    public final void setPullListener(RefreshCallback pullListener) {
        this.pullListener = pullListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float rawY = event.getRawY();
        // Any positive scroll moves the start point along with the finger, so the slop is measured
        // from where the content reached the top.
        if (event.getAction() == MotionEvent.ACTION_DOWN || downY == -1 || getScrollY() > 0) {
            downY = rawY;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (((PullToRefreshView) getParent()).getRefreshState() != 0 
                        && (
                                (getScrollY() <= 0
                                        && lastY != -1
                                        && rawY - downY > viewConfiguration.getScaledTouchSlop())
                                        || ((PullToRefreshView) getParent()).getScrollY() < 0)) {
                    // The move is consumed and drags the parent's header down by half its
                    // distance; release then asks for the refresh.
                    if (pullListener != null) {
                        new PullDragListener((PullToRefreshView) getParent()).onDrag(rawY - lastY);
                        lastY = rawY;
                        return true;
                    }
                }
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            downY = -1;
            if (pullListener != null && ((ViewGroup) getParent()).getScrollY() != 0) {
                pullListener.onRefresh();
            }
        }
        
        lastY = rawY;
        return super.onTouchEvent(event);
    }
    
}
