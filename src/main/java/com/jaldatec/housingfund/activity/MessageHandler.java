/*
 * Passes each Message to the activity's onNotify, using the bundle's "name" string as the name and
 * obj as the payload, on this handler's looper thread.
 */
package com.jaldatec.housingfund.activity;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {
    final BaseActivity activity;

    public MessageHandler(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        String msg = message.getData().getString("name");
        Object obj = message.obj;
        this.activity.onNotify(msg, obj);
    }
}
