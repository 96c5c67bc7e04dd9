/*
 * Handles the user cancelling the login dialog. It clears the input, stops the countdown and
 * removes the manager from EbankImportRegistry, then cancels any pending task and reloads its bank
 * through startLoad. With a context it shows the cancel toast. When the manager has no listener,
 * it also sends a cancel import status, passing true as the last flag as VerifyCancelListener
 * does.
 */
package com.alnevio.u51.bank.refresh;

import android.content.DialogInterface;
import android.widget.EditText;

import com.alnevio.u51.R;
import com.alnevio.u51.util.UiUtils;

final class LoginCancelListener implements DialogInterface.OnCancelListener {
    final EbankImportManager host;
    final EditText input;
    final BankImportTask pending;

    LoginCancelListener(EbankImportManager ebankImportManager, EditText editText, BankImportTask bankImportTask) {
        this.host = ebankImportManager;
        this.input = editText;
        this.pending = bankImportTask;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        this.input.setText("");
        this.host.cancelCountdown();
        EbankImportRegistry.getInstance().removeTask(this.host);
        if (this.pending != null) {
            this.pending.cancel2();
            this.host.startLoad("" + this.pending.getBankName());
        }
        if (this.host.context != null) {
            UiUtils.showToast(this.host.context, false, R.string.ebank_bank_login_cancle);
            if (!this.host.hasListener) {
                this.host.sendImportStatus(this.host.context.getResources().getString(R.string.ebank_bank_login_cancle), true, false, true);
            }
        }
    }
}
