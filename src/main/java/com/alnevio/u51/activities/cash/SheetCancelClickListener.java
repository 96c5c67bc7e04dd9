/*
 * Cancel button of the cash-sheet editor: it pops the editing fragment and does nothing else.
 */
package com.alnevio.u51.activities.cash;

import android.view.View;

final class SheetCancelClickListener implements View.OnClickListener {
    final EditCashSheetFragment fragment;

    SheetCancelClickListener(EditCashSheetFragment editCashSheetFragment) {
        fragment = editCashSheetFragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.popFragment();
    }
}
