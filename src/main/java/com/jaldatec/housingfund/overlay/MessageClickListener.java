/*
 * Handles the message overlay's button by calling the callback MessageHelper last stored. It never
 * hides the overlay itself.
 */
package com.jaldatec.housingfund.overlay;

import android.view.View;

final class MessageClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        if (MessageHelper.callback != null) {
            MessageHelper.callback.onAction();
        }
    }
}
