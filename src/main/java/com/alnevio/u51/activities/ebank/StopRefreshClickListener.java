/*
 * Requires a double press to stop a batch refresh. With no batch running, a click simply leaves
 * the page. Otherwise a first press arms the stop and shows a hint, and a second press within two
 * seconds broadcasts a stop notice, stops the manager and leaves. refreshState and lastRefreshTime
 * live on the fragment, so they carry over between clicks.
 */
package com.alnevio.u51.activities.ebank;

import android.os.Bundle;
import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.bank.refresh.BankRefreshManager;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.EventDispatcher;
import com.alnevio.u51.util.UiUtils;

/**
 * 停止全部刷新点击事件监听器.
 */
final class StopRefreshClickListener implements View.OnClickListener {

    final RefreshAllAccountFragment fragment;

    StopRefreshClickListener(RefreshAllAccountFragment rf) {
        fragment = rf;
    }

    @Override
    public final void onClick(View v) {
        // The fragment must be attached; getActivity returning null would throw here.
        BankRefreshManager manager = BankRefreshManager.getInstance(fragment.getActivity().getApplicationContext());
        if (!manager.isBatchRunning()) {
            fragment.popFragment();
        } else {
            if (fragment.refreshState == 0) {
                // 准备停止
                fragment.refreshState++;
                UiUtils.showToast(fragment.getActivity(), false, R.string.press_again_stop_refresh);
                fragment.lastRefreshTime = System.currentTimeMillis();
            } else if (fragment.refreshState == 1) {
                // For example, a first press at t and a second at t+1500 ms stops the refresh. A
                // second press at t+2500 ms only restarts the two-second window.
                if ((System.currentTimeMillis() - fragment.lastRefreshTime) < 2000) {
                    // 停止刷新
                    EventDispatcher ed = AppDataHolder.getInstance().getEventDispatcher();
                    Bundle data = new Bundle();
                    data.putInt("is_finish", 1);
                    // Listeners receive id 0, the stop text and is_finish = 1 before the manager
                    // is told to stop.
                    ed.notifyStringListeners(0,
                            fragment.activity.getString(R.string.refresh_all_is_stop), data);
                    // 发送停止命令
                    manager.stopRefresh();
                    // 退出当前界面
                    fragment.popFragment();
                } else {
                    // The state stays armed and only the time resets; a refreshState other than 0
                    // or 1 makes a click do nothing.
                    fragment.refreshState = 1;
                    UiUtils.showToast(fragment.getActivity(), false, R.string.press_again_stop_refresh);
                    fragment.lastRefreshTime = System.currentTimeMillis();
                }
            }
        }
    }
}
