/*
 * Scrolls the watched scroll view so that a given view comes to the top, without going past the
 * end of the content.
 */
package com.alnevio.u51.widget;

import android.view.View;

final class ScrollIntoViewTask implements Runnable {
    final NotHideButtonFocusListener owner;
    final View view;

    ScrollIntoViewTask(NotHideButtonFocusListener owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    public final void run() {
        int viewHeight = owner.view.getHeight();
        // The furthest useful scroll is the first child's bottom minus the view height, plus 20: a
        // bottom of 1500 and a height of 800 give 720.
        int maxViewTop = (owner.view.getChildAt(0).getBottom() - viewHeight) + 20;
        int startViewTop;
        // Nothing moves once the view is already scrolled to that limit or beyond.
        if (owner.view.getScrollY() < maxViewTop) {
            startViewTop = owner.view.getOffsetTop(view);
            // The target is the view's top offset, capped at the limit: a view at 900 scrolls only
            // to 720.
            if (maxViewTop <= startViewTop) {
                startViewTop = maxViewTop;
            }
            owner.view.smoothScrollTo(0, startViewTop);
        }

    }
}
