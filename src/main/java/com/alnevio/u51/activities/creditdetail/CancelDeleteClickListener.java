package com.alnevio.u51.activities.creditdetail;

import android.view.View;


/**
 * 取消删除: 只关闭对话框。
 */
final class CancelDeleteClickListener implements View.OnClickListener {
    final CreditDetailMoreFragment fragment;
    final ConfirmDialog dialog;

    CancelDeleteClickListener(CreditDetailMoreFragment fragment, ConfirmDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
