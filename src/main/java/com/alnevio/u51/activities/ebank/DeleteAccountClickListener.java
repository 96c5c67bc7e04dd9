/*
 * Confirm button of the delete-account dialog; it acts only while the dialog is showing and
 * dismisses it first. The account is read from the row view's tag and the row is removed from
 * accountList. The placeholder is hidden once no rows remain, and a BankConfigSaveThread is
 * started with the account.
 */
package com.alnevio.u51.activities.ebank;

import android.view.View;

import com.alnevio.u51.data.model.ebank.BankAccountConfig;
import com.alnevio.u51.widget.ButtonDialog;

final class DeleteAccountClickListener implements View.OnClickListener {
    final ButtonDialog dialog;
    final View accountView;
    final UserBankImportFragment fragment;

    DeleteAccountClickListener(UserBankImportFragment fragment,
                               ButtonDialog dialog,
                               View accountView) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.accountView = accountView;
    }

    @Override
    public final void onClick(View v) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();

            // With a null accountList nothing happens after the dismiss, so the row stays and no
            // save thread starts.
            if (fragment.accountList != null) {
                // The tag is read before removeView, while the row is still attached to the list.
                BankAccountConfig accountConfig = (BankAccountConfig) accountView.getTag();
                fragment.accountList.removeView(accountView);
                if (fragment.accountList.getChildCount() == 0
                    && fragment.accountListPlace != null) {
                    fragment.accountListPlace.setVisibility(View.GONE);
                }
                new BankConfigSaveThread(fragment, fragment.activity, fragment.currentUser.getUserId(), fragment.currentUser
                                                                                                                    .getToken(),
                                         accountConfig).start();
            }
        }
    }
}
