/*
 * Queues an action on a shared FrameHandler about 16 ms later, passing the Runnable as the message
 * object.
 */
package com.alnevio.u51.widget;

import android.os.Handler;
import android.os.Message;

public final class FramePoster {
    private static final Handler handler = new FrameHandler();

    // Sends the action as message 1000, delayed by 16 ms
    public static void post(Runnable action) {
        Message message = new Message();
        message.what = 1000;
        message.obj = action;
        handler.sendMessageDelayed(message, 16);
    }
}
