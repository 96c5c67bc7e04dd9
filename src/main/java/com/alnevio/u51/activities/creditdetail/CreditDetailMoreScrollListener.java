/*
 * Keeps scrollContainer in step with the list's scroll once the fragment is loaded. While row 0 is
 * visible at the top, the container scrolls by the negative top of headerView, so a header 40 px
 * above the list top moves it by 40. In that state, titleView turns transparent only at a top of
 * exactly 0. Past row 0, the container is pinned at headerHeight.
 */
package com.alnevio.u51.activities.creditdetail;

import android.view.View;
import android.widget.AbsListView;

import com.alnevio.u51.R;

class CreditDetailMoreScrollListener implements AbsListView.OnScrollListener {

    CreditDetailMoreScrollListener(final CreditDetailMoreFragment fragment) {
        this.fragment = fragment;
    }

    private final CreditDetailMoreFragment fragment;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        if (fragment.loaded && fragment.scrollContainer != null) {
            if (firstVisibleItem == 0) {
                View child = fragment.headerView;
                int top = child.getTop();
                fragment.scrollContainer.scrollTo(0, -top);

                if (fragment.titleView != null) {
                    if (top == 0) {
                        fragment.titleView
                                .setBackgroundResource(R.drawable.credit_title_bg_transparent);
                    } else {
                        fragment.titleView
                                .setBackgroundResource(R.drawable.credit_title_bg_transluscent);
                    }
                }
            } else {
                fragment.scrollContainer.scrollTo(0, fragment.headerHeight);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

}
