package com.alnevio.u51.activities.cash;

import android.content.Context;

import com.alnevio.u51.core.DataSyncTask;

/**
 * Cash flow data sync thread
 */
final class CashFlowSyncThread extends Thread {

    final CashAccountFragment fragment;
    private Context context;
    private String accountId;
    private String accountToken;


    /**
     * Constructor of sync thread
     *
     * @param frmnt         the account fragment
     * @param ctxt          context instance
     * @param id            user account id
     * @param token         user account token
     */
     public CashFlowSyncThread(CashAccountFragment frmnt, Context ctxt, String id, String token) {
         fragment = frmnt;
         context = ctxt;
         accountId = id;
         accountToken = token;
    }

    @Override
    public final void run() {
        // The sync starts on this new thread, not on the caller's thread.
        super.run();
        DataSyncTask syncTask = new DataSyncTask(context, accountId, accountToken);
        // The listener is set before syncing starts so no callback is missed.
        syncTask.setListener(new SyncCallback(this));
        syncTask.syncCreditShoppingSheets(1);
    }

}
