/*
 * Handles a click by calling popFragment on the shop input fragment it was built with, which
 * closes that screen.
 */
package com.alnevio.u51.activities.shoppingsheet;

import android.view.View;

/**
 * 关闭输入商户界面的事件监听器.
 */
final class SelectShopBackClickListener
        implements
            View.OnClickListener
{
    final SelectShopFragment fragment;

    SelectShopBackClickListener( SelectShopFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick( View view )
    {
        fragment.popFragment();
    }
}
