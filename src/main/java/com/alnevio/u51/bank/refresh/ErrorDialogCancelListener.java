/*
 * Aborts a bank login from an error dialog. It shows the cancel toast, closes the dialog if it is
 * still showing and removes the manager from EbankImportRegistry. When a pending task exists, it
 * cancels that task with cancel2 and reloads through startLoad with the task's bank name. The
 * registry removal runs even when there is no pending task.
 */
package com.alnevio.u51.bank.refresh;

import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.util.UiUtils;
import com.alnevio.u51.widget.ButtonDialog;

final class ErrorDialogCancelListener implements View.OnClickListener {
    final EbankImportManager host;
    final ButtonDialog dialog;
    final BankImportTask pending;

    ErrorDialogCancelListener(EbankImportManager ebankImportManager, ButtonDialog buttonDialog, BankImportTask bankImportTask) {
        this.host = ebankImportManager;
        this.dialog = buttonDialog;
        this.pending = bankImportTask;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (this.host.context != null) {
            UiUtils.showToast(this.host.context, false, R.string.ebank_bank_login_cancle);
        }
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        EbankImportRegistry.getInstance().removeTask(this.host);
        if (this.pending != null) {
            this.pending.cancel2();
            this.host.startLoad("" + this.pending.getBankName());
        }
    }
}
