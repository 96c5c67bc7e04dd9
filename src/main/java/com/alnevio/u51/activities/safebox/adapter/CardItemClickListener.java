/*
 * Click listener that SafeboxCardListAdapter puts on the arrow view of each card row it binds.
 */
package com.alnevio.u51.activities.safebox.adapter;

import android.view.View;

final class CardItemClickListener implements android.view.View.OnClickListener {
    public final void onClick(View view) {
        
    }

    CardItemClickListener(SafeboxCardListAdapter safeboxcardlistadapter) {
    }
}
