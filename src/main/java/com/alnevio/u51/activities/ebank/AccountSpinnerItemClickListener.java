/*
 * Handles a pick in the account popup list. The BankAccountConfig in the row's tag fills the user
 * name, password and third field through fillAccountFields, and the popup is then closed if it is
 * showing. The popup is closed even when the row has no tag.
 */
package com.alnevio.u51.activities.ebank;

import android.view.View;
import android.widget.AdapterView;

import com.alnevio.u51.data.model.ebank.BankAccountConfig;

final class AccountSpinnerItemClickListener implements AdapterView.OnItemClickListener {
    final UserBankImportFragment fragment;

    AccountSpinnerItemClickListener(UserBankImportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent,
                                  View view,
                                  int position,
                                  long id) {
        // The account comes from the clicked row's tag, not from position, so a row without a tag
        // leaves the fields unchanged.
        BankAccountConfig account = (BankAccountConfig) view.getTag();
        if (null != account) {
            UserBankImportFragment.fillAccountFields(account, fragment.userNameEdit, fragment.passwordEdit, fragment.thirdFieldEdit);
        }

        if (null != fragment.accountPopup && fragment.accountPopup.isShowing()) {
            fragment.accountPopup.dismiss();
        }
    }
}
