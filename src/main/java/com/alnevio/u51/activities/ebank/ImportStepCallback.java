/*
 * Import progress callback. It posts 1005 to close the loading dialog, then opens the verify
 * dialog with the config wrapped as an ImportTaskResult, together with the result code. 1005 is
 * sent without obj, so ImportHandler passes false.
 */
package com.alnevio.u51.activities.ebank;

import android.os.Message;

import com.alnevio.u51.bank.refresh.ImportProgressListener;
import com.alnevio.u51.data.model.ebank.BankImportStateConfig;
import com.alnevio.u51.data.model.ebank.ImportTaskResult;

final class ImportStepCallback implements ImportProgressListener {
    final UserBankImportFragment fragment;

    ImportStepCallback(UserBankImportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onImportProgress(BankImportStateConfig config, int result) {
        Message message = fragment.handler.obtainMessage(1005);
        fragment.handler.sendMessage(message);
        UserBankImportFragment.showVerifyDialog(fragment, ImportTaskResult.of(config), result);
    }
}
