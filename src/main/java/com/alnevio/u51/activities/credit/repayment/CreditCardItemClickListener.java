/*
 * Handles a pick in the credit card popup. It closes the shared popup, fills the credit card field
 * with the chosen entry's value spaced out, keeps the raw value as the tag, and copies the bank
 * code into the deposit user name field.
 */
package com.alnevio.u51.activities.credit.repayment;

import android.view.View;
import android.widget.AdapterView;

import com.alnevio.u51.data.model.bankcard.CardInfo;
import com.alnevio.u51.util.StringFormatUtil;

final class CreditCardItemClickListener implements AdapterView.OnItemClickListener {
    final CreditCardPopupClickListener popupListener;

    CreditCardItemClickListener(CreditCardPopupClickListener popupListener) {
        this.popupListener = popupListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        popupListener.task.activity.cardPopup.dismiss();

        // A position beyond the list leaves the fields as they are.
        if (null != popupListener.task.activity.bankList && position < popupListener.task.activity.bankList.size()) {
            CardInfo info = (CardInfo) popupListener.task.activity.bankList.get(position);
            popupListener.task.activity.creditCardNoEdit.setText(StringFormatUtil.insertSeparator(info.getBankName(), " "));
            popupListener.task.activity.creditCardNoEdit.setTag(info.getBankName());
            popupListener.task.activity.depositUserNameEdit.setText(info.getBankCode());
        }
    }
}
