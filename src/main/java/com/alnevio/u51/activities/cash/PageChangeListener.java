package com.alnevio.u51.activities.cash;

import android.support.v4.view.ViewPager;

/**
 * Listener for page of category titles
 */
final class PageChangeListener implements ViewPager.OnPageChangeListener {

    final CashAccountFragment fragment;


    /**
     * Constructor
     *
     * @param frmnt the fragment holding this listener
     */
    PageChangeListener(CashAccountFragment frmnt) {
        fragment = frmnt;
    }

    @Override
    public final void onPageScrollStateChanged(int value) {
    }

    @Override
    public final void onPageScrolled(int pageIndex, float offset, int offsetPixels) {
    }

    @Override
    public final void onPageSelected(int pageIndex) {
        // Keeps the dot indicator on the selected page. The other two callbacks do nothing.
        fragment.updateDotSelection(pageIndex);
    }

}
