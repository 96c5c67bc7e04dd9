package com.alnevio.u51.activities.ebank;

import com.alnevio.u51.R;
import com.alnevio.u51.api.bankcmd.BillAccountApi;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.db.dao.BankAccountConfigStore;
import com.alnevio.u51.data.model.ApiResponse;
import com.alnevio.u51.data.model.ebank.BankAccountConfig;
import com.alnevio.u51.util.UiUtils;

/**
 * 在服务器和本地删除一个网银账号，成功后从列表中去掉.
 */
final class DeleteBankConfigTask extends BackgroundTask {
    final DeleteBankConfigFragment fragment;
    private final BankAccountConfig config;

    DeleteBankConfigTask(DeleteBankConfigFragment fragment, BankAccountConfig config) {
        this.fragment = fragment;
        this.config = config;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        ApiResponse response = BillAccountApi.deleteAccount(fragment.userId, fragment.userToken,
                "" + config.getBankId(), fragment.deviceId, "" + config.getLineId(), "" + config.getVerifyState(),
                "" + config.getCardType(), "" + config.getAddCount(), config.getBankToken());
        if (response != null && response.getCode() == 0) {
            BankAccountConfigStore.deleteByLoginKey(fragment.activity, fragment.userId, config.getLineId(),
                    config.getCardType(), config.getAddCount(), config.getBankToken());
        }
        return response;
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (fragment.getActivity() == null) {
            return;
        }
        ApiResponse response = (ApiResponse) result;
        if (response == null) {
            UiUtils.showToast(fragment.activity, false, R.string.network_error_check);
        } else if (response.getCode() != 0) {
            UiUtils.showToast(fragment.activity, false, response.getMessage());
        } else {
            fragment.customConfig.getAccounts().remove(config);
            fragment.bankConfigCallback.notifyDataSetChanged();
        }
    }
}
