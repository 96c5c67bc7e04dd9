/*
 * Background task for a card picked from the popup lists. A cardType of 0 selects the credit card
 * path, and any other value selects the debit card path. Before the request, onPreExecute clears
 * the matching field's tag. doInBackground then calls CardApi.addCreditCard or addDebitCard with
 * the entry's values and a final argument of 1, whereas FuyouPrecheckTask passes 0.
 */
package com.alnevio.u51.activities.credit.repayment;

import com.alnevio.u51.core.BackgroundTask;

import com.alnevio.u51.api.CardApi;

/**
 * Function:删除卡task
 */
final class DeleteCardTask extends BackgroundTask {
    private int cardType;

    final FuyouPayActivity activity;

    public DeleteCardTask(FuyouPayActivity activity ,int cardType) {
        this.activity = activity;
        this.cardType = cardType;
    }

    /**
     * Clears the stored card value of the field on the UI thread, before the delete runs, so a card
     * picked meanwhile keeps its own.
     */
    @Override
    protected void onPreExecute() {
        if (cardType == 0) {
            activity.creditCardNoEdit.setTag("");
        } else {
            activity.depositCardNoEdit.setTag("");
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        String[] array = (String[]) params;
        if (cardType == 0) {
            String userId = array[0];
            // The token comes from the activity's current user, so params carry none.
            String token = activity.currentUser.getToken();
            String creditCardNo = array[1];
            String depositCardNo = array[2];
            String cardNo = array[3];

            CardApi.addCreditCard(userId, token, cardNo, creditCardNo, depositCardNo, 1);
        } else {
            String userId = array[0];
            String token = activity.currentUser.getToken();
            String depositCardNo = array[1];
            String holderName = array[2];
            String holderNo = array[3];
            String teleNo = array[4];
            String cardNo = array[5];

            CardApi.addDebitCard(userId, token, cardNo, depositCardNo, holderName,"zj","hz", teleNo, holderNo, 1);
        }
        // The API result is not kept, and the task returns null.
        return null;
    }
}
