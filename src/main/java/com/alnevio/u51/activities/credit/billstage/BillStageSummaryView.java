/*
 * Draws the bar chart behind the statement list and caches it in one bitmap. Each statement gets a
 * row: its first-period amount is written at the left, then one bar per month. Months run for the
 * longest period count and are labelled from the first statement's first stage, or from today. The
 * constructor fixes the paints, the sizes scaled by density, monthCount and chartHeight. onMeasure
 * turns these into the view size. onDraw renders background, amounts and bars into the cache once
 * and then only copies the cache. recycleCache frees the cache when the owner is destroyed.
 */
package com.alnevio.u51.activities.credit.billstage;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.data.model.credit.BillStageGroup;
import com.alnevio.u51.data.model.credit.CreditStatement;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class BillStageSummaryView extends View {

    private Paint            amountPaint;
    private Paint            monthPaint;
    private Paint            barPaint;
    private Drawable         background;
    private Drawable         divider;
    /**
     * Filled on the first onDraw and reused afterwards, so later data or size changes do not
     * redraw the chart.
     */
    private Bitmap           cache;
    private float            density;

    private int              topPadding;
    private int              labelWidth;
    private int              bottomPadding;
    private int              gap;
    private int              groupGap;
    private int              barGap;
    private int              barWidth;
    private int              barHeight;
    private int              monthCount;
    private int              chartHeight;
    private int              screenWidth;
    private int[]            colors;

    private DecimalFormat    amountFormat;

    private List<CreditStatement> items;

    public BillStageSummaryView(Context context, List data) {
        super(context);
        
        amountPaint = new Paint();
        monthPaint = new Paint();
        barPaint = new Paint();
        amountFormat = new DecimalFormat("#0.00");
        items = data;
        
        colors = new int[] { 
                getResources().getColor(R.color.bill_stage_color1), 
                getResources().getColor(R.color.bill_stage_color2),
                getResources().getColor(R.color.bill_stage_color3), 
                getResources().getColor(R.color.bill_stage_color4),
                getResources().getColor(R.color.bill_stage_color5), 
                getResources().getColor(R.color.bill_stage_color6),
                getResources().getColor(R.color.bill_stage_color7), 
                getResources().getColor(R.color.bill_stage_color8),
                getResources().getColor(R.color.bill_stage_color9), 
                getResources().getColor(R.color.bill_stage_color10),
                getResources().getColor(R.color.bill_stage_color11), 
                getResources().getColor(R.color.bill_stage_color12)
            };
        
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        density = dm.density;
        screenWidth = dm.widthPixels;
        background = res.getDrawable(R.color.white);
        divider = res.getDrawable(R.drawable.bill_stage_year_divider);
        topPadding = (int) (40 * density);
        labelWidth = (int) (60 * density);
        bottomPadding = (int) (50 * density);
        gap = (int) (3 * density);
        groupGap = (int) (10 * density);
        barGap = (int) (10 * density);
        barWidth = (int) (20 * density);
        barHeight = (int) (20 * density);

        for (Iterator<CreditStatement> iterator = data.iterator(); 
                iterator.hasNext();) {
            CreditStatement csm = iterator.next();
            int mc = csm.getMaxPeriodCount();
            if (monthCount < mc) {
                monthCount = mc;
            }
        }
        // Each statement row is barHeight tall, with groupGap between rows, below topPadding. At
        // density 1 with 3 statements this is 40 + 2*10 + 3*20 = 120.
        chartHeight = topPadding + (data.size() - 1) * groupGap + data.size()
                * barHeight;

        amountPaint.setColor(Color.BLACK);
        amountPaint.setTextSize(12 * density);
        amountPaint.setAntiAlias(true);

        monthPaint.setColor(Color.BLACK);
        monthPaint.setTextSize(12 * density);
        monthPaint.setAntiAlias(true);
    }

    /**
     * Tiles the background drawable at its intrinsic size over the chart area only; the strip
     * below chartHeight is left for the month labels.
     */
    private void drawBackground(Canvas canvas) {
        canvas.save();

        int bgW = background.getIntrinsicWidth();
        int bgH = background.getIntrinsicHeight();

        canvas.clipRect(0, 0, getMeasuredWidth(), chartHeight);
        for (int i = 0; i < getWidth() / bgW + 1; i++) {
            for (int j = 0; j < (chartHeight / bgH + 1); j++) {
                int l = i * bgW;
                int t = j * bgH;
                background.setBounds(l, t, l + bgW, t + bgH);
                background.draw(canvas);
            }
        }

        canvas.restore();
    }

    private void drawAmounts(Canvas canvas) {
        int size = items.size();

        Paint.FontMetrics fm = amountPaint.getFontMetrics();
        float fontHeight = fm.bottom - fm.top;

        for (int i = 0; i < size; i++) {
            CreditStatement item = items.get(i);
            // Row i's label sits a third of a bar below its row top, using the integer 2/3 of
            // barHeight. The text is right-aligned to 3 dp short of labelWidth.
            float y = topPadding + (barHeight + groupGap) * i;
            int duration = 0;

            String name = "￥";
            // The left-hand label always shows the first period's amount, getAmountAt(0), whatever
            // month is charted.
            String amount = name + amountFormat.format(item.getAmountAt(duration));
            float txtWidth = amountPaint.measureText(amount);
            canvas.drawText(amount, labelWidth - txtWidth - 3 * density, y + barHeight / 3 * 2, amountPaint);
        }
    }

    private void drawBars(Canvas canvas) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        
        int[] arr = null;
        try {
            // The first label comes from the first statement's first stage group bounds, read as
            // year then month. Any failure here is logged and the current year and month stay.
            if ( items != null && items.size() > 0 ) {
                CreditStatement csc = items.get(0);
                if (csc != null) {
                    List list = csc.getStages();
                    if (list != null && list.size() > 0) {
                        BillStageGroup group = (BillStageGroup) list.get(0);
                        arr = group.getFirstStageBounds();
                    }
                }
            }
            if (arr != null) {
                year = arr[0];
                month = arr[1];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Paint.FontMetrics fm = monthPaint.getFontMetrics();
        float fontHeight = fm.bottom - fm.top;

        int x = labelWidth + gap;
        float y = chartHeight + fontHeight;
        
        // Bars are scaled against each statement's first-period amount, so a bar equal to that
        // amount fills the whole barHeight.
        double totals[] = new double[items.size()];
        for (int i = 0; i < totals.length; i++) {
            totals[i] = items.get(i).getAmountAt(0);
            // keep the bar scale from dividing by zero
            if (totals[i] == 0) {
                totals[i] = 0.01f;
            }           
        }       
        
        for (int i = 0; i < monthCount; i++) {
            String monthStr = (month < 10 ? "0" : "") + month;

            float strWidth = monthPaint.measureText(monthStr);
            int left = x + (barWidth + barGap) * i;
            int right = left + barWidth;
            canvas.drawText(monthStr, left + (barWidth - strWidth) / 2, y,
                    monthPaint);
            
            // Each January after the first column also gets the year under its label and a divider
            // left of the bar, spanning two text lines plus 5 dp.
            if (i != 0 && month == 1) {
                canvas.drawText("" + year, left + (barWidth - strWidth) / 2, y + fontHeight, monthPaint);
                int l = left - barGap / 2;
                divider.setBounds(l, chartHeight, l + divider.getIntrinsicWidth(), chartHeight + (int) (fontHeight * 2 + 5 * density));
                divider.draw(canvas);            
            }

            int size = items.size();
            int t = 0;
            int b = chartHeight;
            // Statements are walked from last to first. A zero amount skips that statement's bar
            // but still moves b to the next row.
            for (int j = size - 1; j >= 0; j -= 1) {
                // A bar grows upward from its row bottom b. At density 1 with 3 statements, the
                // bottoms are 120, 90 and 60 for rows 2, 1 and 0.
                t = b;               
                
                CreditStatement item = items.get(j);
                double number = item.getAmountAt(i);
                if (number == 0) {
                    if (j > 0) {
                        b = (j + 1) * (barHeight + groupGap);
                    }
                    continue;
                }
                
                double total = totals[j];

                // With barHeight 40 and an amount of 300 against a first-period total of 600, h is
                // 20. Any positive amount gets at least barHeight/5, here 8 pixels, so it stays
                // visible.
                int h = (int) ((number / total) * barHeight);                
                if (h < barHeight / 5) {
                    h = barHeight / 5;
                }               
                t -= h;
                
                // The color follows the statement index modulo 12, matching the first twelve
                // colors of the fragment's rows.
                barPaint.setColor(colors[j % 12]);
                
                int currentYear = 0;
                List comList = item.getStages();
                if (comList != null && comList.size() > 0) {
                    BillStageGroup group = (BillStageGroup) comList.get(0);
                    StageItem stage = group.getStage(i);
                    if (stage != null) {
                        currentYear = stage.getYear();
                    }
                }                
                
                // Only in the first column, the bar is skipped when currentYear exceeds month.
                // StageLoadTask stores the stage's month in its year field, so currentYear is a
                // month. It stays 0 when the statement has no stage for this column.
                if (!(currentYear > month && i == 0)) {
                    canvas.drawRect(left, t, right, b, barPaint);
                }
                if (j > 0) {
                    b = (j + 1) * (barHeight + groupGap);
                }
            }
            month++;
            if (month > 12) {
                month = 1;
                year = year + 1;
            }
        }
    }
    
    /**
     * Only recycles the bitmap; cache keeps pointing at it, so onDraw after this would not rebuild
     * it.
     */
    public final void recycleCache() {
        try {
            if (cache != null) {
                cache.recycle();
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            if (cache == null) {
                // The bitmap takes the view's laid-out size, which onMeasure has set from
                // chartHeight and monthCount.
                Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(bitmap);

                drawBackground(c);
                drawAmounts(c);
                drawBars(c);
                cache = bitmap;
            }

            canvas.drawBitmap(cache, 0, 0, null);
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int h = chartHeight + bottomPadding;
        // Width covers the label column, the gap and one barWidth, plus barWidth and barGap for
        // each month. At density 1 with 6 months it is 60+20+3+120+60 = 263.
        int w = labelWidth + barWidth + gap + barWidth * monthCount + barGap * monthCount;

        // The chart is never narrower than the screen, so the background fills the scroller even
        // with few months.
        w = w < screenWidth ? screenWidth : w;

        setMeasuredDimension(w, h);
    }
}
