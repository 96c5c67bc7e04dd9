/*
 * Runnable that only calls the bridge's exitApp, so the exit can be queued instead of run inline.
 */
package com.torrizo.banka.view;

final class ExitAppRunnable implements Runnable {
    final JsBridge view;

    ExitAppRunnable(JsBridge bridgeView) {
        this.view = bridgeView;
    }

    @Override
    public final void run() {
        this.view.exitApp();
    }
}
