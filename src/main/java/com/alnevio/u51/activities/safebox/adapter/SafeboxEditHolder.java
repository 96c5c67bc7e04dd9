/*
 * Tag holder for copy rows of SafeboxEditAdapter, caching the label, value and copy icon views.
 */
package com.alnevio.u51.activities.safebox.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class SafeboxEditHolder {
    final SafeboxEditAdapter adapter;

    SafeboxEditHolder(SafeboxEditAdapter adapter) {
        this.adapter = adapter;
    }
    TextView leftText;
    TextView rightText;
    ImageView icon;
}
