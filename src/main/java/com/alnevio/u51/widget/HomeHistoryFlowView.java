package com.alnevio.u51.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page's chart of the last months: for each ChartBarInfo an income bar (percent) and a
 * payment bar (amount), scaled to the maximum value, over the month's label.
 */
public class HomeHistoryFlowView extends View {

    private final Paint incomePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paymentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private List<ChartBarInfo> infos = new ArrayList<ChartBarInfo>();
    private double maxValue = 1000;

    public HomeHistoryFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        incomePaint.setColor(0xff2bb24c);
        paymentPaint.setColor(0xffe84c3d);
        textPaint.setColor(0xff999999);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public final void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public final void setBarInfos(List<ChartBarInfo> infos) {
        this.infos = infos;
        invalidate();
    }

    /** Height in pixels of a bar for value, in a chart area chartHeight pixels high. */
    final float barHeight(double value, float chartHeight) {
        if (maxValue <= 0 || value <= 0) {
            return 0;
        }
        return (float) (Math.min(value, maxValue) / maxValue * chartHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (infos == null || infos.isEmpty()) {
            return;
        }
        float textHeight = 20 * density;
        float chartHeight = getHeight() - getPaddingTop() - getPaddingBottom() - textHeight;
        float slot = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) infos.size();
        float barWidth = Math.min(slot / 4, 12 * density);
        float bottom = getPaddingTop() + chartHeight;
        for (int i = 0; i < infos.size(); i++) {
            ChartBarInfo info = infos.get(i);
            float center = getPaddingLeft() + slot * i + slot / 2;
            canvas.drawRect(center - barWidth, bottom - barHeight(info.percent, chartHeight), center, bottom, incomePaint);
            canvas.drawRect(center, bottom - barHeight(info.amount, chartHeight), center + barWidth, bottom, paymentPaint);
            canvas.drawText(info.label + "月", center, bottom + textHeight * 0.8f, textPaint);
        }
    }
}
