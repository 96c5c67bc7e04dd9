/*
 * Scroll handler for the category flow list that starts the next page load as the user nears the
 * end of the list. On each scroll callback it checks the fragment's hasMore and isLoading flags
 * and the visible range. When these allow a load, it marks the fragment as loading, shows the
 * footer's loading row and replaces any existing ListLoadTask with a new one. The new task is
 * built from the fragment's current pageIndex and pageSize.
 */
package com.alnevio.u51.activities.bill;

import android.view.View;
import android.widget.AbsListView;

import com.alnevio.u51.R;
import com.alnevio.u51.data.model.account.UserInfo;

final class CategoryFlowScrollListener implements AbsListView.OnScrollListener {
    final CategoryFlowFragment fragment;

    CategoryFlowScrollListener(CategoryFlowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScroll(AbsListView absListView, int pFirstVisibleItem,
                               int pVisibleItemCount, int pTotalItemCount) {
        // The position test passes once the last visible row is within two rows of the total; for
        // example, first 20 plus 10 visible gives 30, which is at least 32 - 2.
        if (!fragment.hasMore && !fragment.isLoading && pFirstVisibleItem + pVisibleItemCount >= pTotalItemCount - 2) {
            UserInfo userInfo = CategoryFlowFragment.getCurrentUser();
            if (userInfo != null) {
                // Set before the task starts so that the many further scroll callbacks skip this
                // block while the flag stays true.
                fragment.isLoading = true;
                if (fragment.footerView != null) {
                    fragment.footerView
                            .findViewById(R.id.RelativeLayout_Loading_More)
                            .setVisibility(View.VISIBLE);
                }
                if (fragment.adapterHolder == null) {
                    fragment.adapterHolder = new ListLoadTask(
                            fragment,
                            fragment.getActivity().getApplicationContext(),
                            fragment.pageIndex, fragment.pageSize);
                    fragment.adapterHolder.execute(new String[]{userInfo.getUserId()});
                } else {
                    // The previous task is cancelled so that only the newest task is held in
                    // adapterHolder.
                    fragment.adapterHolder.cancel();
                    fragment.adapterHolder = new ListLoadTask(
                            fragment,
                            fragment.getActivity().getApplicationContext(),
                            fragment.pageIndex, fragment.pageSize);
                    fragment.adapterHolder.execute(new String[]{userInfo.getUserId()});
                }
            }
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
