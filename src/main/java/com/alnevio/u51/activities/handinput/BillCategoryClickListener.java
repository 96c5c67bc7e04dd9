/*
 * Dismisses the dialog, then posts event 34 through the app-wide EventDispatcher with an "index"
 * of 0 in its bundle and no reference object, leaving the action to whoever listens for that
 * event.
 */
package com.alnevio.u51.activities.handinput;

import android.os.Bundle;
import android.view.View;

import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.EventDispatcher;
import com.alnevio.u51.widget.ButtonDialog;

final class BillCategoryClickListener implements View.OnClickListener {

    final HandInputBillFragment fragment;
    final ButtonDialog dialog;

    BillCategoryClickListener(HandInputBillFragment fragment, ButtonDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        EventDispatcher eventDispatcher = AppDataHolder.getInstance().getEventDispatcher();
        Bundle args = new Bundle();
        args.putInt("index", 0);
        eventDispatcher.postEvent(34, args, null);
    }
}
