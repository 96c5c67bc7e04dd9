/*
 * Background task that fetches the user's debit card list from a String array holding the user id
 * and then the token. Back on the UI thread, it stores a non-empty result in the activity's
 * cardList and prefills the deposit fields from the first card. It then turns the arrow beside the
 * deposit card field into a dropdown trigger; the popup that AddressDoneClickListener opens reads
 * the stored list.
 */
package com.alnevio.u51.activities.credit.repayment;

import com.alnevio.u51.core.BackgroundTask;

import android.text.TextUtils;
import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.api.CardApi;
import com.alnevio.u51.data.model.bankcard.BankCardRecord;
import com.alnevio.u51.util.StringFormatUtil;

import java.util.List;

/**
 * Function:获取储蓄卡列表task
 */
final class AddressEditClickListener extends BackgroundTask {
    final FuyouPayActivity activity;

    AddressEditClickListener(FuyouPayActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object... params) {
        String[] array = (String[]) params;
        String userId = array[0];
        String token = array[1];

        return CardApi.getDebitCardList(userId, token);
    }

    @Override
    protected void onPostExecute(Object result) {
        List<BankCardRecord> cardRecords = (List<BankCardRecord>) result;
        super.onPostExecute(cardRecords);

        // A null or empty list leaves the form and activity.cardList unchanged.
        if (cardRecords != null) {
            String message = "debt card size : " + cardRecords.size();

            if (cardRecords.size() > 0) {
                activity.cardList = cardRecords;
                BankCardRecord defaultCard = cardRecords.get(0);

                // Each field is filled only while it is still blank, so text the user already
                // typed is kept. The text shows the value with spaces inserted by insertSeparator,
                // while the tag keeps the raw value.
                if (StringFormatUtil.isBlank(activity.depositCardNoEdit.getText().toString())) {
                    activity.depositCardNoEdit.setText(StringFormatUtil.insertSeparator(defaultCard.getBankName(), " "));
                    activity.depositCardNoEdit.setTag(defaultCard.getBankName());
                }

                if (TextUtils.isEmpty(activity.depositIdentityEdit.getText())) {
                    activity.depositIdentityEdit.setTag(defaultCard.getOwner());
                    activity.depositIdentityEdit.setText(defaultCard.getOwner());
                }

                if (TextUtils.isEmpty(activity.depositTeleNoEdit.getText())) {
                    activity.depositTeleNoEdit.setTag(defaultCard.getCardType());
                    activity.depositTeleNoEdit.setText(defaultCard.getCardType());
                }

                // Zero padding replaces the right padding that is set whenever the list is empty.
                activity.chooseDepositCardView.setVisibility(View.VISIBLE);
                activity.depositCardNoEdit.setPadding(0, 0, 0, 0);
                activity.chooseDepositCardView.setImageResource(R.drawable.bill_stage_trangle_down);
                activity.chooseDepositCardView.setOnClickListener(new AddressDoneClickListener(this));
            }
        }
    }
}
