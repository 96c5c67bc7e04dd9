package com.alnevio.u51.activities.debtdetail;

import android.view.View;

import com.alnevio.u51.activities.creditdetail.ConfirmDialog;

/**
 * 取消: 只关闭对话框。
 */
final class CancelButtonClickListener implements View.OnClickListener {
    final DebtDetailMoreFragment fragment;
    final ConfirmDialog dialog;

    CancelButtonClickListener(DebtDetailMoreFragment fragment, ConfirmDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
