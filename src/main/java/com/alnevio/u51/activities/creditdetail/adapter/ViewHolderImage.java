/*
 * Caches the icon and label views of an image-and-text row.
 */
package com.alnevio.u51.activities.creditdetail.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolderImage
{
    ImageView image;
    TextView text;
}
