package com.caltetix.ui.view.wheel;

/**
 * Told of a WheelView's moves: onWheelScrolling while a drag passes from one item to another, and
 * onWheelChanged when the wheel comes to rest or is set from code, with the item before and the
 * item after (equal when a drag ended where it began).
 */
public interface OnWheelChangedListener {

    void onWheelScrolling(int oldValue, int newValue);

    void onWheelChanged(WheelView wheel, int oldValue, int newValue);
}
