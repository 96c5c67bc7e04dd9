/*
 * Keeps the fragment's three ViewPager pages in step with the shared header. On each selection it
 * updates the tab indicator and deactivates all three child fragments. It then activates only the
 * child at the selected position, scrolls the header container to that child's own offset and
 * updates the title background from the same offset. A position other than 0, 1 or 2, or a page
 * whose fragment is null, leaves every child inactive.
 */
package com.alnevio.u51.activities.creditdetail;

import android.support.v4.view.ViewPager;

final class PageChangeListener implements ViewPager.OnPageChangeListener {
    final CreditFragment fragment;

    PageChangeListener(CreditFragment creditFragment) {
        this.fragment = creditFragment;
    }

    @Override
    public final void onPageSelected(int position) {
        new StringBuilder("on page selected = ").append(position).toString();
        this.fragment.updateTabIndicator(position);
        int headerHeight;
        // Deactivating every page first ensures at most one page is active after the call,
        // whatever was active before.
        if (this.fragment.flowFragment != null) {
            this.fragment.flowFragment.setEnabled(false);
        }
        if (this.fragment.billFragment != null) {
            this.fragment.billFragment.setActive(false);
        }
        if (this.fragment.moreFragment != null) {
            this.fragment.moreFragment.setActive(false);
        }
        if (position == 0) {
            if (this.fragment.flowFragment != null) {
                headerHeight = this.fragment.flowFragment.getHeaderOffset();
                // The header moves by the negated offset, so a child reporting 120 puts the header
                // at y = -120.
                this.fragment.headerContainer.scrollToY(-headerHeight);
                this.fragment.flowFragment.setEnabled(true);
                CreditFragment.updateTitleBackground(this.fragment, headerHeight);
            }
        } else if (position == 1) {
            if (this.fragment.billFragment != null) {
                headerHeight = this.fragment.billFragment.getHeaderOffset();
                this.fragment.headerContainer.scrollToY(-headerHeight);
                this.fragment.billFragment.setActive(true);
                CreditFragment.updateTitleBackground(this.fragment, headerHeight);
            }
        } else if (position == 2 && this.fragment.moreFragment != null) {
            headerHeight = this.fragment.moreFragment.getHeaderOffset();
            this.fragment.headerContainer.scrollToY(-headerHeight);
            this.fragment.moreFragment.setActive(true);
            CreditFragment.updateTitleBackground(this.fragment, headerHeight);
        }
    }

    @Override
    public final void onPageScrolled(int i, float f, int i1) {
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }
}
