package com.alnevio.u51.widget;

final class AlphaUpdater implements com.b.a.aq {
    final SwipeDownLayout layout;

    AlphaUpdater(SwipeDownLayout layout) {
        this.layout = layout;
    }

    public final void a(com.b.a.aj animation) {
        // Stores the animated value as the vertical offset. Unlike the horizontal updaters, it
        // does not refresh the shadow alpha.
        this.layout.verticalOffset = ((Float) animation.f()).floatValue();
    }
}
