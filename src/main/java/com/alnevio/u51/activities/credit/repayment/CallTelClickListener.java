/*
 * Call button handler for the payment failure dialog; it closes the dialog and dials the value
 * carried in the response's cardType field.
 */
package com.alnevio.u51.activities.credit.repayment;

import android.view.View;

import com.alnevio.u51.data.model.bankcard.BankCardDetail;
import com.alnevio.u51.util.DeviceUtils;
import com.alnevio.u51.widget.ButtonDialog;

final class CallTelClickListener implements View.OnClickListener {
    final FuyouPayTask task;
    final ButtonDialog dialog;
    final BankCardDetail detail;

    CallTelClickListener(FuyouPayTask task, ButtonDialog dialog,BankCardDetail detail) {
        this.task = task;
        this.dialog = dialog;
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // FuyouPayTask adds this button only when cardType is not blank.
        DeviceUtils.dialPhone(task.activity, detail.getCardType());
    }
}
