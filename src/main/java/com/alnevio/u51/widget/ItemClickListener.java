/*
 * Receives a click on an item view along with its position.
 */
package com.alnevio.u51.widget;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int position);
}
