/*
 * Retry button for the login config query. It replaces accountListLoader with a new
 * LoginConfigLoadTask for the fragment's bankId, passed as a string with two null arguments, and
 * runs it.
 */
package com.alnevio.u51.activities.ebank;

import android.view.View;

final class RetryQueryClickListener implements View.OnClickListener {
    final UserBankImportFragment fragment;

    RetryQueryClickListener(UserBankImportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.accountListLoader =
            new LoginConfigLoadTask(fragment, null, null, "" + fragment.bankId);
        fragment.accountListLoader.execute(new Void[0]);
    }
}
