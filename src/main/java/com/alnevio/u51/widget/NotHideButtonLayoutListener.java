/*
 * Runs once, after the scroll view's first global layout. It unregisters itself, then has the view
 * register its focus listeners through registerFocusListeners.
 */
package com.alnevio.u51.widget;

import android.view.ViewTreeObserver;

/**
 * 布局监听
 * 
 */
final class NotHideButtonLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{

    NotHideButtonLayoutListener(final NotHideButtonScrollView keyboardScrollView)
    {
        view = keyboardScrollView;
    }

    @Override
    public void onGlobalLayout()
    {
        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        view.registerFocusListeners(view);
    }

    final NotHideButtonScrollView view;
}
