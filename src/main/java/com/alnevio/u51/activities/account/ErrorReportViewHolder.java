/*
 * Holds the text and check views of one error reason row, which ErrorReportAdapter keeps in the
 * row's tag for reuse.
 */
package com.alnevio.u51.activities.account;

import android.widget.TextView;

import com.alnevio.u51.widget.CheckableImageView;

/**
 * 错误报告列表项holder
 */
final class ErrorReportViewHolder {

    CheckableImageView checkBox;
    TextView textView;
    final ErrorReportAdapter mHost;

    ErrorReportViewHolder(ErrorReportAdapter adapter) {
        mHost = adapter;
    }

}
