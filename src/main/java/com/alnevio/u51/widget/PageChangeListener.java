/*
 * Keeps the sliding tab strip in step with its ViewPager. It colours the selected tab, moves the
 * selected state on settled pages, scrolls the strip with the swipe, and passes each callback on
 * to an optional outside listener. It writes the strip's selectedPosition, currentPosition and
 * currentPositionOffset, which the strip reads when it redraws.
 */
package com.alnevio.u51.widget;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

final class PageChangeListener implements ViewPager.OnPageChangeListener {
    final PagerSlidingTabStrip strip;

    PageChangeListener(PagerSlidingTabStrip strip) {
        this.strip = strip;
    }

    /**
     * Records the new page before the outside listener hears of it, so that the listener sees the
     * updated strip.
     */
    @Override
    public final void onPageSelected(int position) {
        strip.selectedPosition = position;
        if (strip.delegatePageListener != null) {
            strip.delegatePageListener.onPageSelected(position);
        }
        // Every tab that is a TextView is set to the normal colour first; only the selected one is
        // then changed to the selected colour, so exactly one tab is highlighted.
        for (int i = 0; i < strip.tabCount; i++) {
            View childView = strip.tabsContainer.getChildAt(i);
            if (childView instanceof TextView) {
                TextView textView = (TextView) childView;
                textView.setTextColor(strip.tabTextColor);
                if (strip.selectedPosition == i) {
                    textView.setTextColor(strip.selectedTabTextColor);
                }
            }
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // An offset of 0 means the page has settled, and only then does the selected state move
        // from the old tab to the new one.
        if (positionOffset == 0.0f) {
            int childCount = strip.tabsContainer.getChildCount();
            // Both indexes must be within the child count, so a stale currentPosition from a
            // shorter tab list is skipped and does not throw.
            if (position >= 0 && strip.currentPosition >= 0 && position < childCount && strip.currentPosition < childCount) {
                View selectedView = strip.tabsContainer.getChildAt(strip.currentPosition);
                View currentView = strip.tabsContainer.getChildAt(position);
                if ((selectedView instanceof TextView) && (currentView instanceof TextView)) {
                    TextView selectedTextView = (TextView) selectedView;
                    TextView currentTextView = (TextView) currentView;
                    selectedTextView.setSelected(false);
                    currentTextView.setSelected(true);
                }
            }
        }
        strip.currentPosition = position;
        strip.currentPositionOffset = positionOffset;
        String positionLog = "PagerSldingStripcurrentPosition" + strip.currentPosition;
        String offsetLog = "PagerSldingStripcurrentPositionOffset" + strip.currentPositionOffset;
        // The strip scrolls by the part of the tab that has been swiped past: a tab 200 px wide at
        // offset 0.25 gives 50 px.
        int xOffset = (int) (((float) strip.tabsContainer.getChildAt(position).getWidth()) * positionOffset);
        PagerSlidingTabStrip.scrollToChild(strip, position, xOffset);
        // Redrawn after the position fields are written, so the strip draws at the new position.
        strip.invalidate();
        if (strip.delegatePageListener != null) {
            strip.delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // State 0 is the idle state, so once the swipe ends the strip snaps to the pager's current
        // item with no offset.
        if (state == 0) {
            PagerSlidingTabStrip.scrollToChild(strip, strip.pager.getCurrentItem(), 0);
        }
        if (strip.delegatePageListener != null) {
            strip.delegatePageListener.onPageScrollStateChanged(state);
        }
    }
}
