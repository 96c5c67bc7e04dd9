/*
 * Requests SMS verify status for the pending task's account and, on success, schedules a countdown
 * message on the manager's verifyHandler. host must be set before execution, because
 * doInBackground and onPostExecute both read it. statusView is sent with the message as its obj.
 */
package com.alnevio.u51.bank.refresh;

import android.os.Message;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.api.bankcmd.SmsCodeApi;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.model.ebank.BankImportSmsConfig;
import com.alnevio.u51.util.UiUtils;

final class VerifyStatusPollTask extends BackgroundTask {
    EbankImportManager host;
    private TextView statusView;
    private BankImportTask pending;

    @Override // com.alnevio.u51.core.BackgroundTask
    protected final Object doInBackground(Object[] objArr) {
        BankImportSmsConfig bankImportSmsConfig = null;
        // A null pending task makes no request and returns null, which onPostExecute reports as a
        // network error.
        if (this.pending != null) {
            // Up to three requests are made, with no cancel check between them; the first code-0
            // result returns early.
            for (int i = 0; i < 3; i++) {
                bankImportSmsConfig = SmsCodeApi.getSmsVerify(this.pending.getDecryptedAccount(), this.host.bankId, this.host.userName, this.host.deviceId);
                if (bankImportSmsConfig != null && bankImportSmsConfig.getCode() == 0) {
                    return bankImportSmsConfig;
                }
            }
            return bankImportSmsConfig;
        }
        return bankImportSmsConfig;
    }

    @Override // com.alnevio.u51.core.BackgroundTask
    protected final void onPostExecute(Object obj) {
        BankImportSmsConfig bankImportSmsConfig = (BankImportSmsConfig) obj;
        super.onPostExecute(bankImportSmsConfig);
        if (this.host.context != null) {
            if (bankImportSmsConfig != null && bankImportSmsConfig.getCode() == 0) {
                int smsTicks = bankImportSmsConfig.getSmsTicks();
                // Message 2005 carries the tick count in arg1 and is delivered after 1000 ms. For
                // example, a result with 60 ticks posts arg1 60 one second later.
                Message obtainMessage = this.host.verifyHandler.obtainMessage(2005);
                obtainMessage.arg1 = smsTicks;
                obtainMessage.obj = this.statusView;
                this.host.verifyHandler.sendMessageDelayed(obtainMessage, 1000L);
            } else if (bankImportSmsConfig != null) {
                // A non-zero code shows the server's message as given.
                String message = bankImportSmsConfig.getMessage();
                UiUtils.showToast(this.host.context, false, message);
            } else {
                UiUtils.showToast(this.host.context, false, R.string.network_error_check);
            }
        }
    }
}
