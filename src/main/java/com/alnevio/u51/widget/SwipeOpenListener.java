package com.alnevio.u51.widget;

final class SwipeOpenListener implements com.b.a.b {
    final SwipeDownLayout layout;

    SwipeOpenListener(SwipeDownLayout layout) {
        this.layout = layout;
    }

    public final void a(com.b.a.a_2 animator) {
        // Marks the layout busy until the end callback below clears it.
        this.layout.animating = true;
    }

    public final void b(com.b.a.a_2 animator) {
        // Clears the busy flag and records that the layout is expanded.
        this.layout.animating = false;
        this.layout.isExpanded = true;
        if (this.layout.swipeListener != null) {
            SwipeCallback callback = this.layout.swipeListener;
        }
    }
}
