/*
 * Runs the login command for an import in the background. On the main thread it either starts a
 * BankImportTask for the logged-in account or reports the failure. The presence of a verify code
 * chooses between BankCommandApi.execCommand and BankEngineApi.execCmd. Failures and a missing
 * context remove the manager from EbankImportRegistry. The failure report goes to showLoginResult
 * when the manager has a listener, and to sendImportStatus otherwise.
 */
package com.alnevio.u51.bank.refresh;

import android.text.TextUtils;

import com.alnevio.u51.R;
import com.alnevio.u51.api.bankcmd.BankCommandApi;
import com.alnevio.u51.api.bankcmd.BankEngineApi;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.model.ApiResponse;
import com.alnevio.u51.data.model.ebank.BankImportStateConfig;

final class LoginTask extends BackgroundTask {
    private String loginName;
    private String password;
    private String phone;
    private String bankCode;
    private String token;
    private String channel;
    private String verifyCode;
    final EbankImportManager host;

    LoginTask(EbankImportManager ebankImportManager) {
        this.host = ebankImportManager;
    }

    @Override // com.alnevio.u51.core.BackgroundTask
    protected final Object doInBackground(Object[] params) {
        // The params must be a String[] of seven entries: login name, phone, password, bank code,
        // token, channel and verify code. A null seventh entry selects the branch without a verify
        // code.
        String[] values = (String[]) params;
        this.loginName = values[0];
        this.phone = values[1];
        this.password = values[2];
        this.bankCode = values[3];
        this.token = values[4];
        this.channel = values[5];
        this.verifyCode = values[6];
        // Both branches retry up to three times and return the first code-0 response. They return
        // null if cancelled after a failure, and otherwise return the last response, which may be
        // null.
        if (this.verifyCode != null) {
            ApiResponse response = null;
            for (int i = 0; i < 3; i++) {
                response = BankCommandApi.execCommand(this.loginName, this.phone, this.password, this.verifyCode, this.token, this.channel, this.host.deviceId);
                if (response != null && response.getCode() == 0) {
                    return response;
                }
                if (isCancelled()) {
                    return null;
                }
            }
            return response;
        }
        ApiResponse response = null;
        for (int i = 0; i < 3; i++) {
            response = BankEngineApi.execCmd(this.loginName, this.phone, this.password, this.token, this.channel, this.host.deviceId);
            if (response == null || response.getCode() != 0) {
                if (isCancelled()) {
                    return null;
                }
            } else {
                return response;
            }
        }
        return response;
    }

    @Override // com.alnevio.u51.core.BackgroundTask
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    @Override // com.alnevio.u51.core.BackgroundTask
    protected final void onPostExecute(Object result) {
        ApiResponse apiResponse = (ApiResponse) result;
        super.onPostExecute(apiResponse);
        // Without a context nothing is shown, but the manager is still removed from the registry.
        if (this.host.context == null) {
            EbankImportRegistry.getInstance().removeTask(this.host);
        } else if (apiResponse == null) {
            EbankImportRegistry.getInstance().removeTask(this.host);
            if (this.host.hasListener) {
                // This BankImportTask is not executed here. It only carries the bank code, phone,
                // password and verify code into showLoginResult, together with a state -1 config.
                BankImportTask bankImportTask = new BankImportTask(this.host.context, this.bankCode, this.phone, this.password, this.verifyCode, this.host.maskPrefix);
                String errorText = this.host.context.getResources().getString(R.string.network_error_check);
                // The wait dialog is shown with the error text and the loading dialog is
                // dismissed, both before the reload and the result report.
                this.host.showWaitDialog(errorText, null);
                this.host.dismissLoadingDialog();
                this.host.startLoad("" + this.phone);
                BankImportStateConfig bankImportStateConfig = new BankImportStateConfig();
                bankImportStateConfig.setStateMsg(errorText);
                bankImportStateConfig.setState(-1);
                this.host.showLoginResult(bankImportTask, bankImportStateConfig);
                return;
            }
            String errorText = this.host.context.getResources().getString(R.string.network_error_check);
            // sendImportStatus gets false as its last flag here, while the cancel listeners pass
            // true.
            this.host.sendImportStatus(errorText, true, false, false);
        } else if (apiResponse.getCode() == 0) {
            // The constructor slots follow BankConfigFetchTask's call: the bank code goes in the
            // bank-name slot, the phone in the login-account slot and the password in the params
            // slot. The run arguments are login name, token, channel and deviceId.
            this.host.session = new BankImportTask(this.host.context, this.bankCode, this.phone, this.password, this.verifyCode, this.host.maskPrefix);
            this.host.session.setListener(this.host.verifyListener);
            this.host.session.executeOnExecutor(BankImportTask.EXECUTOR, new String[]{this.loginName, this.token, this.channel, this.host.deviceId});
        } else {
            EbankImportRegistry.getInstance().removeTask(this.host);
            if (this.host.hasListener) {
                BankImportTask bankImportTask = new BankImportTask(this.host.context, this.bankCode, this.phone, this.password, this.verifyCode, this.host.maskPrefix);
                // An empty server message falls back to ebank_login_failed; the branch without a
                // listener below repeats the same fallback.
                String message = apiResponse.getMessage();
                if (TextUtils.isEmpty(message)) {
                    message = this.host.context.getResources().getString(R.string.ebank_login_failed);
                }
                this.host.showWaitDialog(message, null);
                this.host.dismissLoadingDialog();
                this.host.startLoad("" + this.phone);
                BankImportStateConfig bankImportStateConfig = new BankImportStateConfig();
                bankImportStateConfig.setStateMsg(message);
                bankImportStateConfig.setState(-1);
                this.host.showLoginResult(bankImportTask, bankImportStateConfig);
                return;
            }
            String message = apiResponse.getMessage();
            if (TextUtils.isEmpty(message)) {
                message = this.host.context.getResources().getString(R.string.ebank_login_failed);
            }
            this.host.sendImportStatus(message, true, false, false);
        }
    }
}
