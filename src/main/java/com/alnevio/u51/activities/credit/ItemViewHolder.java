/*
 * Caches a free-interest row's five child views so that recycled rows skip findViewById.
 */
package com.alnevio.u51.activities.credit;

import android.widget.ImageView;
import android.widget.TextView;

final class ItemViewHolder {
    ImageView icon;
    TextView bankName;
    TextView userName;
    TextView daysText;
    TextView amountText;
}
