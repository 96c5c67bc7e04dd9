/*
 * Click listener whose onClick does nothing; it only keeps the adapter it was built with.
 */
package com.alnevio.u51.activities.fp;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
    final FpListAdapter adapter;

    NoOpClickListener(FpListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        // No-op
    }
}
