/*
 * Deletes a card chosen from the list. The database row and its image files go first. Then the
 * card is taken out of the matching in-memory credit or debit list and out of the displayed list
 * at the stored position, and the adapter is told to redraw.
 */
package com.alnevio.u51.activities.safebox.fragment;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.alnevio.u51.activities.safebox.util.SafeBoxFiles;
import com.alnevio.u51.data.db.dao.BankCardDao;
import com.alnevio.u51.data.model.card.CreditCard;

/**
 * The confirm click listener of the delete card operation
 * 
 */
final class DeleteCardConfirmListener implements DialogInterface.OnClickListener {
    final CardItemLongClickListener outer;
    private final CreditCard card;
    private final int position;

    /**
     * Constructor of the DeleteCardConfirmListener
     * 
     * @param outer
     *            the parent listener
     * @param card
     *            the card to delete
     * @param position
     *            the card list view position
     */
    DeleteCardConfirmListener(CardItemLongClickListener outer, CreditCard card, int position) {
        this.outer = outer;
        this.card = card;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The card's sourceType is used as the _id value for both the lookup and the delete.
        String[] selectionArgs = new String[] {
            Integer.toString(card.getSourceType())
        };

        CreditCard deleteCard = BankCardDao.getFirstCard(outer.fragment.getActivity(), "_id = ? ",
                selectionArgs);
        // The row and image files are removed only if the row still exists; the in-memory removals
        // below run either way.
        if (deleteCard != null) {
            BankCardDao.deleteCards(outer.fragment.getActivity(), "_id = ? ", selectionArgs);

            String frontImage = card.getFrontImage();
            String backImage = card.getBackImage();
            if (!TextUtils.isEmpty(frontImage)) {
                SafeBoxFiles.deleteFile(frontImage);
            }

            if (!TextUtils.isEmpty(backImage)) {
                SafeBoxFiles.deleteFile(backImage);
            }
        }

        // A credit value of 1 selects the credit list and 0 the debit list; any other value leaves
        // both lists as they are.
        if (card.getCredit() == 1) {
            if (outer.fragment.creditCards != null) {
                outer.fragment.creditCards.remove(card);
            }
        } else if (card.getCredit() == 0) {
            if (outer.fragment.debitCards != null) {
                outer.fragment.debitCards.remove(card);
            }
        }

        // Remove the item
        if (outer.fragment.resultList != null && position >= 0
                && position < outer.fragment.resultList.size()) {
            // position is an int, so this calls List.remove(int), which drops the row by index
            // rather than by equality.
            outer.fragment.resultList.remove(position);
        }

        if (outer.fragment.cardAdapter != null) {
            outer.fragment.cardAdapter.notifyDataSetChanged();
        }
    }
}
