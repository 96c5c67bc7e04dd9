/*
 * Ties a keyword TextView's visibility to its animation. The view becomes visible when the
 * animation starts and leaves the layout through GONE when it ends; repeats change nothing.
 */
package com.alnevio.u51.widget;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * 该类描述关键词流动画的animation监听者类.
 */

final class KeywordsFlowAnimationListener implements Animation.AnimationListener
{

    /**
     * @param keywordsFlow
     * @param tv
     */
    KeywordsFlowAnimationListener(final KeywordsFlow keywordsFlow, final TextView tv)
    {
        flow = keywordsFlow;
        textView = tv;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        // 动画结束后隐藏文字
        textView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {

    }

    @Override
    public void onAnimationStart(Animation animation)
    {
        // 动画开始时显示文字
        textView.setVisibility(View.VISIBLE);
    }

    final KeywordsFlow flow;
    final TextView textView;
}
