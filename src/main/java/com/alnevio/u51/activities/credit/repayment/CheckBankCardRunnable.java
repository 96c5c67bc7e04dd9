/*
 * Runnable given to the payment confirm dialog; it starts BankCheckTask with the activity's
 * current deposit card number and then its credit card number.
 */
package com.alnevio.u51.activities.credit.repayment;

/**
 * Function:确认支付后校验储蓄卡和信用卡
 */
 final class CheckBankCardRunnable implements Runnable {
     final FuyouPrecheckTask task;

     CheckBankCardRunnable(FuyouPrecheckTask task) {
         this.task = task;
     }

     @Override
     public void run() {
         new BankCheckTask(task.activity).execute(new String[]{task.activity.depositCardNo, task.activity.creditCardNo});
     }
 }
