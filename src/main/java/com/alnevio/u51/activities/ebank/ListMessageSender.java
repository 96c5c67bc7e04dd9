/*
 * Forwards a loaded list to the refresh-all page's handler as message 1003. That branch of the
 * handler passes the list to showAccounts.
 */
package com.alnevio.u51.activities.ebank;

import android.os.Message;

import com.alnevio.u51.bank.refresh.ListCallback;

import java.util.List;

/**
 * 处理列表回复的回调.
 * 
 */
final class ListMessageSender implements ListCallback {

    final RefreshAllAccountFragment fragment;

    ListMessageSender(RefreshAllAccountFragment rf) {
        fragment = rf;
    }

    @Override
    public final void onListLoaded(List items) {
        // If the handler is null, the list is dropped.
        if (fragment.handler != null) {
            Message msg = fragment.handler.obtainMessage();
            msg.obj = items;
            msg.what = 1003;
            fragment.handler.sendMessage(msg);
        }
    }
}
