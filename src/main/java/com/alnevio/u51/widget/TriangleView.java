/*
 * Fills a triangle whose apex is the top centre of the view and whose base is the bottom edge,
 * using an anti-aliased fill paint. The colour comes from index 0 of the
 * StyleableAttrs.TriangleView attributes and falls back to 0xFFF0F0F0. Both constructors read the
 * colour before building the paint.
 */
package com.alnevio.u51.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.alnevio.u51.StyleableAttrs;

/**
 * 自定义绘制三角形
 * 
 * @ClassName: TriangleView
 * @Description: 自定义绘制三角形
 */
public class TriangleView extends View {
    /**
     * @field color 三角形颜色
     */
    private int color = 0xFFF0F0F0;
    /**
     * @field paint 画笔
     */
    private Paint paint;

    public TriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.TriangleView);
        color = ta.getColor(0, 0xFFF0F0F0);
        // The TypedArray is recycled right after the single read, because the colour is kept in a
        // field.
        ta.recycle();
        initPaint();
    }

    public TriangleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.TriangleView);
        color = ta.getColor(0, 0xFFF0F0F0);
        ta.recycle();
        initPaint();
    }

    /**
     * @Title: initPaint
     * @Description: 初始化画笔
     */
    private void initPaint() {
        // 创建画笔
        paint = new Paint();

        // 设置画笔属性
        paint.setStyle(Paint.Style.FILL); // 填充风格为填充
        // 抗锯齿
        paint.setAntiAlias(true);
        paint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 设定路径
        Path path = new Path();
        // 起点为控件左下角
        path.moveTo(0, getHeight());
        // 连线到控件顶边中点
        path.lineTo(getWidth() / 2, 0);
        // 连线到控件右下角
        path.lineTo(getWidth(), getHeight());
        // 闭合路径
        path.close();

        // The path is rebuilt from the current size on every draw. A width of 41 and a height of
        // 20 give the points (0,20), (20,0) and (41,20), with the apex found by integer division.
        canvas.drawPath(path, paint);
    }

}
