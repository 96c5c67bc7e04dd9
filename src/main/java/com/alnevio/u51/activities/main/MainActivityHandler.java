/*
 * Delivers messages to the main activity through a weak reference, so a pending delayed message
 * does not keep a destroyed activity alive. Each known code calls one static state-bar or menu
 * method on the activity, and messages that arrive after the activity is collected are dropped.
 */
package com.alnevio.u51.activities.main;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public final class MainActivityHandler extends Handler {
    /**
     * Code 100 hides the state bar, 101 shows the String in obj, 102 shows the cancel state and
     * 104 passes arg1 as the bottom menu state; other codes are ignored.
     */
    static final int MESSAGE_CHECK_HOME_STATE = 100;
    static final int MESSAGE_SHOW_ERROR = 101;
    static final int MESSAGE_SYNC_FINISHED = 102;
    static final int MESSAGE_SYNC_PROGRESS = 104;

    WeakReference activityRef;

    public MainActivityHandler(MainFragmentActivity mainfragmentactivity) {
        this.activityRef = new WeakReference(mainfragmentactivity);
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        MainFragmentActivity mainactivity = (MainFragmentActivity) this.activityRef.get();
        if (mainactivity == null) {
            return;
        }
        int msgWhat = message.what;
        if (message.what == MESSAGE_CHECK_HOME_STATE) {
            MainFragmentActivity.hideStateBar(mainactivity);
        } else if (message.what == MESSAGE_SHOW_ERROR) {
            MainFragmentActivity.showStateMessage(mainactivity, (String) message.obj);
        } else if (message.what == MESSAGE_SYNC_FINISHED) {
            MainFragmentActivity.showStateCancel(mainactivity);
        } else if (message.what == MESSAGE_SYNC_PROGRESS) {
            MainFragmentActivity.setBottomMenuState(mainactivity, message.arg1);
        }
    }
}
