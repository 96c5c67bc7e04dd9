/*
 * Runs on the main looper and turns the messages posted by BatchRefreshManager.refreshAll into
 * calls on its progress and result listeners; for finish and failure it then schedules the
 * worker's cancel and resets the run through finishRefresh.
 */
package com.alnevio.u51.bank.refresh;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Iterator;
import java.util.List;

@SuppressLint("HandlerLeak")
final class RefreshUiHandler extends Handler {
	final BatchRefreshManager manager;

	public RefreshUiHandler(BatchRefreshManager manager, Looper looper) {
		super(looper);
		this.manager = manager;
	}

	public final void handleMessage(Message message) {
		Message localMessage = message;
		super.handleMessage(localMessage);

		// arg1 is a string resource and arg2 a color resource; listeners get both through
		// onProgress.
		if (localMessage.what == BatchRefreshManager.MSG_WHAT_UPDATE_FAIL) {
			Iterator localIterator;
			if (manager.progressListeners != null) {
				localIterator = manager.progressListeners.iterator();
				while (localIterator.hasNext()) {
					ProgressCallback localProgressCallback = (ProgressCallback) localIterator
							.next();
					localProgressCallback.onProgress(localMessage.arg1,
							localMessage.arg2);
				}
			}

			// Under lock because the worker thread nulls workerHandler when it quits; the delayed
			// cancel ends the thread 5 seconds later unless start removes it.
			synchronized (manager.lock) {
				if (manager.workerHandler != null) {
					manager.workerHandler.sendEmptyMessageDelayed(
							BatchRefreshManager.MSG_WHAT_CANCEL,
							BatchRefreshManager.RETRY_INTERVAL_LONG);
				}
			}

			Object obj = localMessage.obj;
			// A missing server message becomes empty, so finishRefresh shows the arg1 text
			// instead.
			String msg = obj != null ? (String) obj : "";
			BatchRefreshManager.finishRefresh(manager, localMessage.arg1, msg,
					false);
		} else if (localMessage.what == BatchRefreshManager.MSG_WHAT_NOTIFY_FINISH) {
			String msg = (String) localMessage.obj;
			Iterator localIterator;
			if (manager.progressListeners != null) {
				localIterator = manager.progressListeners.iterator();
				while (localIterator.hasNext()) {
					ProgressCallback localProgressCallback = (ProgressCallback) localIterator
							.next();
					localProgressCallback.onProgressMessage(localMessage.arg1,
							localMessage.arg2, msg);
				}
			}

			synchronized (manager.lock) {
				if (manager.workerHandler != null) {
					manager.workerHandler.sendEmptyMessageDelayed(
							BatchRefreshManager.MSG_WHAT_CANCEL,
							BatchRefreshManager.RETRY_INTERVAL_LONG);
				}
			}

			BatchRefreshManager.finishRefresh(manager, localMessage.arg1, msg,
					true);
		} else if (localMessage.what == BatchRefreshManager.MSG_WHAT_NOTIFY_PROCEED) {
			String msg = (String) localMessage.obj;
			if (manager.progressListeners != null) {
				Iterator localIterator = manager.progressListeners.iterator();
				while (localIterator.hasNext()) {
					ProgressCallback localProgressCallback = (ProgressCallback) localIterator
							.next();
					// Progress text goes to onError; it is also kept as lastMessage for
					// getLastMessage.
					localProgressCallback.onError(msg);
				}
			}

			manager.lastMessage = msg;
		} else if (localMessage.what == BatchRefreshManager.MSG_WHAT_UPDATE_LIST) {
			List list = (List) localMessage.obj;
			// Stored before the listeners run so getLastResults matches what they receive;
			// finishRefresh later clears it.
			manager.lastResults = list;
			if (manager.resultListeners != null) {
				Iterator localIterator = manager.resultListeners.iterator();
				while (localIterator.hasNext()) {
					ListCallback localListCallback = (ListCallback) localIterator
							.next();
					localListCallback.onListLoaded(list);
				}
			}
		}
	}

}
