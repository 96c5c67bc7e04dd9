/*
 * Confirms a partial repayment typed into a SetReturnPartDialog. The entered text is validated,
 * then the dialog is dismissed, and an UpdateRepayStateTask is started with repay type 2, the
 * parsed amount and the card detail's create time as the bill id. The signed-in user's id and
 * token are passed as the task's parameters.
 */
package com.alnevio.u51.activities.creditdetail.adapter;

import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.credit.dialog.SetReturnPartDialog;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.credit.CreditCardDetail;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.util.UiUtils;

final class RepayAmountClickListener implements View.OnClickListener {
    final CreditCardDetail account;
    final SetReturnPartDialog paidDialog;
    final CreditDetailAdapter owner;

    RepayAmountClickListener(CreditDetailAdapter creditDetailAdapter, SetReturnPartDialog setReturnPartDialog, CreditCardDetail creditCardDetail) {
        this.owner = creditDetailAdapter;
        this.paidDialog = setReturnPartDialog;
        this.account = creditCardDetail;
    }

    @Override
    public final void onClick(View v) {
        double amount = 0.0d;
        String amountStr = this.paidDialog.getAmount();
        // A blank entry shows a toast and leaves the dialog open.
        if (StringFormatUtil.isBlank(amountStr)) {
            UiUtils.showToast(this.owner.context, true, R.string.pls_input_return_amount);
            return;
        }
        try {
            // Unparsable text leaves amount at 0.0, so it falls into the zero check below and
            // shows the right-amount toast instead of failing.
            amount = Double.valueOf(amountStr).doubleValue();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (amount == 0.0d) {
            UiUtils.showToast(this.owner.context, true, R.string.pls_input_right_amount);
            return;
        }
        this.paidDialog.dismiss();
        UserInfo userInfo = AppDataHolder.getInstance().getProfile();
        // Without a profile or card detail, the dialog is still dismissed but no task runs.
        if (userInfo != null && this.account != null) {
            new UpdateRepayStateTask(this.owner, this.owner.context, 2, amount, this.account.getCreateTime(), this.account).execute(new String[]{userInfo.getUserId(), userInfo.getToken()});
        }
    }
}
