/*
 * Applies a pick from the card-number chooser: index i selects the card at the same position in
 * cardList, because the chooser lists numbers in that order, then updates the card-number and
 * alias rows.
 */
package com.alnevio.u51.activities.creditdetail;

import android.content.DialogInterface;

import com.alnevio.u51.data.model.credit.CreditCard;

final class ChoiceDialogListener implements android.content.DialogInterface.OnClickListener {
    final MoreItemClickListener listener;

    ChoiceDialogListener(MoreItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        listener.fragment.selectedCard = (CreditCard) listener.fragment.cardList.get(i);
        if (listener.fragment.cardNoItem != null)
            listener.fragment.cardNoItem.rightText = listener.fragment.selectedCard.getCardNum();
        if (listener.fragment.aliasItem != null)
            listener.fragment.aliasItem.rightText = listener.fragment.selectedCard.getNote();
        // Redraws the list so both rows show the newly chosen card.
        listener.fragment.detailAdapter.notifyDataSetChanged();
    }
}
