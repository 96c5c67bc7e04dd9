/*
 * Receives drag distances during a pull, and the release at the end.
 */
package com.alnevio.u51.widget;

public interface PullListener {
    void onRelease();
    void onDrag(float f);
}
