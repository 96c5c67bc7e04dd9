/*
 * Computes, once after the first layout pass, the geometry of the arc drawn around one tab of an
 * ArcTabLinearLayout, and writes it into fields of that layout. The owner's tabCount selects the
 * tab. The children just before and after that tab give the arc's horizontal limits. The layout's
 * own width and height give the line end and the bottom of contentRect.
 */
package com.alnevio.u51.widget;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 该类描述 ArcTabLinearLayout 弧形判断计算监听
 * 
 * @ClassName: ArcTabLayoutListener
 * @Description: 该类描述 ArcTabLinearLayout 弧形判断计算监听 
 */
final class ArcTabLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{

    ArcTabLayoutListener(final ArcTabLinearLayout tabLinearLayout)
    {
        owner = tabLinearLayout;
    }

    @Override
    public void onGlobalLayout()
    {
        owner.getViewTreeObserver().removeGlobalOnLayoutListener(owner.layoutListener);
        int tabsCount = owner.tabLayout.getChildCount();
        
        owner.lineEndX = owner.getWidth();
        owner.padding = owner.getHeight();
        // 关闭父控件对子控件的裁剪
        ((ViewGroup) owner.getParent()).setClipChildren(false);
        // tabCount must lie strictly between 0 and childCount - 1 so that both neighbours exist;
        // with 5 children, only 1, 2 or 3 pass. Parent clipping has already been turned off when
        // this throws.
        if (owner.tabCount >= tabsCount - 1 || owner.tabCount <= 0) {
            throw new IllegalArgumentException("请正确添加ArcIndex");
        }
        owner.arcY = owner.tabLayout.getChildAt(owner.tabCount - 1).getTop() + owner.getPaddingTop();
        owner.arcStartX =
                owner.tabLayout.getChildAt(owner.tabCount - 1).getRight()
                        - owner.tabLayout.getChildAt(owner.tabCount - 1).getPaddingRight();
        owner.arcEndX =
                owner.tabLayout.getChildAt(owner.tabCount + 1).getLeft()
                        - owner.tabLayout.getChildAt(owner.tabCount + 1).getPaddingLeft();

        owner.contentRect.set(0, owner.arcY, owner.lineEndX, owner.padding);
    }

    final ArcTabLinearLayout owner;
}
