/*
 * Turns gestures detected on a HorizontalListView into its scrolling and item callbacks. Down and
 * fling go straight to the view. Long press and single tap find the touched child and turn its
 * child index into an adapter position by adding leftViewIndex. They then call the view's item
 * listeners unless clicksBlocked is set. Scroll updates the view's scroll state and offset and
 * asks for a new layout.
 */
package com.alnevio.u51.widget;

import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Handles the gestures (down, fling, long press, scroll and tap) of a {@link HorizontalListView}.
 */
final class HorizontalListViewGestureListener extends GestureDetector.SimpleOnGestureListener
{

    HorizontalListViewGestureListener(final HorizontalListView paramHorizontalListView)
    {
        view = paramHorizontalListView;
    }

    @Override
    public boolean onDown(MotionEvent paramMotionEvent)
    {
        return view.handleDown(paramMotionEvent);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        return view.handleFling(velocityX);
    }

    @Override
    public void onLongPress(MotionEvent e)
    {
        view.resetTouchState();

        int position = view.getChildIndex((int) e.getX(), (int) e.getY());
        // A negative child index means the touch hit no child. Example: touching the third visible
        // child while leftViewIndex is 10 reports adapter position 12.
        if (position >= 0 && !view.clicksBlocked)
        {
            View item = view.getChildAt(position);

            AdapterView.OnItemLongClickListener handler = view.getOnItemLongClickListener();
            if (handler != null)
            {
                position += view.leftViewIndex;
                // 事件传递
                boolean handled =
                        handler.onItemLongClick(view, item, position, view.adapter.getItemId(position));
                if (handled)
                {
                    view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                }
            }
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        view.setTouchScrolling(true);
        view.setCurrentScrollState(ScrollState.SCROLL_STATE_TOUCH_SCROLL);
        view.resetTouchState();

        // targetScrollX gets the truncated distance while applyScroll gets the rounded one, so a
        // distanceX of 2.6 adds 2 to the target and scrolls by 3.
        view.targetScrollX += (int) distanceX;
        int distance = Math.round(distanceX);
        view.applyScroll(distance);

        view.requestLayout();
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e)
    {
        view.resetTouchState();
        AdapterView.OnItemClickListener listener = view.getOnItemClickListener();

        int intPosition = view.getChildIndex((int) e.getX(), (int) e.getY());
        if (intPosition >= 0 && !view.clicksBlocked)
        {
            View child = view.getChildAt(intPosition);
            intPosition += view.leftViewIndex;
            if (listener != null)
            {
                listener.onItemClick(view, child, intPosition, view.adapter.getItemId(intPosition));
                return true;
            }
        }

        // This is reached when no child was hit, no item listener is set, or clicks are blocked.
        // The view's own click listener then runs unless clicks are blocked, and false is returned
        // in every case.
        if (view.clickListener != null && !view.clicksBlocked)
        {
            view.clickListener.onClick(view);
        }
        return false;
    }

    final HorizontalListView view;
}
