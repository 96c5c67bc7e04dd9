/*
 * When the task manager creates a task, the fragment stores it as importCallbackRegistry and
 * registers its five import listeners on it. A null task is ignored and the previous stored task
 * is kept. The cancel handlers later reset this stored task and remove it from the manager.
 */
package com.alnevio.u51.activities.ebank;

import com.alnevio.u51.bank.refresh.BankImportStateTask;
import com.alnevio.u51.bank.refresh.TaskCreatedListener;

final class ImportSessionCallback implements TaskCreatedListener {
    final UserBankImportFragment fragment;

    ImportSessionCallback(UserBankImportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTaskCreated(BankImportStateTask task) {
        if (task != null) {
            fragment.importCallbackRegistry = task;
            fragment.importCallbackRegistry.addStatusListener(fragment.importEventListener);
            fragment.importCallbackRegistry.addTaskListener(fragment.importCaptchaListener);
            fragment.importCallbackRegistry.addProgressListener(fragment.importSmsListener);
            fragment.importCallbackRegistry.addFinishListener(fragment.importResultListener);
            fragment.importCallbackRegistry.addResultListener(fragment.importStatusListener);
        }
    }
}
