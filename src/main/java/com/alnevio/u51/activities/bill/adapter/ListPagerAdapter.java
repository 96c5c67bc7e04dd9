/*
 * Pager adapter over a fixed list of ready-made views. Each page adds its view to the container
 * and returns that same view as the page key, so isViewFromObject is a plain identity check.
 * Destroying a page only detaches the view, which stays in the list for reuse.
 */
package com.alnevio.u51.activities.bill.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public final class ListPagerAdapter extends PagerAdapter
{
    private List views;
    
    public ListPagerAdapter(List views)
    {
        this.views = views;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View) views.get(position));
    }

    @Override
    public final int getCount()
    {
        return views.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position)
    {
        container.addView((View) views.get(position), 0);
        return views.get(position);
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj)
    {
        return view == obj;
    }
    
}
