/*
 * Draws a horizontal progress bar: a light grey rectangle across the whole view, with a rectangle
 * in the progress color filled in from the left edge on top of it. Both paints are built once in
 * the constructors. The two setters only change state and call invalidate, so every visual update
 * happens in the next onDraw.
 */
package com.alnevio.u51.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.alnevio.u51.StyleableAttrs;

public class ProgressView extends View {

    /**
     * Default fill color for the progress part. setProgressColor replaces it and also pushes it
     * into progressPaint, because the paint keeps its own color value.
     */
    private int progressColor = 0xffffca5b;
    private double progress;
    
    private Paint progressPaint;
    private Paint backgroundPaint;
    
    private RectF progressRect = new RectF();
    private RectF backgroundRect = new RectF();
    
    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.progressViewAttrs);
        typedArray.recycle();
        initPaints();
    }
    
    public ProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }
    
    private void initPaints() {
        progressPaint = new Paint();
        progressPaint.setStyle(Style.FILL);
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(progressColor);
        
        backgroundPaint = new Paint();
        backgroundPaint.setStyle(Style.FILL);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(0xffe6e6e6);
    }
    
    public final void setProgress(double progress) {
        this.progress = progress;
        invalidate();
    }

    public final void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        progressPaint.setColor(this.progressColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int measuredWidth = getWidth();
        backgroundRect.set(0, 0, measuredWidth, getMeasuredHeight());
        canvas.drawRect(backgroundRect, backgroundPaint);

        // The filled width scales linearly with progress, read as a fraction of the width: 0.25 on
        // a 400 px view fills 0 to 100 px.
        progressRect.set(0, 0, (float) (measuredWidth * progress), getMeasuredHeight());
        canvas.drawRect(progressRect, progressPaint);
    }
}
