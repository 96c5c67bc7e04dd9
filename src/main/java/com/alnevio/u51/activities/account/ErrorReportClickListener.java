/*
 * Back button handler for ErrorReportFragment that closes the page by popping the fragment without
 * submitting anything.
 */
package com.alnevio.u51.activities.account;

import android.view.View;

/**
 * 返回点击类
 */
final class ErrorReportClickListener implements View.OnClickListener {

    final ErrorReportFragment mHost;

    ErrorReportClickListener(ErrorReportFragment fragment) {
        mHost = fragment;
    }

    @Override
    public final void onClick(View v) {
        // 直接关闭页面
        mHost.popFragment();
    }

}
