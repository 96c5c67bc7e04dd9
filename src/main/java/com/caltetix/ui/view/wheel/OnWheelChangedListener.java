package com.caltetix.ui.view.wheel;

/**
 * Told of the user's moves of a WheelView: onWheelScrolling while a drag passes from one item to
 * another, and onWheelChanged when the wheel comes to rest, with the item before the drag and the
 * item after (equal when a drag ended where it began).
 */
public interface OnWheelChangedListener {

    void onWheelScrolling(int oldValue, int newValue);

    void onWheelChanged(WheelView wheel, int oldValue, int newValue);
}
