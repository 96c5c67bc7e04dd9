/*
 * Handles the button on an import error dialog. It acts only when the dialog exists and is still
 * showing, and then either restarts the import or reopens the data-entry page. With retry false
 * and a pending task, importMode picks one of three restart calls. These use values kept on the
 * manager plus decrypted fields from the pending task. Otherwise the user is sent to
 * AddUserDataCommonFragment.
 */
package com.alnevio.u51.bank.refresh;

import android.os.Bundle;
import android.view.View;

import com.alnevio.u51.activities.ebank.AddUserDataCommonFragment;
import com.alnevio.u51.activities.main.MainActivity;
import com.alnevio.u51.util.OperatorPrecedence;
import com.alnevio.u51.widget.ButtonDialog;

final class RetryClickListener implements View.OnClickListener {
    final EbankImportManager host;
    final ButtonDialog dialog;
    final boolean retry;
    final BankImportTask pending;

    RetryClickListener(EbankImportManager ebankImportManager, ButtonDialog buttonDialog, boolean z, BankImportTask bankImportTask) {
        this.host = ebankImportManager;
        this.dialog = buttonDialog;
        this.retry = z;
        this.pending = bankImportTask;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
            // importMode 0 restarts with the pending task's bank name, decrypted password and
            // decrypted user id. Mode 1 uses the secondary start with the fixed "1120" and "{}"
            // arguments plus the decrypted user id and code. Mode 2 reruns the login task from
            // manager fields only. Any other mode just closes the dialog.
            if (!this.retry && this.pending != null) {
                if (this.host.importMode == 0) {
                    this.host.startImport(this.host.bankId, this.host.userName, this.host.accountNo, this.pending.getBankName(), this.pending.getDecryptedPassword(), this.pending.getDecryptedUserId(), this.host.maskPrefix, this.host.cardNumber);
                    return;
                } else if (this.host.importMode == 1) {
                    this.host.startImportSecondary(this.host.bankId, this.host.userName, this.host.accountNo, "1120", "{}", this.pending.getDecryptedUserId(), this.pending.getDecryptedCode(), this.host.maskPrefix);
                    return;
                } else if (this.host.importMode == 2) {
                    this.host.startLoginTask(this.host.bankId, this.host.userName, this.host.maskPrefix, this.host.cardNumber, this.host.bankType, this.host.loginMode, this.host.extraParam);
                    return;
                } else {
                    return;
                }
            } else if (this.pending != null && this.host.userSetConfig != null) {
                int bankId = this.pending.getBankId();
                AddUserDataCommonFragment addUserDataCommonFragment = new AddUserDataCommonFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("bank_id", bankId);
                bundle.putInt("page_code", OperatorPrecedence.getPrecedence(bankId));
                bundle.putInt("from_type", 2000);
                bundle.putString("bank_name", this.host.maskPrefix);
                bundle.putParcelable("user_set_config", this.host.userSetConfig);
                addUserDataCommonFragment.setArguments(bundle);
                if (this.host.context instanceof MainActivity) {
                    ((MainActivity) this.host.context).addFragment(addUserDataCommonFragment, "add_user_data_common", "add_user_data_common");
                }
            }
        }
    }
}
