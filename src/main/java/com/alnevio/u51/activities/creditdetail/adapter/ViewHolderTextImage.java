/*
 * Caches the icon and two labels of INFORM and INFORM2 rows.
 */
package com.alnevio.u51.activities.creditdetail.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolderTextImage
{
    ImageView image;
    TextView leftText;
    TextView rightText;
}
