/*
 * Dispatches engine events, by message what, to the BankImportStateTask's listener lists on the
 * Looper it is built with. Codes 2 and 3 report captcha (9002) and SMS (9001) needs to progress
 * listeners, 4 relays a state message, 9 tells finish listeners. Codes 5, 7 and 8 clear pending
 * work, notify task listeners and call notifyFinished, 5 and 7 with false and 8 with true; 5 and 7
 * also schedule message 6, the code EngineLifecycleHandler handles by quitting the state looper,
 * five seconds later.
 */
package com.alnevio.u51.bank.refresh;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alnevio.u51.R;
import com.alnevio.u51.data.model.ebank.BankImportIconNum;
import com.alnevio.u51.data.model.ebank.BankImportStateConfig;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@SuppressLint("HandlerLeak")
final class ListenerNotifyHandler extends Handler {

	final BankImportStateTask engine;

	public ListenerNotifyHandler(BankImportStateTask engine, Looper looper) {
		super(looper);
		this.engine = engine;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// The config from msg.obj goes out with code 9002; code 3 below sends null with 9001.
		if (msg.what == 2) {
			BankImportStateConfig config = (BankImportStateConfig) msg.obj;
			if (engine.progressListeners != null && engine.progressListeners.size() > 0) {
				List<ImportProgressListener> listeners = engine.progressListeners;
				for (ImportProgressListener listener : listeners) {
					if (listener != null) {
						listener.onImportProgress(config, 9002);
					}
				}
			}
		} else if (msg.what == 3) {
			if (engine.progressListeners != null && engine.progressListeners.size() > 0) {
				List<ImportProgressListener> listeners = engine.progressListeners;
				for (ImportProgressListener listener : listeners) {
					if (listener != null) {
						listener.onImportProgress(null, 9001);
					}
				}
			}
		} else if (msg.what == 4) {
			BankImportStateConfig importStateConfig = (BankImportStateConfig) msg.obj;
			String msgstr = "";
			// A null config sends an empty string to message listeners.
			if (importStateConfig != null) {
				msgstr = importStateConfig.getStateMsg();
			}
			if (engine.messageListeners != null && engine.messageListeners.size() > 0) {
				List<StatusListener> listeners = engine.messageListeners;
				for (StatusListener listener : listeners) {
					if (listener != null) {
						listener.onStatusMessage(msgstr);
					}
				}
			}
		} else if (msg.what == 5) {
			// Pending work is cleared before any listener is told.
			engine.clearPending();
			BankImportStateConfig importStateConfig = (BankImportStateConfig) msg.obj;
			String msgstr = "";
			if (importStateConfig != null) {
				msgstr = importStateConfig.getStateMsg();
			}

			if (engine.taskListeners != null && engine.taskListeners.size() > 0) {
				// Task listeners are copied before iterating, so a listener that adds or removes
				// itself in onTaskResult does not disturb this loop.
				CopyOnWriteArrayList<TaskResultListener> listeners = new CopyOnWriteArrayList<TaskResultListener>();
				listeners.addAll(engine.taskListeners);
				Iterator<TaskResultListener> it = listeners.iterator();
				if (it != null) {
					while (it.hasNext()) {
						TaskResultListener l = it.next();
						if (l != null) {
							l.onTaskResult(engine, importStateConfig);
						}
					}
				}
			}
			// Teardown is posted with a 5000 ms delay under engine.lock, the same lock
			// EngineLifecycleHandler holds while it quits that handler's looper.
			synchronized (engine.lock) {
				if (engine.stateHandler != null) {
					engine.stateHandler.sendEmptyMessageDelayed(6, 5000);
				}
			}
			// notifyFinished is skipped for a null or empty state message.
			if (msgstr != null && msgstr.length() > 0) {
				engine.notifyFinished(msgstr, false);
			}
		} else if (msg.what == 7) {
			engine.clearPending();
			// Message listeners get the network_error text while task listeners below get a null
			// config.
			if (engine.messageListeners != null && engine.messageListeners.size() > 0) {
				List<StatusListener> listeners = engine.messageListeners;
				for (StatusListener listener : listeners) {
					if (listener != null) {
						listener.onStatusMessage(engine.appContext.getResources().getString(R.string.network_error));
					}
				}
			}
			if (engine.taskListeners != null && engine.taskListeners.size() > 0) {
				CopyOnWriteArrayList<TaskResultListener> listeners = new CopyOnWriteArrayList<TaskResultListener>();
				listeners.addAll(engine.taskListeners);
				Iterator<TaskResultListener> it = listeners.iterator();
				if (it != null) {
					while (it.hasNext()) {
						TaskResultListener l = it.next();
						if (l != null) {
							engine.appContext.getResources().getString(R.string.network_error);
							l.onTaskResult(engine, null);
						}
					}
				}
			}
			synchronized (engine.lock) {
				if (engine.stateHandler != null) {
					engine.stateHandler.sendEmptyMessageDelayed(6, 5000);
				}
			}
			// Unlike code 5, notifyFinished here has no empty-message check.
			engine.notifyFinished(engine.appContext.getResources().getString(R.string.network_error), false);
		} else if (msg.what == 8) {
			engine.clearPending();
			BankImportStateConfig importStateConfig = (BankImportStateConfig) msg.obj;
			if (engine.resultListeners != null && engine.resultListeners.size() > 0) {
				List<ImportResultListener> listeners = engine.resultListeners;
				for (ImportResultListener listener : listeners) {
					if (listener != null) {
						listener.onImportResult(importStateConfig, engine.appContext.getResources().getString(R.string.ebank_all_data_is_ok));
					}
				}
			}

			if (engine.taskListeners != null && engine.taskListeners.size() > 0) {
				CopyOnWriteArrayList<TaskResultListener> listeners = new CopyOnWriteArrayList<TaskResultListener>();
				listeners.addAll(engine.taskListeners);
				Iterator<TaskResultListener> it = listeners.iterator();
				if (it != null) {
					while (it.hasNext()) {
						TaskResultListener l = it.next();
						if (l != null) {
							engine.appContext.getResources().getString(R.string.ebank_all_data_is_ok);
							l.onTaskResult(engine, importStateConfig);
						}
					}
				}
			}
			// Builds the finish text as state message plus added-count line, e.g. counts 4 and 1
			// append ebank_add_count_success formatted with 5; an empty state message skips
			// notifyFinished even when entries were added, and no teardown message is scheduled
			// here.
			String msgstr = "";
			StringBuffer msgbuffer = new StringBuffer();
			if (importStateConfig != null) {
				msgstr = importStateConfig.getStateMsg();
				List<BankImportIconNum> iconNums = importStateConfig.getIconNums();
				if (iconNums != null && iconNums.size() > 0) {
					int count = 0;
					for (BankImportIconNum bankImportIconNum : iconNums) {
						count += bankImportIconNum.getAddCount();
					}
					msgbuffer = new StringBuffer();
					msgbuffer.append(engine.appContext.getResources().getString(R.string.ebank_add_count_success, count));
				}
			}
			if (msgstr != null && msgstr.length() > 0) {
				String s = msgstr + msgbuffer.toString();
				engine.notifyFinished(s, true);
			}
		} else if (msg.what == 9) {
			// Finish listeners get the same copy-before-iterate handling as task listeners.
			if (engine.finishListeners != null && engine.finishListeners.size() > 0) {
				CopyOnWriteArrayList<FinishListener> listeners = new CopyOnWriteArrayList<FinishListener>();
				listeners.addAll(engine.finishListeners);
				Iterator<FinishListener> it = listeners.iterator();
				if (it != null) {
					while (it.hasNext()) {
						FinishListener l = it.next();
						if (l != null) {
							l.onFinished();
						}
					}
				}
			}
		}
	}
}
