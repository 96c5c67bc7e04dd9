/*
 * ScrollView that, on each ACTION_DOWN, checks whether the touch lands below the visible bottom of
 * its first grandchild, and keeps that choice for the rest of the gesture. Below it, ScrollView
 * intercepts as usual. Above it, interception also needs the gesture detector, which only sees
 * events ScrollView would already intercept.
 */
package com.alnevio.u51.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFadingEdgeLength(0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			intercepting = false;
			if (getChildCount() > 0) {
				ViewGroup child = (ViewGroup) getChildAt(0);
				if (child.getChildCount() > 0) {
					// This is the on-screen bottom of the first grandchild: a height of 400
					// scrolled by 150 leaves 250, so a touch at y=300 sets intercepting.
					int height = child.getChildAt(0).getHeight()
							- getScrollY();
					if (height < ev.getY()) {
						intercepting = true;
					} else {
						intercepting = false;
					}
				}
			}
		}
		if (intercepting) {
			return super.onInterceptTouchEvent(ev);
		} else {
			boolean myResult = super.onInterceptTouchEvent(ev)
					&& gestureDetector.onTouchEvent(ev);
			return myResult;
		}
	}

	private boolean intercepting = false;
	private GestureDetector gestureDetector = new GestureDetector(
			new ScrollGestureListener(this));
}
