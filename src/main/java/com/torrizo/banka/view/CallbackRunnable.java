/*
 * Runnable that passes a saved function name and data string to the bridge's doQqLogin, so the
 * call can be deferred or posted elsewhere.
 */
package com.torrizo.banka.view;

final class CallbackRunnable implements Runnable {
    final String data;
    final String func;
    final JsBridge view;

    CallbackRunnable(JsBridge bridgeView, String str, String str2) {
        this.view = bridgeView;
        this.func = str;
        this.data = str2;
    }

    @Override
    public final void run() {
        this.view.doQqLogin(this.func, this.data);
    }
}
