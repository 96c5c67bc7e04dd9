/*
 * Keeps the more screen's anchor view in step with its list. While the first row is visible, the
 * anchor scrolls by the header's offset and the bottom view switches between the transparent and
 * translucent backgrounds. Once the first row scrolls away, the anchor is pinned at the full
 * header height.
 */
package com.alnevio.u51.activities.debtdetail;

import android.widget.AbsListView;

import com.alnevio.u51.R;

final class DetailScrollListener implements AbsListView.OnScrollListener {

    /**
     * 更多界面
     */
    final DebtDetailMoreFragment moreFragment;

    /**
     * @param moreFragment
     *            更多界面
     */
    DetailScrollListener(DebtDetailMoreFragment moreFragment) {
        this.moreFragment = moreFragment;
    }

    @Override
    public final void onScroll(AbsListView paramAbsListView, int firstVisibleItem,
        int paramInt2, int paramInt3) {
        if (moreFragment.enabled && moreFragment.anchorView != null) {
            if (firstVisibleItem == 0) {
                int top = moreFragment.headerView.getTop();
                // E.g. a header top of -120 scrolls the anchor to 120. Nothing moves unless
                // enabled is set and an anchor exists.
                moreFragment.anchorView.scrollTo(0, -top);
                
                if (moreFragment.bottomView != null) {
                    if (top == 0) {
                        moreFragment.bottomView.setBackgroundResource(R.drawable.credit_title_bg_transparent);
                    } else {
                        moreFragment.bottomView.setBackgroundResource(R.drawable.credit_title_bg_transluscent);
                    }
                }
            } else {
                moreFragment.anchorView.scrollTo(0, moreFragment.headerHeight);
            }
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView paramAbsListView, int paramInt) {
        // 不需要额外的实现
    }

}
