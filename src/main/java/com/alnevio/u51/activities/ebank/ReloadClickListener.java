/*
 * Restarts the full refresh: registers the fragment's three callbacks with its refresh manager,
 * then starts the refresh with the current user's id and token.
 */
package com.alnevio.u51.activities.ebank;

import android.view.View;

import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.model.account.UserInfo;

/**
 * 重新刷新.
 */
final class ReloadClickListener implements View.OnClickListener {

    final RefreshAllAccountFragment fragment;

    ReloadClickListener(RefreshAllAccountFragment rf) {
        fragment = rf;
    }

    @Override
    public final void onClick(View v) {
        // Callbacks are registered before startRefresh so the first events have receivers.
        fragment.refreshManager.setBankListener(fragment.progressCallback);
        fragment.refreshManager.addProgressListener(fragment.finishCallback);
        fragment.refreshManager.addResultListener(fragment.stepCallback);
        // The stored profile must be non-null here, or this click throws.
        UserInfo user = AppDataHolder.getInstance().getProfile();
        fragment.refreshManager.startRefresh(user.getUserId(), user.getToken());
    }
}
