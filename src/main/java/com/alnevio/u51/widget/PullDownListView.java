/*
 * Lets a ListView placed in a PullToRefreshView hand downward drags to a PullListener once the
 * list sits at its top, so the parent can pull out its header. onTouchEvent keeps a start point,
 * downY, that follows the finger until the first item rests against the top padding. Once a move
 * goes past the touch slop, it is consumed and each step's delta goes to onDrag. Lifting or
 * cancelling calls onRelease if the parent is left scrolled. For moves the direct parent must be a
 * PullToRefreshView, since it is cast without a check.
 */
package com.alnevio.u51.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

public class PullDownListView extends ListView {
    
    private ViewConfiguration viewConfiguration;
    private boolean pulling = false;
    private PullListener pullListener;
    private float lastY;
    /**
     * Position the downward drag is measured from while the list is at its top; -1 means unset.
     */
    private float downY = -1;

	public PullDownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initConfiguration(context);
	}
	
	public PullDownListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initConfiguration(context);
	}
	
	private void initConfiguration(Context context) {
        viewConfiguration = ViewConfiguration.get(context);
	}
	
	public final void setPullListener(PullListener pullListener) {
		this.pullListener = pullListener;
	}

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float y = event.getRawY();
        View topView = getChildAt(0);
        // The start point follows the finger on each new gesture, while unset, or whenever the
        // first item is not within 3 px of the top padding. This way the slop is counted only from
        // where the list reached its top.
        if (event.getAction() == MotionEvent.ACTION_DOWN || downY == -1
                || getFirstVisiblePosition() != 0 || topView == null
                || Math.abs(topView.getTop() - getListPaddingTop()) >= 3) {
            downY = y;
        }
        
        if(event.getAction() == MotionEvent.ACTION_MOVE) {
            if (getCount() > 1) {
                int firstItemPosition = getFirstVisiblePosition();

                View firstItemView = getChildAt(0);
                // Only when the parent's refresh state is not 0. The second case keeps a pull
                // going once the parent's header shows (negative scroll), even when the
                // top-of-list test fails.
                if (((PullToRefreshView) getParent()).getRefreshState() != 0 
                        && (
                                (firstItemPosition == 0
                                        && firstItemView != null
                                        && Math.abs(firstItemView
                                                .getTop() - getListPaddingTop()) < 3
                                        && y - downY > viewConfiguration.getScaledTouchSlop())
                                        || ((PullToRefreshView) getParent()).getScrollY() < 0)) {
                    if (pullListener != null) {
                        // The delta is measured from the previous event, not from downY, so the
                        // parent moves by each step rather than by the whole distance again.
                        pullListener.onDrag(y - lastY);
                        lastY = y;
                        return true;
                    }
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            downY = -1;
            if (pullListener != null && ((ViewGroup) getParent()).getScrollY() != 0) {
                pullListener.onRelease();
            }
        }
        
        lastY = y;
        return super.onTouchEvent(event);
    }
	
}
