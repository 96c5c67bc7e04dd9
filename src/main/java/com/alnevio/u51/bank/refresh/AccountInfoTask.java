/*
 * Sends the cancel command for one account number through CancelCmdApi, using the host manager's
 * bank id, user name and device id. Up to three calls are made. The first result with code 0 is
 * returned at once, and a cancel seen after a failed call returns null. After three failures the
 * last result, null or not, is returned.
 */
package com.alnevio.u51.bank.refresh;

import com.alnevio.u51.api.bankcmd.CancelCmdApi;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.model.ebank.BankEmptyConfig;

final class AccountInfoTask extends BackgroundTask {
    final EbankImportManager host;
    private String accountNo;

    public AccountInfoTask(EbankImportManager ebankImportManager, String str) {
        this.host = ebankImportManager;
        this.accountNo = str;
    }

    @Override // com.alnevio.u51.core.BackgroundTask
    protected final Object doInBackground(Object[] objArr) {
        BankEmptyConfig bankEmptyConfig = null;
        for (int i = 0; i < 3; i++) {
            bankEmptyConfig = CancelCmdApi.cancelCmd(this.accountNo, this.host.bankId, this.host.userName, this.host.deviceId);
            if (bankEmptyConfig == null || bankEmptyConfig.getCode() != 0) {
                if (isCancelled()) {
                    return null;
                }
            } else {
                return bankEmptyConfig;
            }
        }
        return bankEmptyConfig;
    }
}
