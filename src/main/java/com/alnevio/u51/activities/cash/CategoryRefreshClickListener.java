/*
 * Click handler that submits the category edit again through the fragment's submitChanges, with no
 * checks or state of its own.
 */
package com.alnevio.u51.activities.cash;

import android.view.View;

final class CategoryRefreshClickListener implements View.OnClickListener {
    
    final EditCashCategoryFragment fragment;

    CategoryRefreshClickListener(EditCashCategoryFragment cashCategoryFragment) {
        fragment = cashCategoryFragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.submitChanges();
    }
}
