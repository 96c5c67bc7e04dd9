/*
 * Keeps emptyView in step with the bill list's scroll once the fragment is loaded. While row 0 is
 * the first visible item, emptyView scrolls by the negative top of headerView, so a header 40 px
 * above the list top moves it by 40. In that state, footerView gets the transparent background
 * only when the top is exactly 0. Past row 0, emptyView is pinned at headerHeight.
 */
package com.alnevio.u51.activities.creditdetail;

import android.view.View;
import android.widget.AbsListView;

import com.alnevio.u51.R;

class CreditDetailBillScrollListener implements AbsListView.OnScrollListener {

    CreditDetailBillScrollListener(final CreditDetailBillFragment fragment) {
        this.fragment = fragment;
    }

    private final CreditDetailBillFragment fragment;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        if (fragment.loaded && fragment.emptyView != null) {
            if (firstVisibleItem == 0) {
                View child = fragment.headerView;
                int top = child.getTop();
                fragment.emptyView.scrollTo(0, -top);

                if (fragment.footerView != null) {
                    if (top == 0) {
                        fragment.footerView
                                .setBackgroundResource(R.drawable.credit_title_bg_transparent);
                    } else {
                        fragment.footerView
                                .setBackgroundResource(R.drawable.credit_title_bg_transluscent);
                    }
                }
            } else {
                fragment.emptyView.scrollTo(0, fragment.headerHeight);
            }
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

}
