/*
 * Tag holder for plain text rows of SafeboxEditAdapter, caching the label and value views.
 */
package com.alnevio.u51.activities.safebox.adapter;

import android.widget.TextView;

final class SafeboxEditTextHolder {
    final SafeboxEditAdapter adapter;
    SafeboxEditTextHolder(SafeboxEditAdapter adapter) {
        this.adapter = adapter;
    }
    TextView leftText;
    TextView rightText;
}
