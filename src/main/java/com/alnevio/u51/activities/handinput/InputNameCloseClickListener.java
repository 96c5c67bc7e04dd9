/*
 * Pops the bill name fragment when the close view is clicked.
 */
package com.alnevio.u51.activities.handinput;

import android.view.View;

/**
 * 关闭输入账单名称界面
 */
final class InputNameCloseClickListener implements View.OnClickListener {
    final InputBillNameFragment fragment;

    InputNameCloseClickListener(InputBillNameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.popFragment();
    }
}
