/*
 * Confirms setting a bill's repay state to 1 from a ButtonDialog. The dialog is dismissed, and
 * when a user profile and card detail exist, an UpdateRepayStateTask starts with type 1, amount 0
 * and the detail's create time as the bill id.
 */
package com.alnevio.u51.activities.creditdetail.adapter;

import android.view.View;

import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.credit.CreditCardDetail;
import com.alnevio.u51.widget.ButtonDialog;

final class RepayStateOneClickListener implements View.OnClickListener {
    final CreditCardDetail account;
    final ButtonDialog buttonDialog;
    final CreditDetailAdapter owner;

    RepayStateOneClickListener(CreditDetailAdapter creditDetailAdapter, ButtonDialog buttonDialog, CreditCardDetail creditCardDetail) {
        this.owner = creditDetailAdapter;
        this.buttonDialog = buttonDialog;
        this.account = creditCardDetail;
    }

    @Override
    public final void onClick(View v) {
        this.buttonDialog.dismiss();
        UserInfo userInfo = AppDataHolder.getInstance().getProfile();
        if (userInfo != null && this.account != null) {
            // The user id and token go to the task as its two string parameters, in that order.
            new UpdateRepayStateTask(this.owner, this.owner.context, 1, 0.0d, this.account.getCreateTime(), this.account).execute(new String[]{userInfo.getUserId(), userInfo.getToken()});
        }
    }
}
