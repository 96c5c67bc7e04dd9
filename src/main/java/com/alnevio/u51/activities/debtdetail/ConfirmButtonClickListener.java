package com.alnevio.u51.activities.debtdetail;

import android.view.View;

import com.alnevio.u51.activities.creditdetail.ConfirmDialog;

/**
 * 确认删除: 关闭对话框后删除该银行的账户。
 */
final class ConfirmButtonClickListener implements View.OnClickListener {
    final DebtDetailMoreFragment fragment;
    final ConfirmDialog dialog;

    ConfirmButtonClickListener(DebtDetailMoreFragment fragment, ConfirmDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        new DeleteBankClickListener(fragment).onClick(view);
    }
}
