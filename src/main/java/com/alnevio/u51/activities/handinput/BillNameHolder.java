/*
 * Holds a choice row's checkable image and name text so ArrayChoiceAdapter finds them once per
 * inflated row.
 */
package com.alnevio.u51.activities.handinput;

import android.widget.TextView;

import com.alnevio.u51.widget.CheckableImageView;

final class BillNameHolder {

    final ArrayChoiceAdapter adapter;
    CheckableImageView checkBox;
    TextView nameView;

    BillNameHolder(ArrayChoiceAdapter adapter) {
        this.adapter = adapter;
    }
}
