/*
 * Holds the row views looked up once in getView; arrow is public, and the other fields are
 * package-visible.
 */
package com.alnevio.u51.activities.category.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.alnevio.u51.widget.ProgressView;

final class ConsumeViewHolder {

    public ImageView arrow;
    ProgressView progress;
    TextView name;
    TextView amount;
    TextView total;
    TextView percentage;

    ConsumeViewHolder() {
    }
}
