/*
 * Plain holder for a bank icon, four text views and two buttons, with no behaviour of its own.
 */
package com.alnevio.u51.activities.fp;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class ExtendedViewHolder {
    ImageView bankIcon;
    TextView billAmount;
    TextView bankName;
    TextView cardNo;
    TextView paymentDueDate;
    Button fuyouButton;
    Button alipayButton;
}
