/*
 * Waits for the first layout pass of the credit screen, then records the title and header heights
 * and sets up the view pager, since view heights are known only after layout.
 */
package com.alnevio.u51.activities.creditdetail;

import android.view.ViewTreeObserver;

import com.alnevio.u51.R;

final class CreditLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CreditFragment fragment;

    CreditLayoutListener(CreditFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onGlobalLayout() {
        // The initialized flag makes this run once even if removing the listener fails, because
        // markInitialized is called after the catch either way.
        if (fragment.getActivity() != null && !fragment.initialized) {
            try {
                fragment.headerContainer.getViewTreeObserver().removeGlobalOnLayoutListener(fragment.layoutListener);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            CreditFragment.markInitialized(fragment);
            fragment.scrollState = fragment.rootView.findViewById(R.id.TitleLayout_Credit).getHeight();
            fragment.headerHeight = fragment.headerContainer.getHeight();
            (new StringBuilder()).append("title height = ").append(fragment.scrollState).toString();
            (new StringBuilder()).append("header height = ").append(fragment.headerHeight).toString();
            CreditFragment.setupViewPager(fragment);
        }
    }
}
