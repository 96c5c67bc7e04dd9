/*
 * Click handler that leaves the tag editor by popping its fragment, whatever view was tapped.
 */
package com.alnevio.u51.activities.cash;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final EditCashTagFragment fragment;

    BackClickListener(EditCashTagFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.popFragment();
    }
}
