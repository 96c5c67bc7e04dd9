/*
 * Caches a section header's title, arrow and clickable content view.
 */
package com.alnevio.u51.activities.credit.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class SectionHeaderViewHolder {
    TextView title;
    ImageView arrow;
    View content;
}
