/*
 * Tapping the refresh button calls the fragment's popFragment; this listener does nothing else.
 */
package com.alnevio.u51.activities.safebox.fragment;

import android.view.View;

final class SafeboxRefreshClickListener implements View.OnClickListener {

    final SafeboxFragment fragment;

    SafeboxRefreshClickListener(SafeboxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.popFragment();
    }

}
