/*
 * Waits two seconds off the UI thread, then posts message 3 so that RefreshHandler ends the
 * loading state and hides the header; an interrupt only cuts the wait short.
 */
package com.jaldatec.housingfund.view;

import android.os.Message;

final class ReloadThread extends Thread {

    final RefreshHandler handler;

    ReloadThread(RefreshHandler refreshhandler) {
        handler = refreshhandler;
    }

    @Override
    public final void run() {
        try {
            sleep(2000L);
        } catch (InterruptedException interruptedexception) {
            interruptedexception.printStackTrace();
        }
        Message message = handler.listView.refreshHandler.obtainMessage();
        message.what = 3;
        handler.listView.refreshHandler.sendMessage(message);
    }
}
