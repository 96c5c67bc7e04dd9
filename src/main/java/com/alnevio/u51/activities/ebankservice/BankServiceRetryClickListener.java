/*
 * Click handler for BankServiceFragment. It runs the fragment's listener callback when one is set
 * and otherwise calls popFragment; the if/else means the two actions never both happen.
 */
package com.alnevio.u51.activities.ebankservice;

import android.view.View;

/**
 * 点击监听
 * 
 */
final class BankServiceRetryClickListener implements View.OnClickListener {
    final BankServiceFragment fragment;

    BankServiceRetryClickListener(BankServiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // 有回调时执行回调事件
        if (fragment.listener != null) {
            fragment.listener.onAction();
        } else {
            fragment.popFragment();
        }
    }
}
