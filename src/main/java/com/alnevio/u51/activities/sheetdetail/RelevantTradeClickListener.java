/*
 * Handles a click on its bound view by calling popFragment on the RelevantTradeFragment it was
 * built with, and keeps no other state.
 */
package com.alnevio.u51.activities.sheetdetail;

import android.view.View;

final class RelevantTradeClickListener implements View.OnClickListener {

    final RelevantTradeFragment fragment;

    RelevantTradeClickListener(RelevantTradeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.popFragment();
    }
}
