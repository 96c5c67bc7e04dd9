package com.alnevio.u51.activities.account.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.alnevio.u51.widget.TriangleView;

/**
 * Views of a bill row in the account flow list.
 */
final class ChildHolder {
    ImageView icon;
    TextView shopName;
    TextView date;
    TextView category;
    TextView amount;
    ImageView divider;
    TextView bankName;
    TextView cardType;
    TextView userName;
    ImageView reimburseIcon;
    TextView dayView;
    TextView weekView;
    LinearLayout dateLayout;
    TextView remarkView;
    TextView tagView;
    TextView unsettledView;
    ImageView newRemindIcon;
    TriangleView triangleView;
    ImageView clipIcon;
    TextView childCountView;
}
