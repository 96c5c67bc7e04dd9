/*
 * Holds one popup row's title, icon and status views, cached in the row's tag by
 * HistoryPopupAdapter.getView.
 */
package com.alnevio.u51.activities.bill;

import android.widget.ImageView;
import android.widget.TextView;

final class HistoryPopupViewHolder {
    public ImageView statusView;
    public ImageView iconView;
    TextView contentView;
    final HistoryPopupAdapter adapter;

    HistoryPopupViewHolder(HistoryPopupAdapter pAdapter) {
        adapter = pAdapter;
    }
}
