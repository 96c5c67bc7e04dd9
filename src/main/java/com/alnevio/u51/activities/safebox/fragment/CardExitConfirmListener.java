/*
 * Confirms overwriting a card that already exists. It updates the stored record chosen by the
 * fragment's defaultId with the card being edited, and neither posts an event nor closes the
 * screen.
 */
package com.alnevio.u51.activities.safebox.fragment;

import android.content.DialogInterface;

import com.alnevio.u51.data.db.dao.BankCardDao;

final class CardExitConfirmListener implements DialogInterface.OnClickListener {

    final SafeboxAddCardsSaveListener parentListener;

    CardExitConfirmListener(SafeboxAddCardsSaveListener parent) {
        parentListener = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BankCardDao.updateCard(parentListener.fragment.getActivity(), parentListener.fragment.defaultId,
                parentListener.fragment.card);
    }
}
