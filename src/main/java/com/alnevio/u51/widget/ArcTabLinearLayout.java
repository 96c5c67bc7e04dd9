/*
 * Draws a tab bar background: a filled rectangle plus a stroked baseline at arcY that bulges
 * upward into a filled quadratic arc between arcStartX and arcEndX. The constructor reads the
 * styled attributes, builds both paints and registers a global layout listener. onDraw only reads
 * the package-visible geometry fields, which stay zero or empty until something assigns them.
 */
package com.alnevio.u51.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.alnevio.u51.StyleableAttrs;

/**
 * 弧形tab布局
 */
public class ArcTabLinearLayout extends LinearLayout {
    
    /**
     * Y of the baseline and of both arc endpoints; the arc rises above it.
     */
    int arcY = 0;
    private Paint strokePaint;
    
    // 填充颜色
    private int fillColor;
    
    // 边线颜色
    private int strokeColor;
    
    private Paint fillPaint;
    private Path arcPath;
    
    int arcStartX = 0;
    int arcEndX = 0;
    
    // 背景填充区域
    RectF contentRect;
    
    // tab 布局
    LinearLayout tabLayout;
    
    // tab 布局id
    private int tabId;
    
    // tab 个数
    int tabCount = 0;
    
    // 右侧边线结束x位置
    int lineEndX = 0;
    
    int padding = 0;
    
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ArcTabLayoutListener(this);
    
    
    public ArcTabLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by index: 0 is the tab id, 1 the tab count (default 2), 2 the fill
        // color, 3 the stroke color (both default 0).
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.ArcTabLinearLayout);
        tabId = a.getResourceId(0, 0);
        tabCount = a.getInteger(1, 2);
        fillColor = a.getColor(2, 0);
        strokeColor = a.getColor(3, 0);
        a.recycle();
        
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener );
        
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(strokeColor);
        
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(fillColor);
        
        arcPath = new Path();
        
        contentRect = new RectF();
        // A view group skips onDraw, which draws the arc and the fill, unless this is cleared.
        setWillNotDraw(false);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        // Order matters: fills first, so the strokes are drawn on top of them.
        super.onDraw(canvas);
        
        // fill full area
        canvas.drawRect(contentRect, fillPaint);
        
        // fill arc area
        arcPath.reset();
        arcPath.moveTo(arcStartX, arcY);
        // The control point sits at the horizontal midpoint and y = -40, so the peak is at arcY/2
        // - 20; for example, arcY = 100 peaks at 30.
        arcPath.quadTo(arcStartX + (arcEndX - arcStartX) / 2, -40, arcEndX, arcY);
        // Closing joins the ends with a straight chord, so the fill covers the area between arc
        // and baseline.
        arcPath.close();
        canvas.drawPath(arcPath, fillPaint);
        
        // draw left line
        canvas.drawLine(0, arcY, arcStartX, arcY, strokePaint);
        
        // draw arc stroke
        arcPath.reset();
        arcPath.moveTo(arcStartX, arcY);
        // This path is left open, so only the curve is stroked, not the chord.
        arcPath.quadTo(arcStartX + (arcEndX - arcStartX) / 2, -40, arcEndX, arcY);
        canvas.drawPath(arcPath, strokePaint);
        
        // draw right line
        canvas.drawLine(arcEndX, arcY, lineEndX, arcY, strokePaint);
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        try {
            // A view with tabId that is not a LinearLayout raises ClassCastException, rethrown as
            // IllegalArgumentException.
            tabLayout = (LinearLayout) findViewById(tabId);
        } catch (ClassCastException e) {
            throw new IllegalArgumentException("请添加TabId");
        }
    }
}
