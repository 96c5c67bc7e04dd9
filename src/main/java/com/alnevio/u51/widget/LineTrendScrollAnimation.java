/*
 * Animates a LineTrendChartView's scrollOffset with deceleration, redrawing on every frame. The
 * offset is start plus end times the interpolated time, so end is a distance. The offset is kept
 * between getMinScrollOffset() and 0, and hitting either bound snaps it there and clears the
 * animation. setOffsetRange replaces both values.
 */
package com.alnevio.u51.widget;

import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

/**
 * 走势图滚动偏移动画
 * 
 * @ClassName: LineTrendScrollAnimation
 */
final class LineTrendScrollAnimation extends Animation
{

    /**
     * @param lineTrendChartView
     * @param start
     * @param end
     */
    public LineTrendScrollAnimation(final LineTrendChartView lineTrendChartView, float start, float end)
    {
        view = lineTrendChartView;
        offsetDelta = end;
        startOffset = start;
        String message = "anim :" + start + "," + end;
        this.setInterpolator(new DecelerateInterpolator());
    }

    /**
     * 设置动画范围
     */
    public void setOffsetRange(float start, float end)
    {
        offsetDelta = end;
        startOffset = start;
        String message = "anim :" + start + "," + end;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t)
    {
        super.applyTransformation(interpolatedTime, t);
        view.scrollOffset = startOffset + offsetDelta * interpolatedTime;
        // The lower bound is checked first. If getMinScrollOffset() were positive, the second
        // check would still pull the offset back to 0.
        if (view.scrollOffset < view.getMinScrollOffset())
        {
            view.scrollOffset = view.getMinScrollOffset();
            view.clearAnimation();
        }
        if (view.scrollOffset > 0)
        {
            view.scrollOffset = 0;
            view.clearAnimation();
        }

        view.invalidate();
    }

    final LineTrendChartView view;
    private float offsetDelta;
    private float startOffset;
}
