/*
 * Click handler that calls popFragment on the CategoryFlowFragment it was built with, whatever
 * view was clicked.
 */
package com.alnevio.u51.activities.bill;

import android.view.View;

final class CategoryFlowClickListener implements View.OnClickListener {
    final CategoryFlowFragment fragment;

    CategoryFlowClickListener(CategoryFlowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.popFragment();
    }
}
