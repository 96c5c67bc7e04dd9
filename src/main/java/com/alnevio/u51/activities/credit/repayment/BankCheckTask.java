/*
 * Checks the debit and credit card numbers with BankCardApi in the background. Only if both checks
 * succeed does it start CreateBillTask with the bill and payment details held by the activity. The
 * params are a String array of the debit card number and then the credit card number. Both results
 * are kept in fields, because doInBackground returns null.
 */
package com.alnevio.u51.activities.credit.repayment;

import com.alnevio.u51.core.BackgroundTask;

import com.alnevio.u51.api.BankCardApi;
import com.alnevio.u51.data.model.bankcard.CheckBankCardResult;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.util.UiUtils;

/**
 * Function:储蓄卡&&信用卡校验task
 */
final class BankCheckTask extends BackgroundTask {

    final FuyouPayActivity activity;

    BankCheckTask(FuyouPayActivity activity) {
        this.activity = activity;
    }

    CheckBankCardResult depositCardResult;
    CheckBankCardResult creditCardResult;

    @Override
    protected Object doInBackground(Object... params) {
        String[] array = (String[]) params;
        String debitCard = array[0];
        String creditCard = array[1];

        depositCardResult = BankCardApi.checkBankCard(debitCard);
        creditCardResult = BankCardApi.checkBankCard(creditCard);

        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute((Void) result);

        // A null result or a nonzero code for either card shows an error toast and stops here.
        // CreateBillTask therefore runs only when both codes are 0.
        if (depositCardResult == null || creditCardResult == null || depositCardResult != null && depositCardResult.getCode() != 0
                || creditCardResult != null && creditCardResult.getCode() != 0) {
            UiUtils.showToast(activity, true, "网络或者填写信息出错了");
            return;
        }

        if (depositCardResult != null && depositCardResult.getCode() == 0) {
            StringFormatUtil.isBlank(depositCardResult.getBankName());
        }

        if (creditCardResult != null && creditCardResult.getCode() == 0) {
            StringFormatUtil.isBlank(creditCardResult.getBankName());
        }

        // The argument order is bill id, bank id, user name, credit card number, payment amount,
        // token and user id.
        new CreateBillTask(activity).execute(new String[]{
                activity.billInfo.getBillId() + "", activity.billInfo.getBankId() + "",activity.username,
                activity.creditCardNo, activity.paymentMoney,
                activity.currentUser.getToken(), activity.currentUser.getUserId()
        });
    }
}
