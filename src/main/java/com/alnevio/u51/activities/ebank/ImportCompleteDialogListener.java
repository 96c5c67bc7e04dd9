/*
 * Right button of the import result dialog; it acts only while the dialog is showing and dismisses
 * it first. With retry set, it calls resubmitImport when importStep is 0 and startSessionImport
 * otherwise. Without retry, it posts event 34 with index 0, the same event ImportAbortCallback
 * posts.
 */
package com.alnevio.u51.activities.ebank;

import android.os.Bundle;
import android.view.View;

import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.EventDispatcher;
import com.alnevio.u51.widget.ButtonDialog;

final class ImportCompleteDialogListener implements View.OnClickListener {
    final ButtonDialog dialog;
    final ImportCompleteCallback owner;
    final boolean retry;

    ImportCompleteDialogListener(ImportCompleteCallback owner,
                                 ButtonDialog dialog,
                                 boolean retry) {
        this.owner = owner;
        this.dialog = dialog;
        this.retry = retry;
    }

    @Override
    public final void onClick(View v) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();

            if (retry) {
                // Only an importStep of exactly 0 selects resubmitImport; any other value,
                // including a negative one, selects startSessionImport.
                if (owner.fragment.importStep == 0) {
                    UserBankImportFragment.resubmitImport(owner.fragment);
                } else {
                    UserBankImportFragment.startSessionImport(owner.fragment);
                }
            } else {
                EventDispatcher eventDispatcher =
                    AppDataHolder.getInstance().getEventDispatcher();
                Bundle bundle = new Bundle();
                bundle.putInt("index", 0);
                eventDispatcher.postEvent(34, bundle, null);
            }
        }
    }
}
