/*
 * When a BankImportStateTask reports its result, removes it from the manager's tasks map by tag
 * and unregisters the manager's three listeners from it, all under the manager's lock.
 */
package com.alnevio.u51.bank.refresh;

import com.alnevio.u51.data.model.ebank.BankImportStateConfig;

final class ListenerDetacher implements TaskResultListener {
	final EbankTaskManager manager;

	ListenerDetacher(EbankTaskManager manager) {
		super();
		this.manager = manager;
	}

	public final void onTaskResult(BankImportStateTask task, BankImportStateConfig result) {
		synchronized (manager.lock) {
			// Tasks not in the map are left alone.
			if (manager.tasks != null && manager.tasks.containsKey(task.getTag())) {
				BankImportStateTask removedTask = (BankImportStateTask) manager.tasks.remove(task.getTag());
				if (removedTask != null) {
					removedTask.removeTaskListener(manager.progressCallback);
					removedTask.removeStatusListener(manager.statusCallback);
					removedTask.removeResultListener(manager.completeCallback);
				}
			}
		}
	}
}
