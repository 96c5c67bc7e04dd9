/*
 * Serves a fixed list of prebuilt page views to a ViewPager. Each position maps to the view at the
 * same index in the list, which is added to the container when instantiated and removed when
 * destroyed.
 */
package com.alnevio.u51.activities.cash;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager adapter of the cash account pages
 */
public final class CashPagerAdapter extends PagerAdapter {

    final CashAccountFragment fragment;
    /**
     * Raw list whose elements must be Views, or the casts below throw ClassCastException.
     */
    private List pages;


    /**
     * Constructor
     *
     * @param frmnt the fragment holding this pager
     * @param list  the page list
     */
    public CashPagerAdapter(CashAccountFragment frmnt, List list) {
        fragment = frmnt;
        pages = list;
    }

    @Override
    public final void destroyItem(ViewGroup view, int index, Object key) {
        view.removeView((View) pages.get(index));
    }

    @Override
    public final int getCount() {
        return pages.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup view, int index) {
        view.addView((View) pages.get(index), 0);
        // The view itself is returned as the page key, which is why isViewFromObject compares by
        // identity.
        return pages.get(index);
    }

    @Override
    public final boolean isViewFromObject(View view, Object key) {
        return view == key;
    }

}
