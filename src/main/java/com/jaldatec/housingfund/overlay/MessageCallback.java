/*
 * Callback that a message overlay invokes when its single button is pressed.
 */
package com.jaldatec.housingfund.overlay;

public abstract interface MessageCallback {
    void onAction();
}
