/*
 * Cancel button of the description editor: it pops the fragment without saving, and this listener
 * sends no result to the target fragment.
 */
package com.alnevio.u51.activities.cash;

import android.view.View;

final class DescriptionCancelClickListener implements View.OnClickListener {

    final EditCashDescriptionFragment fragment;

    DescriptionCancelClickListener(EditCashDescriptionFragment editCashDescriptionFragment) {
        fragment = editCashDescriptionFragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.popFragment();
    }
}
