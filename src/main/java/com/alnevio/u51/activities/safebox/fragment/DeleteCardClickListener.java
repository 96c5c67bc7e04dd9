/*
 * Pressing delete on the edit screen opens a confirmation dialog. Its delete button runs
 * DeleteConfirmClickListener, which reaches the fragment and its card through this listener's
 * fragment field. Cancel has no listener, so it only closes the dialog.
 */
package com.alnevio.u51.activities.safebox.fragment;

import android.app.AlertDialog;
import android.view.View;

import com.alnevio.u51.R;

/**
 * Delete button click listener
 * 
 */
final class DeleteCardClickListener implements View.OnClickListener {
    final SafeboxEditCardFragment fragment;

    /**
     * Constructor of the delete button click listener
     */
    DeleteCardClickListener(SafeboxEditCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Popup confirm dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        builder.setTitle(fragment.getString(R.string.safebox_del_dialog_title))
                .setMessage(fragment.getString(R.string.safebox_del_dialog_content))
                .setPositiveButton(fragment.getString(R.string.delete),
                        new DeleteConfirmClickListener(this))
                .setNegativeButton(fragment.getString(R.string.cancel), null).create();
        builder.show();
    }
}
