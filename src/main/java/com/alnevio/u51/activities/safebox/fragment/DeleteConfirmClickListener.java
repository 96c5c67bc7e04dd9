/*
 * Deletes the card open in the edit screen once the user confirms. If its row is found, the row
 * and both image files are removed, event 12 is posted with the card's id, and the edit activity
 * is finished.
 */
package com.alnevio.u51.activities.safebox.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.alnevio.u51.activities.safebox.util.SafeBoxFiles;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.db.dao.BankCardDao;
import com.alnevio.u51.data.model.card.CreditCard;

/**
 * Confirm button of the delete card dialog
 * 
 */
final class DeleteConfirmClickListener implements DialogInterface.OnClickListener {
    final DeleteCardClickListener clickListener;

    /**
     * Constructor of the delete confirm click listener
     * 
     * @param clickListener
     *            the parent listener
     */
    DeleteConfirmClickListener(DeleteCardClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // As in the list's own delete path, sourceType serves as the row's _id.
        String[] selectionArgs = new String[] {
            Integer.toString(clickListener.fragment.card.getSourceType())
        };
        CreditCard deleteCard = BankCardDao.getFirstCard(clickListener.fragment.getActivity(),
                "_id = ? ", selectionArgs);
        // If no row matches, nothing is deleted, no event is sent and the edit screen stays open.
        if (deleteCard != null) {
            BankCardDao.deleteCards(clickListener.fragment.getActivity(), "_id = ? ",
                    selectionArgs);

            String frontImage = clickListener.fragment.card.getFrontImage();
            String backImage = clickListener.fragment.card.getBackImage();
            if (!TextUtils.isEmpty(frontImage)) {
                SafeBoxFiles.deleteFile(frontImage);
            }

            if (!TextUtils.isEmpty(backImage)) {
                SafeBoxFiles.deleteFile(backImage);
            }

            // Notify deleted
            Bundle extras = new Bundle();
            // SafeboxEventListener handles event 12 by matching this value against each listed
            // card's sourceType and removing that card from all three lists.
            extras.putInt("_id", clickListener.fragment.card.getSourceType());
            AppDataHolder.getInstance().getEventDispatcher()
                    .postEvent(12, extras, null);

            clickListener.fragment.getActivity().finish();
        }
    }
}
