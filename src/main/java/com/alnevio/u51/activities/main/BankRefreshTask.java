/*
 * Runs on its own thread, started by SyncManager.start2, and fetches the bank account summary list
 * with the manager's user id, token and device id. On a code-0 response it records the refresh
 * time in preferences and saves the returned summaries for the user.
 */
package com.alnevio.u51.activities.main;

import com.alnevio.u51.api.bankcmd.BankAccountListRequest;
import com.alnevio.u51.data.db.dao.BankAccountConfigStore;
import com.alnevio.u51.data.model.ebank.BankSummaryListConfig;
import com.alnevio.u51.data.prefs.PrefsHelper;

import java.util.List;

final class BankRefreshTask implements Runnable {
    final SyncManager syncManager;

    BankRefreshTask(SyncManager syncManager) {
        this.syncManager = syncManager;
    }

    @Override
    public final void run() {
        BankSummaryListConfig response = BankAccountListRequest
                .getAccountList(syncManager.userId, syncManager.token, syncManager.deviceId);
        if (response != null) {
            int code = response.getCode();
            if (code == 0) {
                // The timestamp is written for any code-0 response, even an empty one. That
                // restarts the one-hour window SyncManager checks before starting another refresh.
                PrefsHelper.putLong2(syncManager.context,
                        "refresh_bank_account",
                        "refresh_ebank_account", System.currentTimeMillis());
                List list = response.getSummaryList();
                // A null or empty list leaves stored summaries untouched. A null response or
                // nonzero code skips both the timestamp and the save, so the next start2 call
                // tries again.
                if (list != null && list.size() > 0) {
                    BankAccountConfigStore.saveAll(syncManager.context,
                            syncManager.userId, list);
                }
            }
        }
    }
}
