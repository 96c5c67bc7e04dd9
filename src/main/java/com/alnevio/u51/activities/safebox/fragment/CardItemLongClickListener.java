/*
 * Long-pressing a card row whose state is 1 shows a delete confirmation. Its delete button hands
 * the card and its list position to DeleteCardConfirmListener, while cancel has no listener and
 * only closes the dialog.
 */
package com.alnevio.u51.activities.safebox.fragment;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.alnevio.u51.R;
import com.alnevio.u51.data.model.card.CreditCard;

/**
 * The long click listener of the card list
 * 
 */
final class CardItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final SafeboxFragment fragment;

    /**
     * Constructor of the CardItemLongClickListener
     * 
     * @param fragment
     *            the click parent fragment
     */
    CardItemLongClickListener(SafeboxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // Delete card
        if (position < fragment.resultList.size()) {
            // The card and its position are captured now, when the dialog opens, and are used
            // later when the user confirms.
            final CreditCard deleteCard = fragment.resultList.get(position);
            if (deleteCard.state == 1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                builder.setTitle(fragment.getString(R.string.safebox_del_dialog_title))
                        .setMessage(fragment.getString(R.string.safebox_del_dialog_content))
                        .setPositiveButton(fragment.getString(R.string.delete),
                                new DeleteCardConfirmListener(this, deleteCard, position))
                        .setNegativeButton(fragment.getString(R.string.cancel), null).create();
                builder.show();
            }
        }
        // Returns true for every position, even when no dialog is shown, so the long press is
        // always consumed and no ordinary item click follows it.
        return true;
    }
}
