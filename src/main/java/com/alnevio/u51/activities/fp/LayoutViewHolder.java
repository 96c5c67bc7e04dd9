/*
 * Plain holder for a title text view, an image view and a linear layout.
 */
package com.alnevio.u51.activities.fp;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class LayoutViewHolder {
    TextView title;
    ImageView photo;
    LinearLayout photoLayout;
}
