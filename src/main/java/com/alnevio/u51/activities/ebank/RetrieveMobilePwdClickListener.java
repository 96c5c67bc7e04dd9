/*
 * A click calls popFragment on the RetriveMobilePwdFragment given at construction; the listener
 * keeps no other state.
 */
package com.alnevio.u51.activities.ebank;

import android.view.View;

final class RetrieveMobilePwdClickListener implements View.OnClickListener {
    final RetriveMobilePwdFragment fragment;

    RetrieveMobilePwdClickListener(RetriveMobilePwdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.popFragment();
    }
}
