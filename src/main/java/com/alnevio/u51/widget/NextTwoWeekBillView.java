/*
 * Draws a 15-day bar chart that starts today. Below an axis line sit day-of-month labels, and
 * above it are red bars scaled to the largest amount. That amount's value is printed in currency
 * above its bar, and a 今天 label marks day 0. setAmounts fills the day numbers and the maximum that
 * onDraw reads. Until it is called, every day label draws as 0.
 */
package com.alnevio.u51.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;

import com.alnevio.u51.R;

import java.text.DecimalFormat;
import java.util.Calendar;

public class NextTwoWeekBillView extends View {

    private float density;
    private float scaledDensity;
    private Paint textPaint;
    private Paint highlightPaint;
    private float verticalMargin;
    private float barMaxHeight;
    private float labelSpacing;
    private float textHeight;
    private int barWidth;
    /**
     * Day of the month for offsets 0..14 from today, wrapping to 1 after the month's last day.
     */
    private int[] dayNumbers;
    /**
     * Keys are day offsets 0..14 and values are Double; any other value type fails at the casts.
     */
    private SparseArray amounts;
    private DecimalFormat moneyFormat = new DecimalFormat("###,###,###,##0.00");
    /**
     * The largest positive amount and its offset, or 0 and -1 when no amount is positive.
     */
    private double maxAmount;
    private int maxIndex = -1;
    private int grayColor;
    private int redColor;

    public NextTwoWeekBillView(Context context) {
        super(context);
        init();
    }

    public NextTwoWeekBillView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NextTwoWeekBillView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        density = displayMetrics.density;
        scaledDensity = displayMetrics.scaledDensity;
        grayColor = getContext().getResources().getColor(R.color.text_color_gray);
        redColor = getContext().getResources().getColor(R.color.money_color_red);

        textPaint = new Paint();
        textPaint.setColor(grayColor);
        textPaint.setTextSize(10.0f * scaledDensity);
        highlightPaint = new Paint();
        highlightPaint.setColor(redColor);

        verticalMargin = 3.0f * density;
        barMaxHeight = 50.0f * density;
        labelSpacing = 3.0f * density;
        textHeight = textPaint.descent() - textPaint.ascent();
        
        barWidth = (int) (8.0f * density);

        dayNumbers = new int[15];
    }

    public final void setAmounts(SparseArray dailyAmounts) {
        amounts = dailyAmounts;
        // The comparison is strict, so among equal maxima the earliest offset wins. Zero and
        // negative amounts never become the maximum.
        maxAmount = 0;
        maxIndex = -1;
        if (amounts != null) {
            for (int i = 0; i < 15; i++) {
                Double amount = (Double) amounts.get(i);
                if (amount != null && amount > maxAmount) {
                    maxAmount = amount;
                    maxIndex = i;
                }
            }
        }

        // Example: on the 30th of a 31-day month the labels run 30, 31, 1, 2, …, 13. After
        // wrapping, the numbering simply counts up from 1.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < dayNumbers.length; i++) {
            if (day > maxDay) {
                day = 1;
            }
            dayNumbers[i] = day;
            day++;
        }

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (amounts == null) {
            amounts = new SparseArray();
        }
        // The axis y sits below one text height (room for the amount label) plus the tallest bar
        // and the top margin.
        float baseline = verticalMargin + barMaxHeight + textHeight;// y轴位置
        textPaint.setStrokeWidth(1.0f);
        textPaint.setColor(grayColor);
        canvas.drawLine(0, baseline, getWidth(), baseline, textPaint);
        // The width is split into 15 equal columns. The bar width is capped at half a column, and
        // since barWidth is a field, the cap stays even if the view later grows.
        float unit = getWidth() / 15.0f;
        if (barWidth > unit / 2.0f) {
            barWidth = (int) (unit / 2.0f);
        }
        float anchorX = unit / 2.0f;
        float labelY = baseline + labelSpacing + textHeight;
        for (int i = 0; i < dayNumbers.length; i++) {
            // ------------------------------绘制日期---------------------------
            float length = textPaint.measureText(dayNumbers[i] + "");
            Double amount = (Double) amounts.get(i);
            // Days with a positive amount get red labels; all other days get gray ones.
            if (amount != null && amount > 0) {
                textPaint.setColor(redColor);
            } else {
                textPaint.setColor(grayColor);
            }
            canvas.drawText(dayNumbers[i] + "", anchorX - length / 2.0f, labelY, textPaint);
            anchorX += unit;
        }
        // When no amount is positive, only a short gray tick a third of the bar height is drawn at
        // column 0, with 今天 above it.
        if (maxAmount <= 0 || amounts == null) {
            textPaint.setColor(grayColor);
            canvas.drawLine(unit / 2.0f, baseline, unit / 2.0f, baseline - barMaxHeight / 3, textPaint);
            canvas.drawText("今天", 0, baseline - barMaxHeight / 3 - textPaint.descent(),
                    textPaint);
            return;
        }

        for (int i = 0; i < dayNumbers.length; i++) {
            // ------------------------------绘制条形---------------------------
            Double amount = (Double) amounts.get(i);
            textPaint.setColor(grayColor);
            // A day 0 with no entry gets the same tick and label as the empty chart.
            if (i == 0 && amount == null) {
                canvas.drawLine(unit / 2.0f, baseline, unit / 2.0f, baseline - barMaxHeight / 3,
                        textPaint);
                canvas.drawText("今天", 0, baseline - barMaxHeight / 3 - textPaint.descent(),
                        textPaint);
            } else if (amount != null && amount > 0) {
                // Bar centre of column i; for example, a width of 300 gives unit 20, and i = 3
                // gives x = 70. barWidth / 2 is integer division.
                float x = unit / 2 + i * unit;
                float left = x - barWidth / 2;
                float right = x + barWidth / 2;
                // The height is proportional to the maximum; for example, 50 of 200 with a 100 px
                // maximum gives 25 px. It never drops below 1 px, so tiny amounts stay visible.
                float verticalHeight = (float) (barMaxHeight * (amount / maxAmount));
                if (verticalHeight < 1.0f) {
                    verticalHeight = 1.0f;
                }
                canvas.drawRect(left, baseline - verticalHeight, right, baseline, highlightPaint);
                // 今天 goes above day 0's bar only when the maximum sits at offset 2 or later.
                if (i == 0 && maxIndex > 1) {
                    canvas.drawText("今天", 0, baseline - verticalHeight - textPaint.descent(),
                            textPaint);
                }

                if (i == maxIndex) {
                    // 最大值需要显示具体数值
                    String text = "￥" + moneyFormat.format(amount);
                    textPaint.setColor(redColor);
                    float textLength = textPaint.measureText(text);
                    float textLeft = x - textLength / 2.0f;
                    // The text is first pulled left to end 2 px inside the right edge, then
                    // clamped at 0. If the text is wider than the view, the left edge wins.
                    if (textLeft + textLength > getWidth()) {
                        textLeft = getWidth() - textLength - 2.0f;
                    }
                    if (textLeft < 0) {
                        textLeft = 0;
                    }
                    canvas.drawText(text, textLeft, baseline - verticalHeight - textPaint.descent(),
                            textPaint);

                }
            }
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // The height fits two margins, the tallest bar, the label spacing, and two text heights
        // (the amount label and the date row). Adding 0.5 rounds it, and the height spec is
        // ignored.
        int height = (int) (verticalMargin * 2.0f + barMaxHeight + labelSpacing + textHeight * 2.0f
                + 0.5f);
        setMeasuredDimension(width, height);
    }
}
