/*
 * Caches the icon and name views of one recommended-app grid cell.
 */
package com.alnevio.u51.activities.credit.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class AppViewHolder {
    ImageView iconView;
    TextView nameText;
}
