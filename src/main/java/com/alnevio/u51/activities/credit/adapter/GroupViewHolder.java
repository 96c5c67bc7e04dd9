/*
 * Caches a group header's title, arrow and clickable content views for reuse.
 */
package com.alnevio.u51.activities.credit.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class GroupViewHolder {
    TextView title;
    ImageView arrow;
    View content;
}
