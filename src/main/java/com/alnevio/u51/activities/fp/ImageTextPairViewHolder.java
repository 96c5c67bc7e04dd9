/*
 * Plain holder for one image view and two text views.
 */
package com.alnevio.u51.activities.fp;

import android.widget.ImageView;
import android.widget.TextView;

final class ImageTextPairViewHolder {
    ImageView icon;
    TextView title;
    TextView desc;
}
