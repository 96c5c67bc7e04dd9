/*
 * Draws a half-donut chart of three 60-degree sectors across the upper half of a circle, with one
 * sector in the selected color, two rings of labels and a value in the middle. onMeasure makes the
 * view half as tall as it is wide. onSizeChanged puts the circle's center at the middle of the
 * bottom edge, so only the upper half shows. onDraw paints the sectors, white outlines and a light
 * center disc, then draws the labels on top.
 */
package com.alnevio.u51.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.alnevio.u51.R;

import java.util.ArrayList;
import java.util.List;

public class RoiPieChartView extends View {
    
    private Paint sectorPaint = new Paint();
    private Paint strokePaint = new Paint();
    private Paint textPaint = new Paint();
    
    private float size = 0;
    private float centerX = 0;
    private float centerY = 0;
    private float centerRadius = 0;
    
    private RectF outerRect = new RectF();
    private RectF innerRect = new RectF();

    /**
     * Index of the sector drawn in selectedColor, 0 to 2 counted from the left. Any other value
     * leaves all three sectors unselected.
     */
    private int selectedIndex = 1;
    private int selectedColor = getResources().getColor(R.color.roi_selected);
    private int unselectedColor = getResources().getColor(R.color.roi_unselected);
    
    private List labels;
    
    public RoiPieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);

        sectorPaint.setStyle(Style.FILL);
        sectorPaint.setAntiAlias(true);
        
        strokePaint.setStyle(Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(2);

        textPaint.setStyle(Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Align.CENTER);
        
        labels = new ArrayList();
        labels.add("<=8%");
        labels.add("8%-15%");
        labels.add(">15%");
        labels.add("一般");
        labels.add("良好");
        labels.add("优秀");
        labels.add("10.7%");
    }
    
    /**
     * Places text at a polar point around the center, with the angle in degrees as Canvas uses
     * them. It then shifts the baseline by half the ascent-plus-descent sum so the text is
     * centered vertically on that point.
     */
    private void drawLabel(Canvas canvas, String text, float angle, float length) {
        textPaint.setColor(getResources().getColor(android.R.color.white));
        textPaint.setTextSize(23);

        float x = (float) (centerX + length * Math.cos((float) Math.PI * angle / 180));
        float y = (float) (centerY + length * Math.sin((float) Math.PI * angle / 180))
                - (textPaint.descent() + textPaint.ascent()) / 2;

        // A length of 0 marks the center value. Its baseline sits half a text height above the
        // center, measured with the size-23 metrics, and it is then drawn at size 30 in the
        // selected color.
        if (length == 0) {
            y = centerY - ((textPaint.descent() - textPaint.ascent()) / 2);
            textPaint.setColor(selectedColor);
            textPaint.setTextSize(30);
        }

        canvas.drawText(text, x, y, textPaint);
    }
    
    public final void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        invalidate();
    }

    public final void setLabels(List labels) {
        this.labels = labels;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float startAngle = -180;
        canvas.save();
        
        for (int i = 0; i < 3; i++) {
            sectorPaint.setColor(unselectedColor);
            if (i == selectedIndex) {
                sectorPaint.setColor(selectedColor);
            }
            
            canvas.drawArc(outerRect, startAngle, 60, true, sectorPaint);
            startAngle += 60;
        }
        canvas.restore();
        
        strokePaint.setColor(getResources().getColor(android.R.color.white));
        // White strokes outline the middle sector and the inner half-circle, which draws the
        // dividing lines between sectors and the inner ring's edge.
        canvas.drawArc(outerRect, -60 * 2, 60, true, strokePaint);
        canvas.drawArc(innerRect, -180, 180, true, strokePaint);
        sectorPaint.setColor(Color.parseColor("#F9F9F9"));

        canvas.drawCircle(centerX, centerY, centerRadius, sectorPaint);

        // 大圈文字
        if (labels != null && labels.size() == 7) {
            // At width 600 the outer labels sit at radius 250, between the outer edge at 300 and
            // the inner edge at 200. The inner labels sit at radius 150, and each label is at its
            // sector's middle angle.
            drawLabel(canvas, (String) labels.get(0), -180 + 30, size / 12 * 5);
            drawLabel(canvas, (String) labels.get(1), -120 + 30, size / 12 * 5);
            drawLabel(canvas, (String) labels.get(2), -60 + 30, size / 12 * 5);

            // 小圈文字
            drawLabel(canvas, (String) labels.get(3), -180 + 30, size / 12 * 3);
            drawLabel(canvas, (String) labels.get(4), -120 + 30, size / 12 * 3);
            drawLabel(canvas, (String) labels.get(5), -60 + 30, size / 12 * 3);

            // 中心文字
            drawLabel(canvas, (String) labels.get(6), -90, 0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int surfaceWidth = getMeasuredWidth();
        
        setMeasuredDimension(surfaceWidth, surfaceWidth/2);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int surfaceWidth = getWidth();
        
        
        // With width 600 the view is 300 tall and the center is (300, 300) on the bottom edge. The
        // outer radius is 300, the inner 200 and the center disc 100.
        size = surfaceWidth;
        centerX = surfaceWidth / 2;
        centerY = surfaceWidth / 2;

        
        outerRect.left = centerX - size / 2;
        outerRect.top = centerY - size / 2;
        outerRect.right = centerX + size / 2;
        outerRect.bottom = centerY + size / 2;
        
        innerRect.left = centerX - size / 3;
        innerRect.top = centerY - size / 3;
        innerRect.right = centerX + size / 3;
        innerRect.bottom = centerY + size / 3;
        
        centerRadius = size / 3 / 2;
    }
    
}
