/*
 * Finish callback for an import task. It marks an import as pending and re-enables the task
 * manager that AccountItemClickListener disabled. It then reloads the import rules for the
 * fragment's login model, login type and channel, and posts event 34 with index 0 to the app-wide
 * EventDispatcher.
 */
package com.alnevio.u51.activities.ebank;

import android.os.Bundle;

import com.alnevio.u51.bank.refresh.FinishListener;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.EventDispatcher;

final class ImportAbortCallback implements FinishListener {
    final UserBankImportFragment fragment;

    ImportAbortCallback(UserBankImportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFinished() {
        fragment.importPending = true;
        fragment.taskManager.setEnabled(true);

        fragment.fetchImportRules(fragment.loginModelId, fragment.loginTypeId, fragment.channelType);

        EventDispatcher eventDispatcher =
            AppDataHolder.getInstance().getEventDispatcher();
        Bundle bundle = new Bundle();
        bundle.putInt("index", 0);
        eventDispatcher.postEvent(34, bundle, null);
    }
}
