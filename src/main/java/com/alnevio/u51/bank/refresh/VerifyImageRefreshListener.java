/*
 * Refresh control for the captcha in the verify dialog. Each click calls prepareRefresh on the
 * dialog, then asks the manager to load a new captcha for the pending task's account. When there
 * is no pending task, or its account is null, only prepareRefresh runs.
 */
package com.alnevio.u51.bank.refresh;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

final class VerifyImageRefreshListener implements View.OnClickListener {
    final EbankImportManager host;
    final BankImportTask pending;
    final TextView messageView;
    final EditText input;
    final ImageView captchaView;

    VerifyImageRefreshListener(EbankImportManager ebankImportManager, BankImportTask bankImportTask, EditText editText, ImageView imageView, TextView textView) {
        this.host = ebankImportManager;
        this.pending = bankImportTask;
        this.input = editText;
        this.captchaView = imageView;
        this.messageView = textView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.host.verifyDialog.prepareRefresh();
        if (this.pending != null && this.pending.getDecryptedAccount() != null) {
            this.host.startCodeVerify(this.input, this.captchaView, this.messageView, this.pending.getDecryptedAccount(), false, true);
        }
    }
}
