/*
 * Told when a swipe layout collapses, expands, or resets.
 */
package com.alnevio.u51.widget;

public interface SwipeCallback {
    void onCollapse();

    void onExpand();

    void onReset();
}
