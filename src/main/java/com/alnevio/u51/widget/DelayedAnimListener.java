package com.alnevio.u51.widget;

final class DelayedAnimListener implements com.b.a.b {
    final SwipeDownLayout layout;
    final int delay;

    DelayedAnimListener(SwipeDownLayout layout, int delay) {
        this.layout = layout;
        this.delay = delay;
    }

    public final void a(com.b.a.a_2 animator) {
        this.layout.animating = true;
        // The expand and collapse callbacks fire only for delays of 300 or more. Shorter runs just
        // toggle the busy flag.
        if (this.delay >= 300 && this.layout.swipeListener != null) {
            this.layout.swipeListener.onExpand();
        }
    }

    public final void b(com.b.a.a_2 animator) {
        this.layout.animating = false;
        if (this.delay >= 300 && this.layout.swipeListener != null) {
            this.layout.swipeListener.onCollapse();
        }
        // 0 is View.VISIBLE. The hint view is shown after every run, whatever the delay.
        this.layout.hintView.setVisibility(0);
    }
}
