package com.alnevio.u51.activities.ebank;

import com.alnevio.u51.core.BackgroundTask;

import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.ebank.adapters.BankListAdapter;
import com.alnevio.u51.api.bankcmd.BankListApi;
import com.alnevio.u51.core.UserDataCache;
import com.alnevio.u51.data.model.ebank.BankCardListConfig;
import com.alnevio.u51.data.model.ebank.NetBankInfo;
import com.alnevio.u51.data.prefs.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 从服务器加载可导入的银行列表，缓存后显示其中属于该类型的银行.
 */
final class BankListLoadTask extends BackgroundTask {

    final UserBankListFragment fragment;

    private final int bankType;

    BankListLoadTask(UserBankListFragment fragment, int bankType) {
        this.fragment = fragment;
        this.bankType = bankType;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        fragment.listView.setVisibility(View.GONE);
        fragment.loadingLayout.setVisibility(View.VISIBLE);
        fragment.loadingLayout.showLoading();
        fragment.loadingLayout.setMessage(R.string.getting_data);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return BankListApi.getBankList(fragment.userId, fragment.token, fragment.uniqueId);
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (fragment.destroyed || fragment.getActivity() == null) {
            return;
        }
        BankCardListConfig config = (BankCardListConfig) result;
        if (config == null || config.getCode() != 0) {
            fragment.loadingLayout.showError();
            fragment.loadingLayout.setRetryMessage(R.string.none_data_retry);
            return;
        }
        List<NetBankInfo> banks = config.getCardList();
        if (banks == null) {
            banks = new ArrayList<NetBankInfo>();
        }
        new UserDataCache(fragment.hostActivity).setBankList(banks);
        PrefsHelper.putLong2(fragment.hostActivity, "user_bank_list", "user_bank_list_key",
                System.currentTimeMillis());
        List<NetBankInfo> typeBanks = new ArrayList<NetBankInfo>();
        for (NetBankInfo bank : banks) {
            if (bank.getSortIndex() == bankType) {
                typeBanks.add(bank);
            }
        }
        fragment.noData = typeBanks.isEmpty();
        if (fragment.noData) {
            fragment.loadingLayout.showEmpty();
            fragment.loadingLayout.setMessage(R.string.no_data_hint);
            return;
        }
        fragment.loadingLayout.setVisibility(View.GONE);
        fragment.listView.setVisibility(View.VISIBLE);
        if (fragment.listView.getAdapter() == null) {
            if (fragment.titleExist) {
                fragment.listView.addHeaderView(fragment.getActivity().getLayoutInflater()
                        .inflate(R.layout.add_account_bank_head_view, null));
            }
            if (bankType == 1) {
                fragment.listView.addFooterView(fragment.footerView, null, false);
            }
        }
        BankListAdapter listAdapter = new BankListAdapter(fragment.hostActivity);
        listAdapter.setBanks(typeBanks);
        fragment.listView.setAdapter(listAdapter);
        fragment.listView.setOnItemClickListener(fragment.itemClickListener);
    }
}
