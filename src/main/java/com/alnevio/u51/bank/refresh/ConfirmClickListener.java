/*
 * Confirm-button handler: closes the owner's loading dialog, removes the owner from
 * EbankImportRegistry, then starts an SMS login for the bill's bank unless the bill still needs
 * input.
 */
package com.alnevio.u51.bank.refresh;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
    final EbankImportManager owner;
    final BankImportTask bill;

    ConfirmClickListener(EbankImportManager owner, BankImportTask bill) {
        this.owner = owner;
        this.bill = bill;
    }

    @Override
    public final void onClick(View view) {
        owner.dismissLoadingDialog();
        EbankImportRegistry.getInstance().removeTask(owner);
        if (bill != null && !bill.isNeedsInput()) {
            owner.startSmsLogin(bill.getBankName());
        }
    }
}
