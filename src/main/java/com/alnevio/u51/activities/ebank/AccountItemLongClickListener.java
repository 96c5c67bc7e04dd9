/*
 * Long-pressing an account view opens the fragment's delete dialog for the BankAccountConfig in
 * the view's tag. It returns true in every case, so the long press is consumed even when the tag
 * is null.
 */
package com.alnevio.u51.activities.ebank;

import android.view.View;

import com.alnevio.u51.data.model.ebank.BankAccountConfig;

final class AccountItemLongClickListener implements View.OnLongClickListener {
    final UserBankImportFragment fragment;

    AccountItemLongClickListener(UserBankImportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onLongClick(View v) {
        final BankAccountConfig bankAccount = (BankAccountConfig) v.getTag();
        if (null != bankAccount) {
            UserBankImportFragment.showDeleteAccountDialog(fragment, v, bankAccount);
        }
        return true;
    }
}
