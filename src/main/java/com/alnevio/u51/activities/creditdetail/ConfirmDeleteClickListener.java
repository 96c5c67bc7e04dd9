package com.alnevio.u51.activities.creditdetail;

import android.view.View;


/**
 * 确认删除: 关闭对话框后删除该银行的卡片。
 */
final class ConfirmDeleteClickListener implements View.OnClickListener {
    final CreditDetailMoreFragment fragment;
    final ConfirmDialog dialog;

    ConfirmDeleteClickListener(CreditDetailMoreFragment fragment, ConfirmDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        new DeleteBankClickListener(fragment).onClick(view);
    }
}
