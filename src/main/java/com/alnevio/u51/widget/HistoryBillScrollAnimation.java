/*
 * Drives a HistoryBillBarChartView's horizontal scrollOffset with a decelerating Animation,
 * redrawing on every frame. The offset moves away from the start value by the end value, which
 * acts as a distance rather than a final position. It is clamped between viewportWidth -
 * contentWidth and 0, and the animation is cleared once a bound is hit.
 */
package com.alnevio.u51.widget;

import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

/**
 * 柱状图滚动偏移动画
 * 
 * @ClassName: HistoryBillScrollAnimation
 */
final class HistoryBillScrollAnimation extends Animation
{

    /**
     * @param historyBillBarChartView
     * @param start
     * @param end
     */
    public HistoryBillScrollAnimation(final HistoryBillBarChartView historyBillBarChartView, float start, float end)
    {
        view = historyBillBarChartView;
        offsetDelta = end;
        startOffset = start;
        this.setInterpolator(new DecelerateInterpolator());
    }

    /**
     * 设置动画范围
     */
    public void setOffsetRange(float start, float end)
    {
        offsetDelta = end;
        startOffset = start;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t)
    {
        super.applyTransformation(interpolatedTime, t);

        // Example: start -100 and end -200 give -200 at interpolatedTime 0.5. With a viewport of
        // 300 and content of 800, the lower bound is -500.
        view.scrollOffset = startOffset + offsetDelta * interpolatedTime;
        if (view.scrollOffset < view.viewportWidth - view.contentWidth)
        {
            view.scrollOffset = view.viewportWidth - view.contentWidth;
            view.clearAnimation();
        }
        if (view.scrollOffset > 0)
        {
            view.scrollOffset = 0;
            view.clearAnimation();
        }
        view.invalidate();
    }

    final HistoryBillBarChartView view;
    private float offsetDelta;
    private float startOffset;

}
