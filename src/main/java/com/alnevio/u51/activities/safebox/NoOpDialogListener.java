/*
 * OK-button listener for the empty-name warning. It does nothing, so the dialog just closes and
 * the picker stays open for another try.
 */
package com.alnevio.u51.activities.safebox;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener {
    final DoneClickListener parent;
    NoOpDialogListener(DoneClickListener parent) {
        this.parent = parent;
    }
    @Override
    public final void onClick(DialogInterface arg0, int arg1) {
        //nothing
    }
}
