package com.alnevio.u51.activities.ebank;

import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.ebank.adapters.DeleteEbankAdapter;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.db.dao.BankAccountConfigStore;
import com.alnevio.u51.data.model.ebank.UserBankCustomConfig;

import java.util.List;

/**
 * 读取该银行保存的网银账号，列出以供删除.
 */
final class LoadBankCustomConfigTask extends BackgroundTask {
    final DeleteBankConfigFragment fragment;

    LoadBankCustomConfigTask(DeleteBankConfigFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        fragment.loadingLayout.setVisibility(View.VISIBLE);
        fragment.loadingLayout.showLoading();
        fragment.loadingLayout.setMessage(R.string.getting_data);
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return BankAccountConfigStore.queryByUserAndBank(fragment.activity, fragment.userId, "" + fragment.bankId);
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (fragment.getActivity() == null) {
            return;
        }
        List accounts = (List) result;
        if (accounts == null || accounts.isEmpty()) {
            fragment.loadingLayout.showError();
            fragment.loadingLayout.setRetryMessage(R.string.none_data_retry);
            return;
        }
        fragment.loadingLayout.setVisibility(View.GONE);
        fragment.customConfig = new UserBankCustomConfig();
        fragment.customConfig.setAccounts(accounts);
        if (fragment.bankConfigCallback == null) {
            fragment.bankConfigCallback = new DeleteEbankAdapter(fragment.activity);
            fragment.bankConfigCallback.setDeleteListener(fragment.deleteBankCallback);
        }
        fragment.bankConfigCallback.setConfig(fragment.customConfig);
        fragment.bankListView.setAdapter(fragment.bankConfigCallback);
        fragment.bankListView.setEnabled(true);
    }
}
