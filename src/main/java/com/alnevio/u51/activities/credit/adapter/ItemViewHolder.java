/*
 * Caches the child views of one credit list row, so CreditMainAdapter binds a recycled row without
 * repeating view lookups.
 */
package com.alnevio.u51.activities.credit.adapter;

import android.view.View;
import android.widget.TextView;

final class ItemViewHolder {
    TextView bankName;
    TextView userName;
    TextView cardNo;
    TextView daysText;
    TextView dueText;
    TextView amountText;
    TextView amountRemark;
    TextView repayStateText;
    TextView dayLabel;
    View daysLayout;
    TextView bankRemark;
    View divider;
}
