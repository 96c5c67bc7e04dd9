/*
 * Feeds the fragment's prebuilt page views to the ViewPager. The count is the size of pageViews,
 * instantiateItem adds the stored view and returns that view as the page key, and destroyItem
 * removes it from the container. The same view objects are therefore reused whenever the pager
 * reattaches them. Titles come from pageTitles, with an empty string for an invalid index.
 */
package com.alnevio.u51.activities.shoppingsheet;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 分页适配器
 *
 */
final class SheetPagerAdapter extends PagerAdapter {
    final EventShoppingSheetFragment fragment;
    SheetPagerAdapter(EventShoppingSheetFragment eventshoppingsheetfragment) {
        fragment = eventshoppingsheetfragment;
    }

    @Override
    public final void destroyItem(ViewGroup container, int index, Object object) {
        // The view is only detached from the container; it stays in pageViews for reuse.
        if (EventShoppingSheetFragment.isValidIndex(index, fragment.pageViews)) {
            View itemView = (View) fragment.pageViews.get(index);
            if (itemView != null) {
                container.removeView(itemView);
            }
        }
    }

    @Override
    public final int getCount() {
        // A null pageViews gives zero pages.
        return fragment.pageViews != null ? fragment.pageViews.size() : 0;
    }

    @Override
    public final int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public final CharSequence getPageTitle(int index) {
        return EventShoppingSheetFragment.isValidIndex(index, fragment.pageTitles) ? (CharSequence) ((String) fragment.pageTitles
                .get(index)) : "";
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int index) {
        // An invalid index adds nothing and returns null as the key.
        if (EventShoppingSheetFragment.isValidIndex(index, fragment.pageViews)) {
            container.addView((View) fragment.pageViews.get(index));
            return fragment.pageViews.get(index);
        }
        return null;
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        // Valid because instantiateItem returns the page view itself as its key.
        return view == obj;
    }
}
