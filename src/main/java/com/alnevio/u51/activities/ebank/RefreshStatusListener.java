/*
 * Updates the refresh-all page as a refresh starts and ends. Start shows a loading message. A
 * result with engines hides the layout, reveals the title and list, and calls showAccounts. An
 * empty engine list shows the empty state, and a null result shows the error view with a retry
 * message.
 */
package com.alnevio.u51.activities.ebank;

import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.bank.refresh.RefreshCallback;
import com.alnevio.u51.data.model.ebank.EngineResultConfigs;

import java.util.List;

/**
 * 刷新完成的处理，包括无信息、成功信息、失败信息.
 * 
 */
final class RefreshStatusListener implements RefreshCallback {

    final RefreshAllAccountFragment fragment;

    RefreshStatusListener(RefreshAllAccountFragment rf) {
        fragment = rf;
    }

    @Override
    public final void onRefreshStart() {
        if (fragment.loadingLayout != null) {
            fragment.loadingLayout.showLoading();
            fragment.loadingLayout.setMessage(R.string.load_refresh_info);
        }
    }

    @Override
    public final void onRefreshResult(EngineResultConfigs config) {
        if (config != null) {
            List lists = config.getEngineList();
            if (lists != null && lists.size() > 0) {
                if (fragment.loadingLayout != null) {
                    fragment.loadingLayout.setVisibility(View.GONE);
                }
                // titleView and listView are not null-checked here, unlike loadingLayout, so both
                // must exist when results arrive.
                fragment.titleView.setVisibility(View.VISIBLE);
                fragment.listView.setVisibility(View.VISIBLE);
                fragment.showAccounts(lists);
            } else {
                if (fragment.loadingLayout != null) {
                    fragment.loadingLayout.showEmpty();
                    fragment.loadingLayout.setMessage(R.string.refresh_none_data);
                }
            }
        } else {
            // A null config counts as a failure and shows a retry prompt, unlike a config with no
            // engines, which counts as empty.
            if (fragment.loadingLayout != null) {
                fragment.loadingLayout.showError();
                fragment.loadingLayout.setRetryMessage(R.string.none_data_retry);
            }
        }
    }
}
