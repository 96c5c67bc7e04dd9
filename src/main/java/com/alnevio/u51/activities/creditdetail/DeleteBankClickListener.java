/*
 * Handles the delete-bank button: it logs event A0075 with the user id, global keyword and page
 * code, then opens the delete configuration screen or explains that deletion is unsupported.
 */
package com.alnevio.u51.activities.creditdetail;

import android.os.Bundle;
import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.ebank.DeleteBankConfigFragment;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.log.LogManager;
import com.alnevio.u51.util.UiUtils;

final class DeleteBankClickListener implements View.OnClickListener {
    final CreditDetailMoreFragment fragment;

    DeleteBankClickListener(CreditDetailMoreFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        LogManager.getInstance().logEvent(fragment.userId, AppDataHolder.getInstance()
                .getKeyword(), fragment.pageCode, "A0075");
        // Deletion needs a user configuration; the new fragment gets the bank id and that
        // configuration and is added under "user_bank_delete". Without one, a toast shows the
        // not-supported message.
        if (fragment.userSetConfig != null) {
            DeleteBankConfigFragment deletebankconfigfragment = new DeleteBankConfigFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("bank_id", fragment.bankId);
            bundle.putParcelable("user_set_config", fragment.userSetConfig);
            deletebankconfigfragment.setArguments(bundle);
            fragment.addFragment(deletebankconfigfragment, "user_bank_delete", "user_bank_delete");
        } else {
            UiUtils.showToast(fragment.getActivity(), false, R.string.not_support_del_userbank);
        }
    }
}
