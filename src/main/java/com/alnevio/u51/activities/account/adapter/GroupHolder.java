package com.alnevio.u51.activities.account.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of a month row in the account flow list.
 */
final class GroupHolder {
    TextView yearView;
    TextView monthView;
    TextView dayView;
    ImageView incomeIcon;
    TextView incomeView;
    ImageView expendIcon;
    TextView expendView;
    ImageView indicator;
    ImageView divider;
}
