package com.alnevio.u51.activities.handinput;

import android.view.View;

import com.alnevio.u51.widget.ButtonDialog;

/**
 * 账单添加成功后选择返回首页: 关闭对话框并离开录入页。
 */
final class ReturnHomeClickListener implements View.OnClickListener {
    final HandInputBillFragment fragment;
    final ButtonDialog dialog;

    ReturnHomeClickListener(HandInputBillFragment fragment, ButtonDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        fragment.popFragment();
    }
}
