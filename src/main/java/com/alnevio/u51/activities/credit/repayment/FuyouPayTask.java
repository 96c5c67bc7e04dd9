/*
 * Background task that submits the payment through CardApi.fuyouPay with eleven string params,
 * passed in order, while a progress dialog is shown. On code 0 it toasts the server message, sets
 * RESULT_OK and finishes the activity. A null result shows a network error toast. Any other code
 * opens a ButtonDialog with the message and the card name, a cancel button and, when cardType is
 * not blank, a call button.
 */
package com.alnevio.u51.activities.credit.repayment;

import com.alnevio.u51.core.BackgroundTask;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

import com.alnevio.u51.R;
import com.alnevio.u51.api.CardApi;
import com.alnevio.u51.data.model.bankcard.BankCardDetail;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.util.UiUtils;
import com.alnevio.u51.widget.ButtonDialog;

/**
 * Function:执行快捷支付task
 */
final class FuyouPayTask extends BackgroundTask {

    final FuyouPayActivity activity;

    FuyouPayTask(FuyouPayActivity activity) {
        this.activity = activity;
    }

    private Dialog progressDialog;

    @Override
    protected Object doInBackground(Object... params) {
        String[] array = (String[]) params;
        // params must hold at least eleven strings, or indexing throws
        // ArrayIndexOutOfBoundsException.
        return CardApi.fuyouPay(array[0], array[1], array[2], array[3], array[4], array[5], array[6], array[7], array[8], array[9], array[10]);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = ProgressDialog.show(activity, activity.getString(R.string.credit_bill_alert),
                activity.getString(R.string.credit_bill_pay_process));
        // Because the dialog cannot be cancelled, the back key cannot close it while the payment
        // runs.
        progressDialog.setCancelable(false);
    }

    @Override
    protected void onPostExecute(Object result) {
        BankCardDetail alipayBillPay = (BankCardDetail) result;
        super.onPostExecute(alipayBillPay);

        // Any exception from dismiss is ignored, so the result handling below still runs.
        try {
            progressDialog.dismiss();
        } catch (Exception e) {
        }

        if (alipayBillPay == null) {
            UiUtils.showToast(activity, true, activity.getString(R.string.network_error));
            return;
        }

        if (alipayBillPay.getCode() == 0) {
            UiUtils.showToast(activity, true, alipayBillPay.getMessage());
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
            return;
        }

        ButtonDialog dialog = new ButtonDialog(activity);
        StringBuilder message = new StringBuilder();
        message.append(alipayBillPay.getMessage()).append(" ")
                .append(StringFormatUtil.nullToEmpty(alipayBillPay.getCardName()));
        dialog.setMessageText(message.toString());

        dialog.setLeftButtonText(R.string.cancel);
        dialog.setLeftButtonListener(new DismissClickListener(this, dialog));
        if (!StringFormatUtil.isBlank(alipayBillPay.getCardType())) {
            dialog.setRightButtonText(R.string.calltel);
            dialog.setRightButtonListener(new CallTelClickListener(this, dialog, alipayBillPay));
        }

        dialog.show();
    }
}
