/*
 * Plain holder for one text view, with no behaviour of its own.
 */
package com.alnevio.u51.activities.fp;

import android.widget.TextView;

final class TextViewHolder {
    TextView content;
}
