/*
 * Opens the editor for a tapped card. The row's CreditCard is passed as a Serializable extra, and
 * SafeboxEditCardActivity is started for a result with request code 2.
 */
package com.alnevio.u51.activities.safebox.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alnevio.u51.activities.safebox.SafeboxEditCardActivity;
import com.alnevio.u51.data.model.card.CreditCard;

/**
 * The item click listener of the card list
 * 
 */
final class CardItemClickListener implements AdapterView.OnItemClickListener {
    final SafeboxFragment fragment;

    /**
     * Constructor of the CardItemClickListener
     * 
     * @param fragment
     *            the parent fragment
     */
    CardItemClickListener(SafeboxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list can carry a footer row after the cards (SafeboxEventListener adds one). Its
        // position equals resultList.size(), so this check keeps a tap on it from reading past the
        // list.
        if (position < fragment.resultList.size()) {
            CreditCard currentCard = fragment.resultList.get(position);
            // Only rows whose state is 1 open the editor; a tap on any other row does nothing.
            if (currentCard.state == 1) {
                Intent intent = new Intent();
                Bundle extras = new Bundle();
                extras.putSerializable("safeboxCard", currentCard);
                intent.putExtras(extras);
                intent.setClass(fragment.getActivity().getApplicationContext(),
                        SafeboxEditCardActivity.class);
                fragment.startActivityForResult(intent, 2);
            }
        }
    }
}
