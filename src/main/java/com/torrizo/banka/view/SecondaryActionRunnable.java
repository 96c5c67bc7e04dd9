/*
 * Runnable that calls secondaryAction on the bridge's activity, which must already be set when it
 * runs.
 */
package com.torrizo.banka.view;

final class SecondaryActionRunnable implements Runnable {
    final JsBridge view;

    SecondaryActionRunnable(JsBridge bridgeView) {
        this.view = bridgeView;
    }

    @Override
    public final void run() {
        this.view.activity.secondaryAction();
    }
}
