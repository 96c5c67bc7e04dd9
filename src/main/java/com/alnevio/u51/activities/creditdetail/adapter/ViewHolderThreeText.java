/*
 * Caches the left, top-right and bottom-right labels of three-text rows.
 */
package com.alnevio.u51.activities.creditdetail.adapter;

import android.widget.TextView;

final class ViewHolderThreeText
{
    TextView leftText;
    TextView rightTopText;
    TextView rightBottomText;
}
