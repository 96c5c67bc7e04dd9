/*
 * Holds a header row's title TextView, which SafeboxSavedCardAdapter looks up and assigns.
 */
package com.alnevio.u51.activities.safebox.adapter;

import android.widget.TextView;

final class CardTitleHolder {
    TextView title;

    CardTitleHolder(SafeboxSavedCardAdapter safeboxcardadapter) {
    }
}
