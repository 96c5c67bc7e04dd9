package com.alnevio.u51.activities.credit.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached views of one card row in the simple credit list.
 */
final class CardViewHolder {
    ImageView bankIcon;
    TextView bankName;
    TextView userName;
    TextView cardNo;
    TextView cardNoLabel;
    TextView minPay;
    TextView lastRepayDay;
    TextView billCycle;
    TextView billAmount;
    TextView billAmountLabel;
    TextView days;
    TextView dueToPay;
    View daysLayout;
    TextView repayState;
}
