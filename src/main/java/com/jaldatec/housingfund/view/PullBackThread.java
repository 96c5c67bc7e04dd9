/*
 * Background thread that animates the list header back after the finger lifts. It posts message 0
 * every 5 ms while the header's top padding is above 1, and each message shrinks the padding by a
 * quarter, for example 100, 75, 56, 42. It then posts 1 to start loading if pullState is 2, or 2
 * to reset otherwise.
 */
package com.jaldatec.housingfund.view;

import android.os.Message;

final class PullBackThread extends Thread {

    final GjjListView listView;

    PullBackThread(GjjListView listView) {
        this.listView = listView;
    }

    @Override
    public final void run() {
        while (listView.headerView.getPaddingTop() > 1) {
            Message message = listView.refreshHandler.obtainMessage();
            message.what = 0;
            listView.refreshHandler.sendMessage(message);
            try {
                sleep(5L);
            } catch (InterruptedException interruptedexception) {
                interruptedexception.printStackTrace();
            }
        }
        Message finishMessage = listView.refreshHandler.obtainMessage();
        if (listView.pullState == 2) {
            finishMessage.what = 1;
        } else {
            finishMessage.what = 2;
        }
        listView.refreshHandler.sendMessage(finishMessage);
    }
}
