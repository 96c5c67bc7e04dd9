/*
 * Handler that advances a HomeLoadingController's tip and re-posts itself every 5000 ms, holding
 * the controller weakly so that a pending message does not keep it alive.
 */
package com.alnevio.u51.activities.main.home;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 提示语轮切.
 */
final class TipRotateHandler extends Handler {

    private WeakReference controllerRef;

    public TipRotateHandler(
            HomeLoadingController homePageLoadingController) {
        controllerRef = new WeakReference(
                homePageLoadingController);
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (controllerRef != null) {
            HomeLoadingController controller = (HomeLoadingController) controllerRef
                    .get();
            // A cleared reference or a false tipRunning ends the chain, since no new message is
            // sent.
            if (controller != null && controller.tipRunning) {
                controller.nextTip();
                sendEmptyMessageDelayed(1, 5000);
            }
        }
    }
}
