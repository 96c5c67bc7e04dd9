package com.alnevio.u51.activities.safebox.adapter;

import android.widget.TextView;

/**
 * Keeps the views of a type 1 row: label and value text.
 */
final class SafeboxEditHolder2 {
    final SafeboxEditAdapter adapter;
    SafeboxEditHolder2(SafeboxEditAdapter adapter) {
        this.adapter = adapter;
    }
    TextView leftText;
    TextView rightText;
}
