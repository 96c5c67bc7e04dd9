/*
 * Receives a changed numeric value as a double.
 */
package com.alnevio.u51.widget;

public interface ValueListener {
    void onValueChanged(double value);
}
