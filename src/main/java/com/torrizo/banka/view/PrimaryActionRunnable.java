/*
 * Runnable that calls primaryAction on the bridge's activity, which must already be set when it
 * runs.
 */
package com.torrizo.banka.view;

final class PrimaryActionRunnable implements Runnable {
    final JsBridge view;

    PrimaryActionRunnable(JsBridge bridgeView) {
        this.view = bridgeView;
    }

    @Override
    public final void run() {
        this.view.activity.primaryAction();
    }
}
