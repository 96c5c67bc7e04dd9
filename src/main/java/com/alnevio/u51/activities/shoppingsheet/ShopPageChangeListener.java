/*
 * Reacts to page changes in the shop input screen's pager: selecting page 1 hides the keyboard,
 * and search history is switched on only for page 0.
 */
package com.alnevio.u51.activities.shoppingsheet;

import android.support.v4.view.ViewPager;

import com.alnevio.u51.util.UiUtils;

/**
 * 输入商户界面的页面切换监听器.
 */
final class ShopPageChangeListener
        implements
            ViewPager.OnPageChangeListener
{
    final SelectShopFragment fragment;

    ShopPageChangeListener( SelectShopFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public final void onPageSelected(int index)
    {
        if ( index == 1 )
        {
            // The pager itself is passed as the view argument for hiding the keyboard.
            UiUtils.hideKeyboard( fragment.getActivity(), fragment.viewPager );
        }

        // 仅在值为 0 时显示搜索历史
        fragment.switchSearchHistory( index == 0 );
    }

    /**
     * Scroll progress and scroll state are ignored; only settled page selections act.
     */
    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels)
    {
    }

    @Override
    public final void onPageScrollStateChanged(int index)
    {
    }
}
