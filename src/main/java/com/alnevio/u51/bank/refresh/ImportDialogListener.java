/*
 * Click handler for a ButtonDialog that acts only while the dialog is showing. It closes the
 * dialog, then either restarts the owner's import through one of three entry points chosen by
 * owner.importMode, or, when the dialog did not come from an import, posts event 34 with an index
 * of 0 through the app's EventDispatcher.
 */
package com.alnevio.u51.bank.refresh;

import android.os.Bundle;
import android.view.View;

import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.EventDispatcher;
import com.alnevio.u51.widget.ButtonDialog;

final class ImportDialogListener implements View.OnClickListener {
    final EbankImportManager owner;
    final ButtonDialog dialog;
    final boolean fromImport;
    final BankImportTask bill;

    ImportDialogListener(EbankImportManager owner, ButtonDialog dialog, boolean fromImport,
            BankImportTask bill) {
        this.owner = owner;
        this.dialog = dialog;
        this.fromImport = fromImport;
        this.bill = bill;
    }

    @Override
    public final void onClick(View view) {
        // A click on a dialog that is already dismissed does nothing, so a second tap cannot start
        // the import twice.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();

            if (fromImport) {
                // Modes 0 and 1 read values from bill, so bill must be non-null there; any
                // importMode other than 0, 1 or 2 only closes the dialog.
                if (owner.importMode == 0) {
                    owner.startImport(owner.bankId, owner.userName, owner.accountNo,
                            bill.getBankName(), bill.getDecryptedPassword(),
                            bill.getDecryptedUserId(), owner.maskPrefix, owner.cardNumber);
                } else if (owner.importMode == 1) {
                    owner.startImportSecondary(owner.bankId, owner.userName, owner.accountNo,
                            "1120",
                            "{}",
                            bill.getDecryptedUserId(), bill.getDecryptedCode(),
                            owner.maskPrefix);
                } else if (owner.importMode == 2) {
                    owner.startLoginTask(owner.bankId, owner.userName, owner.maskPrefix,
                            owner.cardNumber, owner.bankType, owner.loginMode, owner.extraParam);
                }
            } else {
                EventDispatcher ed = AppDataHolder.getInstance().getEventDispatcher();
                Bundle data = new Bundle();
                data.putInt("index", 0);
                ed.postEvent(34, data, null);
            }
        }
    }
}
