/*
 * Loads the first-page config for one bank id and stores its account number in the host manager.
 * Before the request, onPreExecute turns verification off, cancels the manager's tasks and fires
 * callback.onFinished. Afterwards, onPostExecute turns verification back on and shows an error
 * dialog on failure. Whenever a context exists, it passes the result, even null, to
 * callback.onBankLoaded.
 */
package com.alnevio.u51.bank.refresh;

import android.text.TextUtils;

import com.alnevio.u51.R;
import com.alnevio.u51.api.bankcmd.FirstPageApi;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.model.ebank.BankImportFirstPageConfig;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.widget.ButtonDialog;

final class DataInitTask extends BackgroundTask {
    final EbankImportManager host;
    private String bankId;
    private String userName;
    private String password;

    public DataInitTask(EbankImportManager ebankImportManager, String str) {
        this.host = ebankImportManager;
        this.bankId = str;
    }

    @Override // com.alnevio.u51.core.BackgroundTask
    protected final Object doInBackground(Object[] objArr) {
        // The params must be a String[] holding the user name first and the password second.
        String[] strArr = (String[]) objArr;
        this.userName = strArr[0];
        this.password = strArr[1];
        BankImportFirstPageConfig bankImportFirstPageConfig = null;
        for (int i = 0; i < 3; i++) {
            bankImportFirstPageConfig = FirstPageApi.loadFirstPage(this.userName, this.password, this.bankId, this.host.deviceId);
            // The retry loop only looks for a non-blank account number; the response code is
            // checked later, in onPostExecute. So a result with an account number but a non-zero
            // code stops the retries and is still treated as a failure.
            if (bankImportFirstPageConfig == null || StringFormatUtil.isBlank(bankImportFirstPageConfig.getAccountNo())) {
                if (isCancelled()) {
                    return null;
                }
            } else {
                return bankImportFirstPageConfig;
            }
        }
        return bankImportFirstPageConfig;
    }

    @Override // com.alnevio.u51.core.BackgroundTask
    protected final void onPreExecute() {
        super.onPreExecute();
        this.host.verifyEnabled = false;
        this.host.cancelTasks();
        if (this.host.callback != null) {
            this.host.callback.onFinished();
        }
    }

    @Override // com.alnevio.u51.core.BackgroundTask
    protected final void onPostExecute(Object obj) {
        BankImportFirstPageConfig bankImportFirstPageConfig = (BankImportFirstPageConfig) obj;
        super.onPostExecute(bankImportFirstPageConfig);
        if (this.host.context != null) {
            this.host.verifyEnabled = true;
            if (bankImportFirstPageConfig == null || bankImportFirstPageConfig.getCode() != 0 || StringFormatUtil.isBlank(bankImportFirstPageConfig.getAccountNo())) {
                String string = this.host.context.getResources().getString(R.string.data_init_error);
                // The server message is shown when present; a null config or an empty message
                // falls back to data_init_error.
                String string2 = (bankImportFirstPageConfig == null || TextUtils.isEmpty(bankImportFirstPageConfig.getMessage())) ? string : bankImportFirstPageConfig.getMessage();
                ButtonDialog buttonDialog = new ButtonDialog(this.host.context);
                buttonDialog.setMessageText(string2);
                buttonDialog.setLeftButtonText(R.string.ok);
                buttonDialog.hideMiddleLine();
                buttonDialog.setLeftButtonListener(new DataInitErrorDismissListener(this, buttonDialog));
                buttonDialog.show();
            } else {
                // host.accountNo is overwritten only on success, so a failed load leaves the
                // earlier value in place.
                this.host.accountNo = bankImportFirstPageConfig.getAccountNo();
            }
            if (this.host.callback != null) {
                this.host.callback.onBankLoaded(bankImportFirstPageConfig);
            }
        }
    }
}
