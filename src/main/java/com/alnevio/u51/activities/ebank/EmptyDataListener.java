/*
 * Shows the empty state on the refresh-all page when a refresh finishes with no data. It hides the
 * title and the list and reveals the loading layout with the no-data message.
 */
package com.alnevio.u51.activities.ebank;

import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.bank.refresh.DoneCallback;

/**
 * 空数据需要处理的事件
 */
final class EmptyDataListener implements DoneCallback {

    final RefreshAllAccountFragment fragment;

    EmptyDataListener(RefreshAllAccountFragment rf) {
        fragment = rf;
    }

    @Override
    public final void onDone() {
        fragment.titleView.setVisibility(View.GONE);
        fragment.listView.setVisibility(View.GONE);
        // The layout is made visible before showEmpty, so the empty state can be seen even if an
        // earlier step hid it.
        fragment.loadingLayout.setVisibility(View.VISIBLE);
        fragment.loadingLayout.showEmpty();
        fragment.loadingLayout.setMessage(R.string.refresh_none_data);
    }
}
