/*
 * Turns refresh progress callbacks into messages for the refresh-all page's handler. Progress
 * calls, with or without text, become message 1001 carrying the two ints in arg1 and arg2. Errors
 * become message 1002 with the text in obj.
 */
package com.alnevio.u51.activities.ebank;

import android.os.Message;

import com.alnevio.u51.bank.refresh.ProgressCallback;

/**
 * 处理刷新过程中的消息回调.
 * 
 */
final class RefreshMessageSender implements ProgressCallback {

    final RefreshAllAccountFragment fragment;

    RefreshMessageSender(RefreshAllAccountFragment rf) {
        fragment = rf;
    }

    @Override
    public final void onProgress(int progress, int total) {
        // Without a handler the update is dropped; the same holds in the two methods below.
        if (fragment.handler != null) {
            Message msg = fragment.handler.obtainMessage();
            msg.arg1 = progress;
            msg.arg2 = total;
            msg.what = 1001;
            fragment.handler.sendMessage(msg);
        }
    }

    @Override
    public final void onProgressMessage(int progress, int total, String message) {
        if (fragment.handler != null) {
            Message msg = fragment.handler.obtainMessage();
            msg.arg1 = progress;
            msg.arg2 = total;
            msg.obj = message;
            msg.what = 1001;
            fragment.handler.sendMessage(msg);
        }
    }

    @Override
    public final void onError(String message) {
        if (fragment.handler != null) {
            Message msg = fragment.handler.obtainMessage();
            msg.obj = message;
            // Message 1002 shows this text on a gray title background.
            msg.what = 1002;
            fragment.handler.sendMessage(msg);
        }
    }
}
