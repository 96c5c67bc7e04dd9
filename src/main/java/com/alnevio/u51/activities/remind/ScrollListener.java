/*
 * Calls enterCheckMode from its a(int, int) override, ignoring both arguments; the fragment
 * ignores the call once check mode is on.
 */
package com.alnevio.u51.activities.remind;

import com.hjy.pinnedheaderlistview.widget.k;

/**
 * 列表滚动回调
 */
final class ScrollListener extends k {

    /**
     * 父Fragment
     */
    final RemindFragment fragment;

    ScrollListener(RemindFragment remindFragment) {
        this.fragment = remindFragment;
    }

    @Override
    public final void a(int x, int y) {
        fragment.enterCheckMode();
    }
}
