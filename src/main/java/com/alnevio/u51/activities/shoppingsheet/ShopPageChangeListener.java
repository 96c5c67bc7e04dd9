package com.alnevio.u51.activities.shoppingsheet;

import android.support.v4.view.bm;

import com.alnevio.u51.util.UiUtils;

/**
 * 输入商户界面的页面切换监听器.
 */
final class ShopPageChangeListener
        implements
            bm
{
    final SelectShopFragment fragment;

    ShopPageChangeListener( SelectShopFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public final void a( int index )
    {
        // Index 1 hides the soft keyboard. Any index other than 0 also hides the search history.
        if ( index == 1 )
        {
            UiUtils.hideKeyboard( fragment.getActivity(), fragment.viewPager );
        }

        // 仅在值为 0 时显示搜索历史
        fragment.switchSearchHistory( index == 0 );
    }

    @Override
    public final void a( int position, float offset, int offsetPixels )
    {
    }

    @Override
    public final void b( int index )
    {
    }
}
