/*
 * Plain holder for an icon, time and bank-name text views, and two buttons, with no behaviour.
 */
package com.alnevio.u51.activities.fp;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class DualButtonViewHolder {
    ImageView icon;
    TextView time;
    TextView bankName;
    Button detailButton;
    Button applyCardButton;
}
