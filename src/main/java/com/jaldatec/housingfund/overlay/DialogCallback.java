/*
 * Callback that a dialog invokes when its user presses the confirm button.
 */
package com.jaldatec.housingfund.overlay;

public abstract interface DialogCallback {
    void onConfirm();
}
