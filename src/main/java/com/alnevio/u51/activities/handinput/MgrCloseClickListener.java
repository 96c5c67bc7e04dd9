/*
 * Pops the bill manager fragment when the close view is clicked.
 */
package com.alnevio.u51.activities.handinput;

import android.view.View;

/**
 * 关闭手动输入我的账单抽屉界面
 */
final class MgrCloseClickListener implements View.OnClickListener {
    final HandInputBillMgrFragment fragment;

    MgrCloseClickListener(HandInputBillMgrFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.popFragment();
    }
}
