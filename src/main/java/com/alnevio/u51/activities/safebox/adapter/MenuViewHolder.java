/*
 * Holds a menu row's title TextView, which SafeboxMenuAdapter finds and assigns on inflation.
 */
package com.alnevio.u51.activities.safebox.adapter;

import android.widget.TextView;

final class MenuViewHolder {
    TextView title;

    MenuViewHolder(SafeboxMenuAdapter safeboxmenuadapter) {
    }
}
