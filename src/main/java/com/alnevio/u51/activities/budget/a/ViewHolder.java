/*
 * Holds the six views of a budget row, found once when the row is inflated and stored as the row's
 * tag.
 */
package com.alnevio.u51.activities.budget.a;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * ViewHolder for budget item.
 */
final class ViewHolder {
    TextView nameView;
    TextView amountView;
    ProgressBar progressView;
    ImageView todayLineView;
    ImageView editView;
    ImageView dividerView;
}
