/*
 * Closes the refresh-all page by popping its fragment on click; it starts no new refresh.
 */
package com.alnevio.u51.activities.ebank;

import android.view.View;

/**
 * 关闭当前页面的点击事件监听器.
 * 
 */
final class RetryClickListener implements View.OnClickListener {

    final RefreshAllAccountFragment fragment;

    RetryClickListener(RefreshAllAccountFragment rf) {
        fragment = rf;
    }

    @Override
    public final void onClick(View v) {
        fragment.popFragment();
    }
}
