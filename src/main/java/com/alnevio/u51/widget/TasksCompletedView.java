/*
 * Draws a ring arc whose sweep shows progress out of 10000, starting at the top and running
 * clockwise around the view's centre.
 */
package com.alnevio.u51.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.StyleableAttrs;

public class TasksCompletedView extends View
{
    /** 画笔 */
    private Paint paint;
    /** 颜色 */
    private int color;
    /** 半径 */
    private float radius;
    /** 半径(带圆环的) */
    private float arcRadius;
    /** 中心点X */
    private int centerX;
    /** 中心点Y */
    private int centerY;
    /** 画笔宽度 */
    private float strokeWidth;
    /** 进度 */
    private int progress;

    public TasksCompletedView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        TypedArray ta =
                        context.getTheme().obtainStyledAttributes(attrs,
                                StyleableAttrs.TasksCompletedView, 0,
                                0);
        // Attribute 0 is the radius (default 80 px), 1 the stroke width (default 3 px) and 3 the
        // colour.
        radius = ta.getDimension(0, 80);
        strokeWidth = ta.getDimension(1, 3);
        color = ta.getColor(3, getResources().getColor(R.color.blue));
        // A stroke is centred on its path, so adding half the width puts the ring's inner edge at
        // radius; 80 and 3 give 81.5.
        arcRadius = radius + strokeWidth / 2;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
    }

    /**
     * 设置进度
     */
    public final void setProgress(int progress)
    {
        this.progress = progress;
        // postInvalidate lets progress be set from any thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // The centre is recomputed on every draw, so it follows the current size.
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        // Zero or negative progress draws nothing; 2500 sweeps 90 degrees from the top.
        if (progress > 0)
        {
            RectF oval = new RectF();
            oval.left = centerX - arcRadius;
            oval.top = centerY - arcRadius;
            oval.right = centerX - arcRadius + 2 * arcRadius;
            oval.bottom = centerY - arcRadius + 2 * arcRadius;
            canvas.drawArc(oval, -90, 360 * (progress / 10000f), false, paint);
        }
    }
}
