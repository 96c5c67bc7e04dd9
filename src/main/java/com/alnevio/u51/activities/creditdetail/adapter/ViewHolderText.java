/*
 * Caches the left and right labels of one-text and two-text rows.
 */
package com.alnevio.u51.activities.creditdetail.adapter;

import android.widget.TextView;

final class ViewHolderText
{
    TextView leftText;
    TextView rightText;
}
