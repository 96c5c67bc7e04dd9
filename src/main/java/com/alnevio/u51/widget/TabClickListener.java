/*
 * Lets each tab select its own page by remembering its index.
 */
package com.alnevio.u51.widget;

import android.view.View;

final class TabClickListener implements View.OnClickListener {
    final PagerSlidingTabStrip strip;
    final int index;

    TabClickListener(PagerSlidingTabStrip strip, int index) {
        this.strip = strip;
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        // Changing the pager's item makes the pager fire its page-change callbacks, which then
        // update the strip.
        strip.pager.setCurrentItem(index);
    }
}
