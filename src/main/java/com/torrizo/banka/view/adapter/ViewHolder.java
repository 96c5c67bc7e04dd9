/*
 * Holds a row's TextView so that recycled rows in PhoneListAdapter skip the findViewById lookup.
 */
package com.torrizo.banka.view.adapter;

import android.widget.TextView;

final class ViewHolder {
    final PhoneListAdapter owner;
    TextView textView;

    ViewHolder(PhoneListAdapter phoneListAdapter) {
        this.owner = phoneListAdapter;
    }
}
