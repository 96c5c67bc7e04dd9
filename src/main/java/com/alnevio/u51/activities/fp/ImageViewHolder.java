/*
 * Plain holder for a single image view, with no behaviour.
 */
package com.alnevio.u51.activities.fp;

import android.widget.ImageView;

final class ImageViewHolder {
    ImageView banner;
}
