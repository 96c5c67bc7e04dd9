/*
 * Pages HistoryWaterFlowFragment's list views in a ViewPager. Each view itself serves as its page
 * key and the tabTitles entry at the same index as its title, so listViews and tabTitles must stay
 * in step.
 */
package com.alnevio.u51.activities.bill;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 分类适配器
 *
 */
final class MonthPagerAdapter extends PagerAdapter {

    final HistoryWaterFlowFragment fragment;

    MonthPagerAdapter(HistoryWaterFlowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return this.fragment.listViews.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // An identity check works because instantiateItem returns the view it added.
        return arg0 == arg1;
    }

    @Override
    public int getItemPosition(Object object) {
        // The default keeps every page in place when the adapter reports changes.
        return super.getItemPosition(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(this.fragment.listViews.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(this.fragment.listViews.get(position));
        return this.fragment.listViews.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.fragment.tabTitles.get(position);
    }
}
