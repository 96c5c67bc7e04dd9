/*
 * Keeps the shared header in step with whichever of the two detail pages is shown. On each
 * selection it updates the tab indicator and disables both child fragments. It then re-enables
 * only the selected page and moves the header and title background to that page's own scroll
 * offset.
 */
package com.alnevio.u51.activities.debtdetail;

import android.support.v4.view.ViewPager;

final class DebtPageChangeListener implements ViewPager.OnPageChangeListener {
    final DebtFragment fragment;

    DebtPageChangeListener(DebtFragment debtfragment) {
        fragment = debtfragment;
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    @Override
    public final void onPageScrolled(int i, float f, int j) {
    }

    @Override
    public final void onPageSelected(int i) {
        int j = 0;
        (new StringBuilder()).append("on page selected = ").append(i).toString();
        fragment.updateTabIndicator(i);
        // Both pages are disabled first, so at most one is enabled after the switch.
        if (fragment.flowFragment != null) {
            fragment.flowFragment.setEnabled(false);
        }
        if (fragment.moreFragment != null) {
            fragment.moreFragment.setEnabled(false);
        }
        if (i == 0) {
            if (fragment.flowFragment != null) {
                // The header scrolls to the negative of the page's offset; a flow offset of 120
                // gives scrollToY(-120). A page fragment not yet created leaves the header where
                // it was.
                j = fragment.flowFragment.getHeaderOffset();
                fragment.headerContainer.scrollToY(-j);
                fragment.flowFragment.setEnabled(true);
                DebtFragment.updateTitleBackground(fragment, j);
            }
        } else if (i == 1 && fragment.moreFragment != null) {
            j = fragment.moreFragment.getScrollOffset();
            fragment.headerContainer.scrollToY(-j);
            fragment.moreFragment.setEnabled(true);
            DebtFragment.updateTitleBackground(fragment, j);
        }
    }
}
