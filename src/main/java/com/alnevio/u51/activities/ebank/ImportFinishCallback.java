/*
 * Task result callback. It always schedules 1005 in 3000 ms, restarts the first-page token load
 * and posts 2002. It then shows the failure dialog only when the result is non-null and its state
 * is not 1000.
 */
package com.alnevio.u51.activities.ebank;

import android.os.Message;

import com.alnevio.u51.bank.refresh.BankImportStateTask;
import com.alnevio.u51.bank.refresh.TaskResultListener;
import com.alnevio.u51.data.model.ebank.BankImportStateConfig;
import com.alnevio.u51.data.model.ebank.ImportTaskResult;

final class ImportFinishCallback implements TaskResultListener {
    final UserBankImportFragment fragment;

    ImportFinishCallback(UserBankImportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTaskResult(BankImportStateTask task, BankImportStateConfig result) {
        Message msgDelay = fragment.handler.obtainMessage(1005);
        fragment.handler.sendMessageDelayed(msgDelay, 3000L);

        fragment.bankConfigLoader = new FirstPageTokenTask(fragment, fragment.channelType);
        fragment.bankConfigLoader.execute(new String[] { fragment.currentUser.getUserId(),
                                                  fragment.currentUser.getToken() });
        fragment.handler.sendEmptyMessage(2002);

        // 错误不为空，且错误码非正常
        if (result != null && result.getState() != 1000) {
            // A null result, or state 1000, shows no dialog; only the delayed dismissal, the
            // reload and the wake-lock release happen.
            UserBankImportFragment.showImportFailedDialog(fragment, ImportTaskResult.of(result));
        }
    }
}
