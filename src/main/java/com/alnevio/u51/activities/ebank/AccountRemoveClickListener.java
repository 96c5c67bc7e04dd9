/*
 * Removes the tagged account. A BankConfigSaveThread is started with it, then the account is
 * dropped from the in-memory list and the adapter. The login fields are refilled from the first
 * remaining account, or cleared if none remain. When the list becomes empty, the dropdown arrow is
 * hidden and an open account popup is dismissed.
 */
package com.alnevio.u51.activities.ebank;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alnevio.u51.data.model.ebank.BankAccountConfig;

final class AccountRemoveClickListener implements View.OnClickListener {
    final UserBankImportFragment fragment;

    AccountRemoveClickListener(UserBankImportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        BankAccountConfig account = (BankAccountConfig) v.getTag();
        if (null != account) {
            Context appContext = fragment.activity.getApplicationContext();
            // The thread receives the application context rather than the activity.
            new BankConfigSaveThread(fragment, appContext, fragment.currentUser.getUserId(), fragment.currentUser.getToken(),
                                     account).start();

            if (null != fragment.accountItems) {
                fragment.accountItems.remove(account);
            }
            if (null != fragment.accountAdapter) {
                // The adapter receives the same list object, now without the removed account.
                fragment.accountAdapter.setAccounts(fragment.accountItems);
            }
            String userName;
            String password;
            if (null != fragment.accountItems
                && fragment.accountItems.size() > 0) {
                BankAccountConfig bankAccount = (BankAccountConfig) fragment.accountItems.get(0);

                userName = bankAccount.getBankToken();
                fragment.userNameEdit.setText(userName);
                // 处理密码
                password = bankAccount.getVerifyCode();
                if (TextUtils.isEmpty(password)) {
                    // An empty verify code is shown as eight dashes in the password field; a
                    // non-empty one is shown as stored.
                    password = "--------";
                }

                fragment.passwordEdit.setText(password);
            } else {
                fragment.userNameEdit.setText("");
                fragment.passwordEdit.setText("");
            }

            // With a null list this block is skipped, so the arrow stays visible and the popup
            // stays open.
            if (null != fragment.accountItems && fragment.accountItems.size() == 0) {
                fragment.arrowLayout.setVisibility(View.GONE);
                if (null != fragment.accountPopup && fragment.accountPopup.isShowing()) {
                    fragment.accountPopup.dismiss();
                }

            }
        }
    }
}
