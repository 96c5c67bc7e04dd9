/*
 * A tap on any row of the shop list hides the soft keyboard and then closes the shop input screen;
 * the tapped position and id are not read.
 */
package com.alnevio.u51.activities.shoppingsheet;

import android.view.View;
import android.widget.AdapterView;

import com.alnevio.u51.util.UiUtils;

/**
 * 输入商户界面 商户列表点击事件监听器, 隐藏软键盘并关闭界面.
 */
final class ShopListItemClickListener
        implements
            AdapterView.OnItemClickListener
{
    final SelectShopFragment fragment;

    ShopListItemClickListener( SelectShopFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick( AdapterView parent, View view, int position, long id )
    {
        // The activity is read from the fragment before the fragment is popped.
        UiUtils.hideKeyboard( fragment.getActivity(), view );
        fragment.popFragment();
    }
}
