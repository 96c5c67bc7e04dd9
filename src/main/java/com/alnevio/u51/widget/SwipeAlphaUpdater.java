package com.alnevio.u51.widget;

final class SwipeAlphaUpdater implements com.b.a.aq {
    final SwipeDownLayout layout;

    SwipeAlphaUpdater(SwipeDownLayout layout) {
        this.layout = layout;
    }

    public final void a(com.b.a.aj animation) {
        // The offset is stored first, because the shadow alpha is derived from it.
        this.layout.horizontalOffset = ((Float) animation.f()).floatValue();
        this.layout.updateShadowAlpha();
    }
}
