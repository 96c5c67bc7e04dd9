/*
 * Plain holder for a title, an icon, a description and one button.
 */
package com.alnevio.u51.activities.fp;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class PickViewHolder {
    TextView title;
    ImageView icon;
    TextView desc;
    Button settingButton;
}
