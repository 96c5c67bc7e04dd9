/*
 * Holds the three text views of one annual-fee row so getView does not look them up again.
 */
package com.alnevio.u51.activities.creditdetail.adapter;

import android.widget.TextView;

final class AnnualFeeViewHolder {
    TextView cardNo;
    TextView condition;
    TextView status;
}
