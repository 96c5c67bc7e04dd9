/*
 * Handles scrolling for the flow list in two parts. The first block moves emptyView and switches
 * placeholderView's background, guarded by enabled, in the same way as the bill list; the second
 * starts loading the next page.
 */
package com.alnevio.u51.activities.creditdetail;

import android.view.View;
import android.widget.AbsListView;

import com.alnevio.u51.R;

class CreditDetailFlowScrollListener implements AbsListView.OnScrollListener {

    CreditDetailFlowScrollListener(CreditDetailFlowFragment fragment) {
        this.fragment = fragment;
    }

    private final CreditDetailFlowFragment fragment;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        if (fragment.enabled && fragment.emptyView != null) {
            if (firstVisibleItem == 0) {
                View child = fragment.headerView;
                int top = child.getTop();
                String inf = "onScroll()...top = "+top;

                fragment.emptyView.scrollTo(0, -top);

                if (fragment.placeholderView != null) {
                    if (top == 0) {
                        fragment.placeholderView
                                .setBackgroundResource(R.drawable.credit_title_bg_transparent);
                    } else {
                        fragment.placeholderView
                                .setBackgroundResource(R.drawable.credit_title_bg_transluscent);
                    }
                }
            } else {
                fragment.emptyView.scrollTo(0, fragment.headerHeight);
            }
        }

        // A page is requested when the visible rows reach the second-to-last row; for example,
        // rows 10 to 19 of 21 give 10 + 10 >= 20. The initialized flag blocks repeat requests
        // until FlowPageLoadTask clears it, a true finished stops paging, and page is incremented
        // before it is passed.
        if (!fragment.finished && !fragment.initialized
                && firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
            fragment.initialized = true;

            new FlowPageLoadTask(fragment, fragment.getActivity().getApplicationContext(), fragment.userId, fragment.lineId,
                    fragment.outType, ++fragment.page, fragment.pageSize).execute(new String[0]);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

}
