/*
 * Dialog button handler that finishes the activity held in MainActivity's activity field, but only
 * for the positive button; other buttons do nothing here.
 */
package com.caltetix.web;

import android.content.DialogInterface;

final class OkExitListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    OkExitListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            this.activity.activity.finish();
        }
    }
}
