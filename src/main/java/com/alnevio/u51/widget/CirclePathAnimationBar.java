/*
 * Indeterminate progress bar whose drawable is built from a styleable drawable and radius through
 * RotatingDrawableBuilder. When a drawable results, the bar measures itself to that drawable's
 * intrinsic size plus padding.
 */
package com.alnevio.u51.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.alnevio.u51.StyleableAttrs;
import com.alnevio.u51.widget.spinner.RotatingDrawableBuilder;

public class CirclePathAnimationBar extends ProgressBar {

    private Drawable drawable;
    public int drawableWidth;
    public int drawableHeight;

    public CirclePathAnimationBar(Context context) {
        this(context, null);
    }

    public CirclePathAnimationBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyle);
    }

    public CirclePathAnimationBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The first styleable attribute supplies the source drawable, and the second supplies a
        // radius in pixels that defaults to 0.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.CIRCLE_PATH_ANIMATION_BAR);
        Drawable dd = a.getDrawable(0);
        int radius = a.getDimensionPixelSize(1, 0);
        drawable = new RotatingDrawableBuilder(context).setDrawable(dd).setRadius(radius).build();
        // Without a built drawable the theme's indeterminate drawable and normal measuring stay in
        // effect.
        if (drawable != null) {
            drawableWidth = drawable.getIntrinsicWidth();
            drawableHeight = drawable.getIntrinsicHeight();
            setIndeterminateDrawable(drawable);
        }
        a.recycle();
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (drawable != null) {
            // Overrides the parent's constraints with the drawable size plus padding on each axis.
            setMeasuredDimension(drawableWidth + getPaddingLeft() + getPaddingRight(), drawableHeight + getPaddingTop()
                    + getPaddingBottom());
        }
    }

}
