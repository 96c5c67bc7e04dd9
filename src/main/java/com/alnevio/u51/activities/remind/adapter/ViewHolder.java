/*
 * Holds a row's child views, looked up once at inflation, so the adapter rebinds recycled rows
 * without searching again.
 */
package com.alnevio.u51.activities.remind.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 为性能优化而采用的Holder对象
 *
 */
final class ViewHolder {

    TextView nameText;
    TextView contentText;
    public TextView timeText;
    ImageView dividerView;
    public ImageView arrowIcon;
    public ImageView noticeIcon;
    public ImageView checkBox;
}
