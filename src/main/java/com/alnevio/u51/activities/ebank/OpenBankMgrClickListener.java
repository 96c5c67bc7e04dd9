/*
 * Opens the bank management page by adding a new RefreshBankMgrFragment under the tag
 * "tag_refresh_bank_manager"; each click creates a fresh instance.
 */
package com.alnevio.u51.activities.ebank;

import android.view.View;

final class OpenBankMgrClickListener implements View.OnClickListener {

    final RefreshAllResultFragment fragment;

    OpenBankMgrClickListener(RefreshAllResultFragment rf) {
        fragment = rf;
    }

    @Override
    public final void onClick(View v) {
        // 查询已添加的银行卡列表
        RefreshBankMgrFragment manager = new RefreshBankMgrFragment();
        fragment.addFragment(manager, "tag_refresh_bank_manager", "tag_refresh_bank_manager");
    }
}
