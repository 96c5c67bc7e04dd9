package com.alnevio.u51.activities.shoppingsheet.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of a cash record row in the shopping sheet list.
 */
final class CashItemViewHolder {
    ImageView iconView;
    TextView shopNameText;
    TextView categoryText;
    TextView amountText;
    ImageView dividerView;
    ImageView reimburseIcon;
    TextView dayText;
    TextView weekText;
    LinearLayout dateLayout;
    TextView remarkText;
    TextView tagText;
    TextView addressText;
    TextView atmText;

    CashItemViewHolder(byte unused) {
    }
}
