package com.alnevio.u51.activities.ebank;

import android.view.View;

/**
 * Clicking pops the fragment, closing the import screen.
 */
final class ReloadClickListener2 implements View.OnClickListener {
    final UserBankImportFragment fragment;

    ReloadClickListener2(UserBankImportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.popFragment();
    }
}
