/*
 * Submits a verify code for a pending import. On success it stores a clone of the pending task in
 * host.session. On failure it closes the loading dialog, shows an error toast and reloads the
 * bank. The params are account, code and type, all as strings, and the type selects which API is
 * called.
 */
package com.alnevio.u51.bank.refresh;

import com.alnevio.u51.R;
import com.alnevio.u51.api.bankcmd.SmsCodeApi;
import com.alnevio.u51.api.bankcmd.VerifyCodeSubmitApi;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.model.ApiResponse;
import com.alnevio.u51.util.UiUtils;

final class VerifyCodeSubmitTask extends BackgroundTask {
    final EbankImportManager host;
    private String loginName;
    private String verifyCode;
    private String verifyType;
    private BankImportTask pending;

    public VerifyCodeSubmitTask(EbankImportManager ebankImportManager, BankImportTask bankImportTask) {
        this.host = ebankImportManager;
        this.pending = bankImportTask;
    }

    @Override // com.alnevio.u51.core.BackgroundTask
    protected final Object doInBackground(Object[] objArr) {
        String[] strArr = (String[]) objArr;
        this.loginName = strArr[0];
        this.verifyCode = strArr[1];
        this.verifyType = strArr[2];
        ApiResponse response = null;
        for (int i = 0; i < 3; i++) {
            // Type 9002 goes to VerifyCodeSubmitApi and 9001 to SmsCodeApi. Any other number makes no
            // call and ends with null after three passes. A non-numeric type throws
            // NumberFormatException.
            if (9002 == Integer.parseInt(this.verifyType)) {
                response = VerifyCodeSubmitApi.inputVerifyCode(this.loginName, this.verifyCode, this.host.bankId, this.host.userName, this.host.deviceId);
            } else if (9001 == Integer.parseInt(this.verifyType)) {
                response = SmsCodeApi.inputSmsVerify(this.loginName, this.verifyCode, this.host.bankId, this.host.userName, this.host.deviceId);
            }
            // Up to three passes are made. The first code-0 response returns at once, a cancel
            // after a failure returns null, and otherwise the last response is returned.
            if (response != null && response.getCode() == 0) {
                return response;
            }
            if (isCancelled()) {
                return null;
            }
        }
        return response;
    }

    @Override // com.alnevio.u51.core.BackgroundTask
    protected final void onPostExecute(Object obj) {
        ApiResponse apiResponse = (ApiResponse) obj;
        super.onPostExecute(apiResponse);
        if (this.host.context != null) {
            // Success leaves the loading dialog open here; only the failure path dismisses it.
            if (apiResponse != null && apiResponse.getCode() == 0) {
                if (this.pending != null) {
                    // With no pending task, a success changes nothing.
                    this.host.session = this.pending.cloneTask();
                    return;
                }
                return;
            }
            this.host.dismissLoadingDialog();
            UiUtils.showToast(this.host.context, false, R.string.ebank_verify_submit_error);
            // Without a pending task a failure shows only the toast and does not reload.
            if (this.pending != null) {
                this.host.startLoad("" + this.pending.getBankName());
            }
        }
    }
}
