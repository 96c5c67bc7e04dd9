/*
 * Bridges BankImportListener events from an import task into EbankImportManager. Status codes open
 * the verify-code dialog, progress text updates the wait dialog, and the first message marks the
 * session started. onFailed and onSuccess both end the task, drop the manager from
 * EbankImportRegistry, broadcast a finished status and reload the bank's data before showing their
 * result dialog.
 */
package com.alnevio.u51.bank.refresh;

import android.os.Bundle;

import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.EventDispatcher;
import com.alnevio.u51.data.model.ebank.BankImportStateConfig;
import com.alnevio.u51.data.model.ebank.EngineConfig;

import java.util.ArrayList;
import java.util.List;

final class ImportCallbackAdapter implements BankImportListener {
    final EbankImportManager manager;

    ImportCallbackAdapter(EbankImportManager manager) {
        this.manager = manager;
    }

    public final void onStatusCode(BankImportTask task, BankImportStateConfig importStateConfig, int code) {
        manager.dismissLoadingDialog();
        manager.showVerifyDialog(task, importStateConfig, code);
    }

    public final void onFailed(BankImportTask task, BankImportStateConfig importStateConfig, String msg2) {
        if (task != null) {
            task.cancel2();
        }
        EbankImportRegistry.getInstance().removeTask(manager);
        manager.sendImportStatus(msg2, true, false, false);
        manager.dismissLoadingDialog();
        if (task != null) {
            manager.startLoad(task.getBankName());
        }
        // Any state except 1000 opens the login-result dialog, e.g. state 23 shows the
        // login-failed form.
        if (importStateConfig != null && importStateConfig.getState() != 1000) {
            manager.showLoginResult(task, importStateConfig);
        }
    }

    public final void onProgress(BankImportTask task, String message) {
        manager.showWaitDialog(message, task);
    }

    public final void onMessage(String message) {
        if (manager.loadingDialog != null) {
            manager.loadingDialog.setConfirming(true);
        }
        // Only the first message per manager broadcasts status and, with a callback set, posts
        // event 34 with index 0; later messages just mark the loading dialog confirming.
        if (!manager.sessionStarted) {
            manager.sessionStarted = true;
            manager.sendImportStatus(message, false, false, false);
            if (manager.hasListener) {
                EventDispatcher eventDispatcher = AppDataHolder.getInstance().getEventDispatcher();
                Bundle bundle = new Bundle();
                bundle.putInt("index", 0);
                eventDispatcher.postEvent(34, bundle, null);
            }
        }
    }

    public final void onSuccess(BankImportTask task, BankImportStateConfig importStateConfig, String msg) {
        if (task != null) {
            task.cancel2();
        }
        // Both the SMS resend countdown and the input countdown are stopped before the result is
        // saved.
        manager.cancelCountdown();
        manager.cancelTasks();
        if (importStateConfig != null) {
            List<EngineConfig> configs = new ArrayList<EngineConfig>();
            EngineConfig engineConfig = new EngineConfig();
            engineConfig.applyResult(importStateConfig);
            configs.add(engineConfig);
            // The result is wrapped as a single EngineConfig and saved on a new plain thread, so
            // this callback returns without waiting on storage.
            new Thread(new SaveBanksTask(manager, manager.context, configs)).start();
        }
        manager.sendImportStatus(msg, true, true, true);
        manager.dismissDialogs();
        EbankImportRegistry.getInstance().removeTask(manager);
        if (task != null) {
            manager.startLoad(task.getBankName());
        }
        // The completion dialog needs a callback and context; otherwise the broadcast above is the
        // only report.
        if (manager.hasListener && manager.context != null) {
            manager.showImportComplete(task, importStateConfig, msg);
        }
    }
}
