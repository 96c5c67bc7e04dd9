/*
 * Click handler whose only action is to call popFragment on the ErrorReportFragment it was built
 * with.
 */
package com.alnevio.u51.activities.ebankservice;

import android.view.View;

/**
 * 点击监听器
 * 
 */
final class ErrorReportRetryClickListener implements View.OnClickListener {
    final ErrorReportFragment fragment;

    ErrorReportRetryClickListener(ErrorReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.popFragment();
    }
}
