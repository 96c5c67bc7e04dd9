/*
 * Caches the name label and tick icon of a CardTypeChoiceAdapter row; it is stored in the row's
 * tag.
 */
package com.alnevio.u51.activities.safebox.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class CardTypeChoiceHolder {
    final CardTypeChoiceAdapter adapter;
    CardTypeChoiceHolder(CardTypeChoiceAdapter adapter) {
        this.adapter = adapter;
    }
    //类型标签
    TextView nameText;
    ImageView hookIcon;
}
