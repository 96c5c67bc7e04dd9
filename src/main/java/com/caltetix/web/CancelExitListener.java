/*
 * When the dialog it is attached to is cancelled, finishes the activity held in MainActivity's
 * activity field.
 */
package com.caltetix.web;

import android.content.DialogInterface;

final class CancelExitListener implements DialogInterface.OnCancelListener {

    final MainActivity activity;

    CancelExitListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.activity.activity.finish();
    }
}
