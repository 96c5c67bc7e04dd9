/*
 * Tag object holding the label and value text views of a CardTypeAdapter row for reuse.
 */
package com.alnevio.u51.activities.safebox.adapter;

import android.widget.TextView;

final class CardTypeHolder {
    final CardTypeAdapter adapter;
    
    CardTypeHolder(CardTypeAdapter adapter) {
        this.adapter = adapter;
    }
    // 类型标签
    TextView leftText;
    TextView rightText;
}
