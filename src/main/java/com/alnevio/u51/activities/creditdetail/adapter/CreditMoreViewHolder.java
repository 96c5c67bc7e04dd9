/*
 * Caches the left and right text views of one CreditMoreAdapter row.
 */
package com.alnevio.u51.activities.creditdetail.adapter;

import android.widget.TextView;

final class CreditMoreViewHolder {
    TextView leftText;
    TextView rightText;
}
