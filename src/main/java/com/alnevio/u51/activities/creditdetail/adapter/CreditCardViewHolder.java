/*
 * Holds references to a card row's image, text and layout views as package-visible fields, with no
 * behavior of its own. Both constructors leave every field null until a caller assigns it.
 */
package com.alnevio.u51.activities.creditdetail.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Cached views of one card row.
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


    ImageView categoryIcon;
    TextView shopNameText;
    TextView categoryText;
    ImageView divider;
    TextView bankNameText;
    TextView cardTypeText;
    TextView userNameText;
    ImageView reimburseIcon;
    TextView dayText;
    TextView weekText;
    LinearLayout dateLayout;
    TextView remarkText;
    TextView tagText;
    TextView unsettledText;
    ImageView newRemindIcon;

    CreditCardViewHolder() {
    }

    /**
     * The byte argument is ignored, and this constructor only delegates to the no-argument one.
     */
    CreditCardViewHolder(byte unused) {
        this();
    }
}
