/*
 * Cancel button for the verify-code dialog. The input is cleared on every click, but the cancel
 * goes ahead only for error codes 9002 and 9001. In that case it closes verifyDialog, shows the
 * cancel toast, sends a cancel status when the manager has no listener, and removes the manager
 * from the registry. For any other code the dialog stays open.
 */
package com.alnevio.u51.bank.refresh;

import android.view.View;
import android.widget.EditText;

import com.alnevio.u51.R;
import com.alnevio.u51.util.UiUtils;

final class VerifyCancelListener implements View.OnClickListener {
    final EbankImportManager host;
    final EditText input;
    final int errorCode;
    final BankImportTask pending;

    VerifyCancelListener(EbankImportManager ebankImportManager, EditText editText, int i, BankImportTask bankImportTask) {
        this.host = ebankImportManager;
        this.input = editText;
        this.errorCode = i;
        this.pending = bankImportTask;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.input.setText("");
        if (this.errorCode == 9002 || this.errorCode == 9001) {
            this.host.verifyDialog.dismiss();
            if (this.host.context != null) {
                UiUtils.showToast(this.host.context, false, R.string.ebank_bank_login_cancle);
                if (!this.host.hasListener) {
                    this.host.sendImportStatus(this.host.context.getResources().getString(R.string.ebank_bank_login_cancle), true, false, true);
                }
            }
            // The manager leaves EbankImportRegistry before the pending task is cancelled and the
            // bank list reloaded.
            EbankImportRegistry.getInstance().removeTask(this.host);
            // Without a pending task the registry entry is still dropped, but no reload starts.
            if (this.pending != null) {
                this.pending.cancel2();
                this.host.startLoad("" + this.pending.getBankName());
            }
        }
    }
}
