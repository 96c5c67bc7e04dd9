/*
 * Fetches the bank import configuration for the user from the server and fills the bank management
 * list. The background call is retried up to three times until it gets code 0. onPostExecute then
 * shows the list, an empty hint, a toast with the server's message, or an error view with retry.
 * loadMode 1 shows the loading spinner first and hides it on success; other modes refresh without
 * touching the layout. User id, token and device id are read from the fragment.
 */
package com.alnevio.u51.activities.ebank;

import com.alnevio.u51.core.BackgroundTask;

import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.api.bankcmd.AccountBatchApi;
import com.alnevio.u51.activities.ebank.adapters.RefreshBankAdapter;
import com.alnevio.u51.data.model.ebank.BankItemsConfig;
import com.alnevio.u51.util.UiUtils;

import java.util.List;

/**
 * 加载，刷新，获取数据的异步任务.
 * 
 */
final class LoadBankMgrTask extends BackgroundTask {

    /**
     * Only the value 1 makes onPreExecute show loading and makes a successful load hide the layout
     * again.
     */
    private int loadMode;// 为1时显示加载提示

    final RefreshBankMgrFragment fragment;

    public LoadBankMgrTask(RefreshBankMgrFragment rb, int mode) {
        fragment = rb;
        loadMode = mode;
    }

    @Override
    protected final Object doInBackground(Object[] arg) {
        BankItemsConfig items = null;
        // The first response with code 0 is returned at once. Otherwise the last response is
        // returned: for example, null, code 5, code 5 returns the code-5 response, which is shown
        // as a toast.
        for (int i = 0; i < 3; i++) {
            items = AccountBatchApi.getImportBankConfig(fragment.userId, fragment.userToken,
                    fragment.deviceId);
            if (items != null && items.getCode() == 0) {
                return items;
            }
        }
        // Cancellation is checked only after all three attempts fail; it neither stops the
        // attempts nor discards a successful response.
        if (isCancelled()) {
            // 取消任务
            items = null;
        }
        return items;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        if (fragment.loadingLayout != null) {
            if (loadMode == 1) {
                fragment.loadingLayout.setVisibility(View.VISIBLE);
                fragment.loadingLayout.showLoading();
                fragment.loadingLayout.setMessage(R.string.getting_data);
            }
        }
    }

    @Override
    protected final void onPostExecute(Object result) {
        BankItemsConfig items = (BankItemsConfig) result;
        super.onPostExecute(items);
        if (items != null) {
            if (items.getCode() == 0) {
                List listEngines = items.getItems();
                if (listEngines != null && listEngines.size() > 0) {
                    if (fragment.loadingLayout != null && loadMode == 1) {
                        fragment.loadingLayout.setVisibility(View.GONE);
                    }
                    // On the first success the header and footer are added before setAdapter. The
                    // adapter is built from the list's application context and gets the fragment's
                    // bankItemListener.
                    if (fragment.bankAdapter == null) {
                        fragment.listView.addHeaderView(fragment.headerView, null, false);
                        fragment.listView.addFooterView(fragment.footView, null, false);
                        fragment.bankAdapter = new RefreshBankAdapter(fragment.listView.getContext()
                                .getApplicationContext());
                        fragment.bankAdapter.setItems(listEngines);
                        // 设置监听器
                        fragment.bankAdapter.setListener(fragment.bankItemListener);
                        fragment.listView.setAdapter(fragment.bankAdapter);
                    } else {
                        // Later loads only replace the items, so the header and footer are never
                        // added twice.
                        fragment.bankAdapter.setItems(listEngines);
                    }
                } else {
                    // Code 0 with a null or empty list shows the empty state with the
                    // nothing-to-delete message.
                    if (fragment.loadingLayout != null) {
                        fragment.loadingLayout.setVisibility(View.VISIBLE);
                        fragment.loadingLayout.showEmpty();
                        fragment.loadingLayout.setMessage(R.string.none_data_2_delete);
                    }
                }
            } else {
                if (fragment.loadingLayout != null) {
                    fragment.loadingLayout.setVisibility(View.GONE);
                }
                // Concatenating with "" turns a null message into the text "null" instead of
                // passing null.
                UiUtils.showToast(fragment.getActivity(), true, "" + items.getMessage());
            }
        } else {
            // A null result, from three null responses or from cancellation, shows the error view
            // with a retry message.
            if (fragment.loadingLayout != null) {
                fragment.loadingLayout.setVisibility(View.VISIBLE);
                fragment.loadingLayout.showError();
                fragment.loadingLayout.setRetryMessage(R.string.none_data_retry);
            }
        }
    }
}
