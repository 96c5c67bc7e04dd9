package com.alnevio.u51.activities.ebank;

import android.view.View;

/**
 * 确定按钮（加载失败后的重试也是它）：删除已完成，返回.
 */
final class DeleteBankButtonClickListener implements View.OnClickListener {
    final DeleteBankConfigFragment fragment;

    DeleteBankButtonClickListener(DeleteBankConfigFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.popFragment();
    }
}
