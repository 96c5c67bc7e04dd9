/*
 * Starts loading the next page of a tab's list when it scrolls near the end. The tab index comes
 * from the list's tag. Nothing happens if that tab's done flag or loading flag is true, or if the
 * view is still short of the end. Otherwise, when a user is found, it marks the tab as loading,
 * shows that tab's footer loading row and starts a PageLoadTask with the tab's current page
 * number.
 */
package com.alnevio.u51.activities.shoppingsheet;

import android.view.View;
import android.widget.AbsListView;

import com.alnevio.u51.R;
import com.alnevio.u51.data.model.account.UserInfo;

/**
 * 列表滚动事件
 * 
 * @ClassName: ShoppingSheetScrollListener
 */
final class ShoppingSheetScrollListener implements AbsListView.OnScrollListener {
    final EventShoppingSheetFragment fragment;
    ShoppingSheetScrollListener(EventShoppingSheetFragment eventshoppingsheetfragment) {
        fragment = eventshoppingsheetfragment;
    }
    
    @Override
    public final void onScroll(AbsListView absListView, int first, int count, int total) {
        // The tag is the Integer page index set in onCreateView; a list without one would throw
        // here.
        int tabIndex = ((Integer) absListView.getTag()).intValue();
        if (!EventShoppingSheetFragment.isValidIndex(tabIndex, fragment.pageDoneFlags)
                || ((Boolean) fragment.pageDoneFlags.get(tabIndex)).booleanValue())
            return;
        if (!EventShoppingSheetFragment.isValidIndex(tabIndex, fragment.pageLoadingFlags)
                || ((Boolean) fragment.pageLoadingFlags.get(tabIndex)).booleanValue())
            return;
        // For example, with total 20, first 10 and count 8 give 18 < 19 and return, while first 11
        // gives 19 and goes on. Loading starts once the visible rows reach within one item of the
        // total, and that total includes the footers.
        if (first + count < total - 1)
            return;

        UserInfo userInfo = EventShoppingSheetFragment.getCurrentUser();
        if (userInfo != null) {
            // Set before the task starts, so further onScroll calls during the load return at the
            // check above.
            fragment.pageLoadingFlags.set(tabIndex, true);
            fragment.isLoading = false;
            fragment.footerViews.get(tabIndex)
                    .findViewById(R.id.RelativeLayout_Loading_More).setVisibility(View.VISIBLE);
            if (EventShoppingSheetFragment.isValidIndex(tabIndex, fragment.pageNumbers)) {
                new PageLoadTask(fragment, fragment.getActivity().getApplicationContext(),
                        tabIndex, (Integer) fragment.pageNumbers.get(tabIndex),
                        fragment.pageSize).execute(new String[] { userInfo.getUserId() });
            }
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {

    }
}
