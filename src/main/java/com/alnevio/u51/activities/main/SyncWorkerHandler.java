/*
 * Runs the account initialization flow for AccountInitializer on a worker looper and reports to
 * its callbackHandler. Message 1 starts the flow through BillImportApi.initFullFlow and, on code
 * 0, queues message 2 with the returned name as the key. Message 2 polls getInitStatus, queues
 * itself again until the status is final, and forwards progress as message 11. Message 3 quits the
 * looper. The flow ends with message 10 when no response arrives and message 12 for any other
 * final outcome.
 */
package com.alnevio.u51.activities.main;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alnevio.u51.api.BillImportApi;
import com.alnevio.u51.data.model.common.AppNameResponse;
import com.alnevio.u51.data.model.common.PagingResponse;

final class SyncWorkerHandler extends Handler {
    final AccountInitializer initializer;
    /**
     * Counts start-call retries; the shown code never resets it, so the limit applies across the
     * handler's whole lifetime.
     */
    private int retryCount = 0;

    public SyncWorkerHandler(AccountInitializer initializer, Looper looper) {
        super(looper);
        this.initializer = initializer;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        Message sendMessage;
        if (message.what == 1) {
            AppNameResponse response = BillImportApi
                    .initFullFlow(initializer.userId, initializer.userToken);
            if (response == null) {
                // 失败重试
                if (retryCount++ < 3) {
                    sendEmptyMessageDelayed(1, 1000);
                } else {
                    initializer.callbackHandler.sendEmptyMessage(10);
                }
            } else if (response.getCode() == 0) {
                sendMessage = obtainMessage(2);
                sendMessage.obj = response.getName();
                sendMessage(sendMessage);
            } else if (response.getCode() == 1) {
                initializer.callbackHandler.sendEmptyMessage(12);
            } else if (response.getCode() == 2) {
                initializer.callbackHandler.sendEmptyMessage(12);
            } else {
                initializer.callbackHandler
                        .sendEmptyMessage(12);
            }
        } else if (message.what == 2) {
            String key = (String) message.obj;
            PagingResponse response = BillImportApi.getInitStatus(initializer.userId,
                    initializer.userToken, key);
            if (response != null) {
                int code = response.getCode();
                // Code 0 polls again immediately, without delay, and reports 0% progress.
                if (code == 0) {
                    Message delayMessage = obtainMessage(2);
                    delayMessage.obj = key;
                    sendMessage(delayMessage);
                    Message progressMessage = initializer.callbackHandler
                            .obtainMessage(11);
                    progressMessage.arg1 = 0;
                    initializer.callbackHandler.sendMessage(progressMessage);
                } else if (code == 1) {
                    // Code 1 polls again after one second and reports total / page * 100 as
                    // progress. For example, total 3 and page 4 gives 75. A page of 0 or less
                    // reports 0 instead of dividing by it.
                    Message pollMessage = obtainMessage(2);
                    pollMessage.obj = key;
                    sendMessageDelayed(pollMessage, 1000);
                    Message progressMessage = initializer.callbackHandler
                            .obtainMessage(11);
                    float total = 0f + response.getTotal();
                    int page = response.getPage();
                    progressMessage.arg1 = page > 0 ? (int) (total / page * 100)
                            : 0;
                    initializer.callbackHandler.sendMessage(progressMessage);
                } else {
                    initializer.callbackHandler.sendEmptyMessage(12);
                }
            } else {
                // A null status response ends with message 10, the same signal sent when start
                // retries run out.
                initializer.callbackHandler.sendEmptyMessage(10);
            }
        } else if (message.what == 3) {
            // The lock is shared with UiHandler, which reads workHandler under it before sending
            // message 3. Quitting the looper ends this worker's message loop, after which
            // clearWorkHandler is called for the initializer.
            synchronized (initializer.lock) {
                if (initializer.workHandler != null) {
                    initializer.workHandler.getLooper().quit();
                    AccountInitializer.clearWorkHandler(initializer);
                }
            }
        }
    }
}
