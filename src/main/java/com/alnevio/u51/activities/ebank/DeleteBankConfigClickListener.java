package com.alnevio.u51.activities.ebank;

import android.view.View;

/**
 * 标题栏返回.
 */
final class DeleteBankConfigClickListener implements View.OnClickListener {
    final DeleteBankConfigFragment fragment;

    DeleteBankConfigClickListener(DeleteBankConfigFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.popFragment();
    }
}
