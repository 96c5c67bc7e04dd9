package com.alnevio.u51.activities.creditdetail.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Cached views of one card row; built only through the byte constructor, whose argument is
 * ignored.
 */
final class CreditCardViewHolder {
    ImageView iconFourth;
    ImageView iconMain;
    ImageView iconSecond;
    ImageView iconThird;
    public LinearLayout container;
    public TextView title;
    public TextView subtitle;
    public TextView amountText;
    public TextView dateText;
    TextView labelText;
    TextView valueText;
    TextView noteText;
    TextView balanceText;
    TextView limitText;
    TextView detailText;
    TextView hintText;
    TextView footerText;

    private CreditCardViewHolder() {
    }

    CreditCardViewHolder(byte unused) {
        this();
    }
}
