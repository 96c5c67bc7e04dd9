/*
 * Defines all three TextWatcher callbacks with empty bodies, so text changes in a field it watches
 * trigger no search or other action through it.
 */
package com.alnevio.u51.activities.shoppingsheet;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 搜索编辑框文本变动时的事件监听器.
 */
final class ShopSearchTextWatcher
        implements
            TextWatcher
{
    final SelectShopFragment fragment;

    ShopSearchTextWatcher( SelectShopFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged( Editable editable )
    {

    }

    @Override
    public final void beforeTextChanged( CharSequence s, int start, int count, int after )
    {

    }

    @Override
    public final void onTextChanged( CharSequence s, int start, int before, int count )
    {

    }

}
