package com.alnevio.u51.activities.account.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of a cash record row in the account flow list.
 */
final class CashFlowHolder {
    ImageView icon;
    TextView shopName;
    TextView category;
    TextView amount;
    ImageView divider;
    ImageView reimburseIcon;
    TextView dayView;
    TextView weekView;
    LinearLayout dateLayout;
    TextView remarkView;
    TextView tagView;
    TextView addrView;
    TextView atmView;
}
