/*
 * Closes the bank management page by popping its fragment when the back control is clicked.
 */
package com.alnevio.u51.activities.ebank;

import android.view.View;

/**
 * 返回刷新结果页面.
 *
 */
final class BankMgrBackClickListener implements View.OnClickListener {

    final RefreshBankMgrFragment fragment;

    BankMgrBackClickListener(RefreshBankMgrFragment rb) {
        fragment = rb;
    }

    @Override
    public final void onClick(View v) {
        fragment.popFragment();
    }
}
