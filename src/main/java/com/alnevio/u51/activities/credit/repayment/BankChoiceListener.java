/*
 * Handles a tap in the issuer dialog that RepaymentActivity shows when a bill's issuer field holds
 * several comma-separated names. The tapped issuer and the typed amount go into a CreateBillTask,
 * together with bill and user fields read from the activity at tap time.
 */
package com.alnevio.u51.activities.credit.repayment;

import android.content.DialogInterface;

/**
 * 还款银行选择监听器
 *
 */
final class BankChoiceListener implements android.content.DialogInterface.OnClickListener
{
    final RepaymentActivity activity;
    final String []items;
    final String amount;
    
    BankChoiceListener(RepaymentActivity activity, String[] items, String amount)
    {
        this.activity = activity;
        this.items = items;
        this.amount = amount;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // 检查参数
        if (items != null && which < items.length) {
            // which is the tapped row's position in the same array given to the dialog; a null
            // array or an out-of-range position starts no task.
            String issuer = items[which];
            // 出账
            new CreateBillTask(activity).execute(new String[] {
                    activity.bill.getCreateTime() + "",
                    activity.bill.getCardStatus() + "",
                    activity.bill.getBankCode(), issuer, amount,
                    activity.userInfo.getToken(),
                    activity.userInfo.getUserId()});
        }
    }
}
