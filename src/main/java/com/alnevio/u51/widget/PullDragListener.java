/*
 * Moves the pull-to-refresh view with a drag and sets the header's state and angle from how far it
 * has been pulled. Release is handed back to the view.
 */
package com.alnevio.u51.widget;

final class PullDragListener implements PullListener {
    final PullToRefreshView view;

    PullDragListener(PullToRefreshView view) {
        this.view = view;
    }

    public final void onRelease() {
        this.view.releasePull();
    }

    public final void onDrag(float dist) {
        String str = "dist ... " + dist;
        // The view moves by half the drag and is never scrolled below its resting top: a move that
        // would take scrollY above 0 snaps back to 0.
        if (view.getScrollY() - ((int) (dist / 2.0f)) > 0) {
            view.scrollTo(0, 0);
        } else {
            view.scrollBy(0, ((int) (-dist)) / 2);
            // The header is only updated while pullState is positive.
            if (view.pullState > 0) {
                // With a header height of 100, a pull to -200 or beyond gives state 2 at 360; a
                // pull to -100 gives state 1 at 180.
                if (view.getScrollY() <= (-view.headerHeight) * 2) {
                    view.setHeaderState(2, 360.0f);
                } else {
                    view.setHeaderState(1, (((float) (-view.getScrollY())) / (view.headerHeight * 2.0f)) * 360.0f);
                }
            }
        }
    }
}
