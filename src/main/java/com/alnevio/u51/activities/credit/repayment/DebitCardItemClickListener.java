/*
 * Handles a pick in the debit card popup. It closes the shared popup and copies the chosen record
 * into the deposit fields, setting both text and tag. The card field shows the bank name value
 * with spaces and keeps it raw as its tag; the identity field gets the owner and the phone field
 * gets the card type.
 */
package com.alnevio.u51.activities.credit.repayment;

import android.view.View;
import android.widget.AdapterView;

import com.alnevio.u51.data.model.bankcard.BankCardRecord;
import com.alnevio.u51.util.StringFormatUtil;

final class DebitCardItemClickListener implements AdapterView.OnItemClickListener {

    final AddressDoneClickListener popupListener;

    DebitCardItemClickListener(AddressDoneClickListener popListener) {
        this.popupListener = popListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        popupListener.task.activity.cardPopup.dismiss();

        // Positions outside the list leave the fields unchanged.
        if (null != popupListener.task.activity.cardList && popupListener.task.activity.cardList.size() > position) {
            BankCardRecord info = (BankCardRecord) popupListener.task.activity.cardList.get(position);
            popupListener.task.activity.depositCardNoEdit.setText(StringFormatUtil.insertSeparator(info.getBankName(), " "));
            popupListener.task.activity.depositCardNoEdit.setTag(info.getBankName());
            popupListener.task.activity.depositIdentityEdit.setTag(info.getOwner());
            popupListener.task.activity.depositIdentityEdit.setText(info.getOwner());
            popupListener.task.activity.depositTeleNoEdit.setTag(info.getCardType());
            popupListener.task.activity.depositTeleNoEdit.setText(info.getCardType());
        }
    }
}
