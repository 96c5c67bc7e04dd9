/*
 * A back click calls popFragment on the UserBankImportFragment it holds and does nothing else.
 */
package com.alnevio.u51.activities.ebank;

import android.view.View;

final class BankImportBackClickListener implements View.OnClickListener {
    final UserBankImportFragment fragment;

    BankImportBackClickListener(UserBankImportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.popFragment();
    }
}
