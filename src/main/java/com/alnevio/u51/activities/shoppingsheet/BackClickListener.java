/*
 * Closes the shopping-sheet screen when the title bar's back area is tapped, by calling
 * popFragment on the owning fragment.
 */
package com.alnevio.u51.activities.shoppingsheet;

import android.view.View;

/**
 * 返回按钮
 *
 */
final class BackClickListener implements View.OnClickListener {
    /**
     * The fragment passed in at construction, which onClick asks to pop.
     */
    final EventShoppingSheetFragment fragment;
    BackClickListener(EventShoppingSheetFragment eventshoppingsheetfragment) {
        fragment = eventshoppingsheetfragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.popFragment();
    }
}
