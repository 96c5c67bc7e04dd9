/*
 * Runnable that passes three saved integers x, y and z to showPicker on the bridge's activity, and
 * skips the call when no activity is set.
 */
package com.torrizo.banka.view;

final class ViewPositionRunnable implements Runnable {
    final int x;
    final int y;
    final int z;
    final JsBridge view;

    ViewPositionRunnable(JsBridge bridgeView, int i, int i2, int i3) {
        this.view = bridgeView;
        this.x = i;
        this.y = i2;
        this.z = i3;
    }

    @Override
    public final void run() {
        if (this.view.activity != null) {
            this.view.activity.showPicker(this.x, this.y, this.z);
        }
    }
}
