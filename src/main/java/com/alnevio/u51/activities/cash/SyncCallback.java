/*
 * Receives sync progress from DataSyncTask. Only callbacks with task id 9 act: they post event 18
 * with isAdd set and an empty ShoppingSheetInfo through the app's event dispatcher.
 */
package com.alnevio.u51.activities.cash;

import android.os.Bundle;

import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.EventDispatcher;
import com.alnevio.u51.core.ValuesListener;
import com.alnevio.u51.data.model.bill2.ShoppingSheetInfo;

/**
 * Data sync callback
 */
final class SyncCallback implements ValuesListener {

    final CashFlowSyncThread task;


    /**
     * Constructor
     *
     * @param tsk the thread holding this call back
     */
    SyncCallback(CashFlowSyncThread tsk) {
        task = tsk;
    }

    @Override
    public final void onValuesChanged(int taskId, int status, int response) {
        // The status and response values are not inspected, so every task-9 callback posts,
        // whatever it reports.
        if (taskId == 9) {
            EventDispatcher dispatcher = AppDataHolder.getInstance().getEventDispatcher();
            Bundle params = new Bundle();
            params.putBoolean("isAdd", true);
            dispatcher.postEvent(18, params, new ShoppingSheetInfo());
        }
    }

}
