/*
 * Runs on the BatchRefreshTask thread: MSG_WHAT_REFRESH_ALL runs one refresh round and reschedules
 * it, and MSG_WHAT_CANCEL quits the thread and resets the manager.
 */
package com.alnevio.u51.bank.refresh;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class RefreshWorkerHandler extends Handler {
	final BatchRefreshManager manager;

	public RefreshWorkerHandler(BatchRefreshManager batchRefreshManager,
			Looper looper) {
		super(looper);
		manager = batchRefreshManager;
	}

	@Override
	public final void handleMessage(Message msg) {
		Message localMessage = msg;

		super.handleMessage(localMessage);
		if (localMessage.what == BatchRefreshManager.MSG_WHAT_REFRESH_ALL) {
			if (manager.refreshAll()) {
				// Pending refreshes are removed first so only one delayed round is queued.
				removeMessages(BatchRefreshManager.MSG_WHAT_REFRESH_ALL);
				if (manager.running) {
					sendEmptyMessageDelayed(BatchRefreshManager.MSG_WHAT_REFRESH_ALL,
							manager.retryIntervalMs);
				}
			}
		} else if (localMessage.what == BatchRefreshManager.MSG_WHAT_CANCEL) {
			synchronized (manager.lock) {
				if (manager.workerHandler != null) {
					manager.workerHandler.getLooper().quit();
					// Nulling it under lock makes the next start build a new thread.
					manager.workerHandler = null;
				}

				BatchRefreshManager.finishRefresh(manager, 0, "", false);
			}
		}
	}
}
