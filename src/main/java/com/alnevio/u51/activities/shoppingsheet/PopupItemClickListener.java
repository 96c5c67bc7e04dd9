/*
 * Handles a choice in the page-selection popup. It marks the row selected, jumps the pager to that
 * page without animation and refreshes the title. If a user is found and that page's adapter is
 * still empty, it starts a PageLoadTask for the page; otherwise it hides the non-event and loading
 * layouts. The popup is then dismissed.
 */
package com.alnevio.u51.activities.shoppingsheet;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.alnevio.u51.activities.shoppingsheet.adapter.ShoppingSheetAdapter;
import com.alnevio.u51.data.model.account.UserInfo;

/**
 * 弹窗内容点击
 *
 */
final class PopupItemClickListener implements AdapterView.OnItemClickListener {
    final EventShoppingSheetFragment fragment;
    final PopupWindow popupWindow;
    
    PopupItemClickListener(EventShoppingSheetFragment eventshoppingsheetfragment, PopupWindow popupwindow) {
        fragment = eventshoppingsheetfragment;
        popupWindow = popupwindow;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long itemId) {
        // Without a popup window the whole click is ignored.
        if (popupWindow != null) {
            FilterPopupAdapter filterPopupAdapter = (FilterPopupAdapter) adapterView.getAdapter();
            if (filterPopupAdapter != null) {
                filterPopupAdapter.setSelected(position);
                // The popup rows come from pageTitles, so the row position is used directly as the
                // page index.
                fragment.viewPager.setCurrentItem(position, false);
                fragment.updateTitle(position);
            }

            UserInfo userInfo = EventShoppingSheetFragment.getCurrentUser();

            if (userInfo != null) {
                // Only a page with no rows yet triggers a load; returning to a page that is
                // already filled takes the else branch.
                if (EventShoppingSheetFragment.isValidIndex(position, fragment.pageAdapters)
                        && fragment.pageAdapters.get(position).getCount() == 0) {
                    fragment.isLoading = true;

                    if (fragment.pageLoadingFlags != null) {
                        // The flag is set before the task starts, so ShoppingSheetScrollListener
                        // does not begin a second load for this page.
                        fragment.pageLoadingFlags.set(position, true);
                    }

                    if (EventShoppingSheetFragment.isValidIndex(position, fragment.pageNumbers)) {
                        new PageLoadTask(fragment, fragment.getActivity().getApplicationContext(), position,
                                (Integer) fragment.pageNumbers.get(position), fragment.pageSize)
                                .execute(new String[] { userInfo.getUserId() });
                    }
                } else {
                    fragment.nonEventLayout.setVisibility(View.GONE);
                    fragment.loadingLayout.setVisibility(View.GONE);
                }
            }

            // Runs after a choice whether or not a load started.
            popupWindow.dismiss();
        }
    }
}
