/*
 * Handler on a given Looper that steers a BankImportStateTask: what 1 stores the session id from
 * msg.obj and starts a state query; what 6 clears pending work and, under engine.lock, quits
 * stateHandler's looper and releases the engine.
 */
package com.alnevio.u51.bank.refresh;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

@SuppressLint("HandlerLeak")
final class EngineLifecycleHandler extends Handler {
	final BankImportStateTask engine;

	public EngineLifecycleHandler(BankImportStateTask engine, Looper looper) {
		super(looper);
		this.engine = engine;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1) {
			engine.sessionId = (String) msg.obj;
			BankImportStateTask.queryState(engine, engine.sessionId);
		} else if (msg.what == 6) {
			engine.clearPending();
			synchronized (engine.lock) {
				if (engine.stateHandler != null) {
					engine.stateHandler.getLooper().quit();
					engine.releaseEngine();
				}
			}
		}
	}
}
