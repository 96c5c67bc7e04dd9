/*
 * Sizes the number-input area of the cash-account fragment after the root view is laid out, then
 * unregisters itself so the sizing runs only once. The height is the root view's measured height
 * minus two 48dp bars, one 39dp bar and the pager height, and it is written into the input content
 * view's layout params.
 */
package com.alnevio.u51.activities.cash;

import android.annotation.SuppressLint;
import android.os.Build;
import android.support.v7.widget.GridLayout;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.alnevio.u51.R;
import com.alnevio.u51.util.DeviceUtils;

/**
 * 根据根布局高度设置输入键盘区域高度
 */
final class CashAccountLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final CashAccountFragment fragment;

    CashAccountLayoutListener(CashAccountFragment cashAccountFragment) {
        fragment = cashAccountFragment;
    }

    @SuppressLint("NewApi")
    @Override
    public final void onGlobalLayout() {
        fragment.inputGrid =
                (GridLayout)fragment.rootView.findViewById(R.id.Gridlayout_Input_Num);
        // Example: a 1000px root, with dipToPx giving 96 for 48 and 78 for 39, and a pager height
        // of 200, gives 1000 - 192 - 78 - 200 = 530px.
        int inputHeight = fragment.rootView.getMeasuredHeight() - DeviceUtils.dipToPx(fragment.getActivity(), 48) * 2 - DeviceUtils.dipToPx(fragment.getActivity(), 39) - fragment.pagerHeight;
        ViewGroup.LayoutParams gridParam = fragment.inputContentView.getLayoutParams();
        gridParam.height = inputHeight;
        // removeOnGlobalLayoutListener exists only from API 16, so older releases use the
        // deprecated removeGlobalOnLayoutListener.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            fragment.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            fragment.rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
