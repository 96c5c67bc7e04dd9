/*
 * Fills a circle with a single colour taken from a styleable attribute or from setColor, sized to
 * the view's smaller side.
 */
package com.alnevio.u51.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.alnevio.u51.StyleableAttrs;

public class CircleColorView extends View {

    private int color;

    private Paint paint = new Paint();

    public CircleColorView(Context context) {
        super(context);
    }

    public CircleColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The colour comes from the first attribute of the styleable array and defaults to white;
        // a view built from a context alone keeps the paint's defaults until setColor.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.CIRCLE_COLOR_VIEW);
        color = a.getColor(0, Color.WHITE);
        a.recycle();
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    public final void setColor(final int color) {
        this.color = color;
        paint.setColor(this.color);
        invalidate();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        final int width = getWidth();
        final int height = getHeight();
        final int min = Math.min(width, height);
        // The circle is centred with a radius of half the smaller side, e.g. a 100x60 view gives
        // radius 30 at (50, 30).
        canvas.drawCircle(width / 2, height / 2, min / 2, paint);
    }

}
