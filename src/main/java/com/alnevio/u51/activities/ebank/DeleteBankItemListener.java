package com.alnevio.u51.activities.ebank;

import com.alnevio.u51.activities.ebank.adapters.OnItemDeleteListener;
import com.alnevio.u51.data.model.ebank.BankAccountConfig;

/**
 * 删除列表里的一个网银账号.
 */
final class DeleteBankItemListener implements OnItemDeleteListener {
    final DeleteBankConfigFragment fragment;

    DeleteBankItemListener(DeleteBankConfigFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDelete(int position) {
        BankAccountConfig config = (BankAccountConfig) fragment.bankConfigCallback.getItem(position);
        if (config != null) {
            fragment.bankConfigHelper = new DeleteBankConfigTask(fragment, config);
            fragment.bankConfigHelper.execute();
        }
    }
}
