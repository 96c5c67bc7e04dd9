/*
 * Holds the views of one BankServiceAdapter row; they are filled once when the row is inflated and
 * stored in its tag so recycled rows skip the lookups. It also keeps the adapter that created it.
 */
package com.alnevio.u51.activities.ebankservice;

import android.widget.ImageView;
import android.widget.TextView;

final class BankServiceViewHolder {

    final BankServiceAdapter adapter;

    TextView bankNameView;
    TextView bankInfoView;
    public ImageView dividerLongAbove;
    public ImageView dividerLongBelow;
    public ImageView dividerShort;
    ImageView arrowView;

    BankServiceViewHolder(final BankServiceAdapter adapter) {
        this.adapter = adapter;
    }
}
