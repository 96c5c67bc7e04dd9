package com.alnevio.u51.bank.refresh;

import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.EventDispatcher;

final class StatusListenerAdapter implements StatusListener {
	final EbankTaskManager task;

	StatusListenerAdapter(EbankTaskManager task) {
		this.task = task;
	}

	@Override
	public final void onStatusMessage(String msg) {
		// Messages are dropped unless the owning manager is enabled. When forwarded, they use the
		// same first argument, 2, as BankImportStateTask.notifyFinished.
		if (task.enabled) {
			EventDispatcher dispatcher = AppDataHolder.getInstance().getEventDispatcher();
			dispatcher.notifyStringListeners(2, msg, null);
		}
	}
}
