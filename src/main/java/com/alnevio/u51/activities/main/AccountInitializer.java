/*
 * Runs account initialization on a background HandlerThread for the profile that AppDataHolder
 * currently holds, and shows status in the loading controller's guide text and logo view. start()
 * copies the user id and token, creates a UI-side handler once and, under the lock, a worker
 * handler once, then clears the three pending message kinds and queues the init message. stop()
 * drops pending init and progress messages and queues the status-check message instead.
 * setListener only stores the callback for the handler code to read.
 */
package com.alnevio.u51.activities.main;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.main.home.HomeLoadingController;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.widget.CircleLogoProgressView;

/**
 * 账户初始化
 */
public final class AccountInitializer {

    private Context context;
    TextView statusText;
    CircleLogoProgressView progressView;
    Handler workHandler;
    Handler callbackHandler;
    String userId;
    String userToken;
    AnalyzeCallback listener;
    /**
     * Guards creation of workHandler and the queueing of its messages in start() and stop().
     */
    Object lock = new Object();

    private static final int WHAT_INIT_ACCOUNT = 1;

    private static final int WHAT_SYNC_ACCOUNT_PROGRESS = 2;

    private static final int WHAT_CHECK_ACCOUNT_STATUS = 3;

    /**
     * Only keeps the controller's guide text and logo view; nothing runs until start().
     */
    public AccountInitializer(Context context, HomeLoadingController loadingController) {

        this.context = context;
        statusText = loadingController.getGuideText();
        progressView = loadingController.getLogoView();
    }

    /**
     * Nulls the worker handler and always returns null, so the next start() creates a new
     * HandlerThread and handler.
     */
    static Handler clearWorkHandler(AccountInitializer initializer) {
        initializer.workHandler = null;
        return null;
    }

    public final void start() {
        if (callbackHandler == null) {
            callbackHandler = new UiHandler(this, (byte) 0);
        }

        UserInfo userInfo = AppDataHolder.getInstance().getProfile();
        // Without a loaded profile start() does nothing: no status text, no thread and no message.
        if (userInfo != null) {
            userId = userInfo.getUserId();
            userToken = userInfo.getToken();

            statusText.setText(R.string.init_account);
            synchronized(lock) {
                if (workHandler == null) {
                    HandlerThread thread = new HandlerThread("InitTask", android.os.Process.THREAD_PRIORITY_BACKGROUND);
                    thread.start();
                    workHandler = new SyncWorkerHandler(this, thread.getLooper());
                }
                // Clearing all three kinds first means repeated start() calls do not stack up
                // queued work.
                workHandler.removeMessages(WHAT_INIT_ACCOUNT);
                workHandler.removeMessages(WHAT_SYNC_ACCOUNT_PROGRESS);
                workHandler.removeMessages(WHAT_CHECK_ACCOUNT_STATUS);

                Message message = workHandler.obtainMessage(WHAT_INIT_ACCOUNT);
                workHandler.sendMessage(message);
            }
        }
    }

    public final void setListener(AnalyzeCallback accountAnalyzeListener) {
        listener = accountAnalyzeListener;
    }

    /**
     * Keeps the worker thread alive and does nothing if start() never created the handler.
     */
    public final void stop() {
        synchronized(lock) {
            if (workHandler != null) {
                workHandler.removeMessages(WHAT_INIT_ACCOUNT);
                workHandler.removeMessages(WHAT_SYNC_ACCOUNT_PROGRESS);

                workHandler.sendEmptyMessage(WHAT_CHECK_ACCOUNT_STATUS);
            }
        }
    }
}
