/*
 * Submit button for the verify-code dialog. It reads the entered code and starts a
 * VerifyCodeSubmitTask, held in host.pollTask, for the pending task's account. It then closes the
 * dialog, stops the countdown and shows the submit wait dialog.
 */
package com.alnevio.u51.bank.refresh;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alnevio.u51.R;
import com.alnevio.u51.util.UiUtils;

final class VerifyCodeSubmitListener implements View.OnClickListener {
    final EbankImportManager host;
    final EditText input;
    final BankImportTask pending;
    final int requestCode;

    VerifyCodeSubmitListener(EbankImportManager ebankImportManager, EditText editText, BankImportTask bankImportTask, int i) {
        this.host = ebankImportManager;
        this.input = editText;
        this.pending = bankImportTask;
        this.requestCode = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        String obj = null;
        if (this.input != null) {
            obj = this.input.getText().toString();
            // An empty entry only shows a toast and returns, which leaves the dialog and the
            // countdown running for another try.
            if (TextUtils.isEmpty(obj)) {
                UiUtils.showToast(this.host.context, false, R.string.ebank_verify_empty_error);
                return;
            }
        }
        if (this.pending != null) {
            this.host.pollTask = new VerifyCodeSubmitTask(this.host, this.pending);
            // The request code is sent as text, so 9002 becomes "9002", and VerifyCodeSubmitTask
            // parses it back to choose the API.
            this.host.pollTask.execute(new String[]{this.pending.getDecryptedAccount(), obj, "" + this.requestCode});
        }
        this.host.verifyDialog.dismiss();
        this.host.cancelCountdown();
        this.host.showWaitDialog(this.host.context.getResources().getString(R.string.ebank_submit_verify), this.pending);
        this.input.setText("");
    }
}
