/*
 * Submit-button handler that stops the owner's countdown and then asks the owner to verify the
 * code typed into the given EditText, passing the icon and label so the owner can update them.
 */
package com.alnevio.u51.bank.refresh;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

final class SubmitClickListener implements View.OnClickListener {
    final EbankImportManager owner;
    final BankImportTask bill;
    final EditText input;
    final ImageView icon;
    final TextView label;

    SubmitClickListener(EbankImportManager owner, BankImportTask bill, EditText input,
            ImageView icon, TextView label) {
        this.owner = owner;
        this.bill = bill;
        this.input = input;
        this.icon = icon;
        this.label = label;
    }

    @Override
    public final void onClick(View view) {
        owner.cancelCountdown();
        // Without a bill or a decrypted account, the countdown is still cancelled but no
        // verification starts.
        if (bill != null && bill.getDecryptedAccount() != null) {
            owner.startCodeVerify(input, icon, label, bill.getDecryptedAccount(), false, true);
        }
    }
}
