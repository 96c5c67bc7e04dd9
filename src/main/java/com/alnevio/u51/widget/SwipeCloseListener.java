package com.alnevio.u51.widget;

final class SwipeCloseListener implements com.b.a.b {
    final SwipeDownLayout layout;

    SwipeCloseListener(SwipeDownLayout layout) {
        this.layout = layout;
    }

    public final void a(com.b.a.a_2 animator) {
        this.layout.animating = true;
    }

    public final void b(com.b.a.a_2 animator) {
        this.layout.animating = false;
        // The collapsed state is recorded before onReset, so the listener already sees it.
        this.layout.isExpanded = false;
        if (this.layout.swipeListener != null) {
            this.layout.swipeListener.onReset();
        }
    }
}
