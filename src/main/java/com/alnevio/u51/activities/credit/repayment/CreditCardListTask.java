/*
 * Background task that loads the user's credit card list from a String array of user id and token.
 * On the UI thread, it stores a non-empty result in the activity's bankList. It also makes the
 * arrow beside the credit card field a dropdown trigger whose popup reads that list. An empty
 * credit card field is prefilled from a card whose holder matches the bill's holder name.
 */
package com.alnevio.u51.activities.credit.repayment;

import com.alnevio.u51.core.BackgroundTask;

import android.text.TextUtils;
import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.api.CardApi;
import com.alnevio.u51.data.model.bankcard.CardInfo;
import com.alnevio.u51.util.StringFormatUtil;

import java.util.List;

/**
 * Function:信用卡列表task
 */
final class CreditCardListTask extends BackgroundTask {

    final FuyouPayActivity activity;

    CreditCardListTask(FuyouPayActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object... params) {
        String[] array = (String[]) params;
        String userId = array[0];
        String token = array[1];

        return CardApi.getCreditCardList(userId, token);
    }

    @Override
    protected void onPostExecute(Object result) {
        List<CardInfo> infos = (List<CardInfo>) result;
        super.onPostExecute(infos);

        if (null != infos) {
            String message = "credt card size : " + infos.size();

            if (infos.size() > 0) {
                activity.bankList = infos;
                activity.chooseCreditCardView.setVisibility(View.VISIBLE);
                activity.creditCardNoEdit.setPadding(0, 0, 0, 0);
                activity.chooseCreditCardView.setImageResource(R.drawable.bill_stage_trangle_down);
                activity.chooseCreditCardView.setOnClickListener(new CreditCardPopupClickListener(this));

                if (TextUtils.isEmpty(activity.creditCardNoEdit.getText())) {
                    CardInfo defaultCard = null;
                    // The loop has no break, so when several cards match the holder, the last one
                    // wins. If none match, both the text and the tag are set to empty strings.
                    for (CardInfo cardInfo : (List<CardInfo>) activity.bankList) {
                        if (cardInfo.getHolder().equals(activity.billInfo.getHolderName())) {
                            defaultCard = cardInfo;
                        }
                    }

                    activity.creditCardNoEdit.setText(defaultCard != null ? StringFormatUtil.insertSeparator(defaultCard.getBankName(), " ") : "");
                    activity.creditCardNoEdit.setTag(defaultCard != null ? defaultCard.getBankName() : "");
                }
            }
        }
    }
}
