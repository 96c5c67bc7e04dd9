/*
 * Tag holder for SafeboxCardAdapter rows, caching the two text views and the icon view.
 */
package com.alnevio.u51.activities.safebox.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class SafeboxCardHolder {
    TextView leftText;
    TextView rightText;
    ImageView icon;
    final SafeboxCardAdapter adapter;
    SafeboxCardHolder(SafeboxCardAdapter adapter) {
        this.adapter = adapter;
    }
}
