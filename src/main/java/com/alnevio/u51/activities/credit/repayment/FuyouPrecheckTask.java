/*
 * Background task run before payment. It checks the card and payer details with CardApi.checkCard
 * and, only when that returns code 0, saves the credit and debit cards with a final argument of 0.
 * It also works out the fee rate shown to the user. On the UI thread, a null check result shows a
 * network error, and a nonzero code shows a FuyouDescDialog with the server message. On success it
 * opens PaymentConfirmDialog, whose confirm runnable starts BankCheckTask.
 */
package com.alnevio.u51.activities.credit.repayment;

import com.alnevio.u51.core.BackgroundTask;

import android.app.ProgressDialog;
import android.text.TextUtils;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.credit.dialog.FuyouDescDialog;
import com.alnevio.u51.activities.credit.dialog.PaymentConfirmDialog;
import com.alnevio.u51.api.CardApi;
import com.alnevio.u51.data.model.ApiResponse;
import com.alnevio.u51.data.model.bankcard.BankCardRequest;
import com.alnevio.u51.util.UiUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Function:支付预先检查task
 */
final class FuyouPrecheckTask extends BackgroundTask {

    final FuyouPayActivity activity;

    FuyouPrecheckTask(FuyouPayActivity activity) {
        this.activity = activity;
    }

    /**
     * These values are fields because doInBackground returns null; onPostExecute reads payRate and
     * checkResult from here.
     */
    String payRate = "0";
    String userId;
    String token;
    String creditCardNo;
    String depositCardNo;
    String username;
    String identityNo;
    String teleNo;
    String cardNo;
    String bankName;
    String paymentAmount;
    String remark;
    ApiResponse debitCardResult;
    ApiResponse creditCardResult;
    BankCardRequest checkResult;
    ProgressDialog progressDialog;

    @Override
    protected Object doInBackground(Object... params) {
        String[] array = (String[]) params;

        userId = array[0];
        token = array[1];
        creditCardNo = array[2];
        depositCardNo = array[3];
        username = array[4];
        identityNo = array[5];
        teleNo = array[6];
        cardNo = array[7];
        bankName = array[8];
        paymentAmount = array[9];
        remark = array[10];

        checkResult = CardApi.checkCard(userId, token, username, creditCardNo, teleNo, identityNo,
                depositCardNo, paymentAmount, activity.billInfo.getBillId() + "");

        if (null != checkResult && checkResult.getCode() == 0) {
            creditCardResult = CardApi.addCreditCard(userId, token, creditCardNo, depositCardNo, cardNo, 0);
            debitCardResult=CardApi.addDebitCard(userId, token, creditCardNo, username, identityNo,"zj","hz", teleNo, bankName, 0);
        }

        // These values come from MobclickAgent.getConfigParams. When fuyou_flag is "1" and
        // fuyou_charge is non-empty, that charge string becomes the rate as it stands.
        String flag = MobclickAgent.getConfigParams(activity, "fuyou_flag");
        String charge = MobclickAgent.getConfigParams(activity, "fuyou_charge");
        if ("1".equals(flag) && !TextUtils.isEmpty(charge)) {
            payRate = charge;
        } else {
            // Otherwise the rate is 2 for amounts up to 20000 and 3 above that, so 20000 gives "2"
            // and 20000.01 gives "3". A non-numeric amount makes Double.valueOf throw
            // NumberFormatException on the background thread.
            payRate = String.valueOf(Double.valueOf(paymentAmount) <= 20000d ? 2 : 3);
        }

        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = ProgressDialog.show(activity, "提示", "正在处理中...");
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute((Void) result);

        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        if (null == checkResult) {
            UiUtils.showToast(activity, true, activity.getString(R.string.network_error));
            return;
        }

        if (checkResult.getCode() != 0) {
            String text = String.format(activity.getString(R.string.deposit_fuyou_sys_alert), checkResult.getMessage());
            new FuyouDescDialog(activity, text).show();
            return;
        }

        // Confirming in the dialog runs CheckBankCardRunnable, which starts BankCheckTask.
        PaymentConfirmDialog dialog = new PaymentConfirmDialog(activity,new CheckBankCardRunnable(this));
        // The dialog shows the activity's own fields, not the strings passed to this task. The
        // amount is formatted with the activity's amountFormat.
        dialog.bindDetails(activity.username, activity.creditCardNo, activity.depositCardNo,
                activity.teleNo, activity.identityNo, FuyouPayActivity.amountFormat.format(Double.parseDouble(activity.paymentMoney)), payRate);
        dialog.show();
    }
}
