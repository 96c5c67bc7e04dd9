/*
 * Plain holder for a title text view, a button and a linear layout; it has no behaviour.
 */
package com.alnevio.u51.activities.fp;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ButtonLayoutViewHolder {
    TextView title;
    Button seeMoreButton;
    LinearLayout contentLayout;
}
