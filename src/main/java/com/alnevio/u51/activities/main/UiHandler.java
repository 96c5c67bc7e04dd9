/*
 * Receives SyncWorkerHandler's results for AccountInitializer. Messages 10 and 12 ask the worker
 * to quit with message 3, reset the status text to the add-account guide and notify the listener.
 * Message 11 sets the progress view to arg1.
 */
package com.alnevio.u51.activities.main;

import android.os.Handler;
import android.os.Message;

import com.alnevio.u51.R;

final class UiHandler extends Handler {
    final AccountInitializer initializer;

    /**
     * Without a Looper argument this handler binds to the creating thread's looper, so the status
     * text and progress view are updated on that thread.
     */
    private UiHandler(AccountInitializer initializer) {
        this.initializer = initializer;
    }

    UiHandler(AccountInitializer initializer, byte valuse) {
        this(initializer);
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        // Message 10, meaning no response, calls onCancelled before resetting the text. Message 12
        // resets the text first and then calls onFinished.
        if (message.what == 10) {
            // workHandler is read under the shared lock, so message 3 is not sent while
            // SyncWorkerHandler is clearing it.
            synchronized (initializer.lock) {
                if (initializer.workHandler != null) {
                    initializer.workHandler.sendEmptyMessage(3);
                }
            }
            if (initializer.listener != null) {
                initializer.listener.onCancelled();
            }
            initializer.statusText
                    .setText(R.string.add_account_guide);
        } else if (message.what == 12) {
            synchronized (initializer.lock) {
                if (initializer.workHandler != null) {
                    initializer.workHandler.sendEmptyMessage(3);
                }
            }
            initializer.statusText
                    .setText(R.string.add_account_guide);
            if (initializer.listener != null) {
                initializer.listener.onFinished();
            }
        } else if (message.what == 11) {
            // arg1 is the percentage worked out by SyncWorkerHandler: 0 for a code-0 poll, or
            // total / page * 100 for a code-1 poll.
            initializer.progressView.setProgress(message.arg1);
        }
    }
}
