/*
 * Plain holder for one button and one linear layout, with no behaviour.
 */
package com.alnevio.u51.activities.fp;

import android.widget.Button;
import android.widget.LinearLayout;

final class ButtonContainerViewHolder {
    Button financeButton;
    LinearLayout contentLayout;
}
