package com.alnevio.u51.widget;

final class SwipeOffsetUpdater implements com.b.a.aq {
    final SwipeDownLayout layout;

    SwipeOffsetUpdater(SwipeDownLayout layout) {
        this.layout = layout;
    }

    public final void a(com.b.a.aj animation) {
        // The offset is updated first, then the shadow alpha that depends on it.
        this.layout.horizontalOffset = ((Float) animation.f()).floatValue();
        this.layout.updateShadowAlpha();
    }
}
