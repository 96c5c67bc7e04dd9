/*
 * Draws a horizontally scrollable two-sided bar chart: each item has an upper bar rising from a
 * central baseline and a lower bar hanging below it, over dashed quarter-step grid lines, with ￥
 * axis labels on the left, per-bar captions and dashed separators where adjacent items differ in
 * index. setItems and setMaxValue store the data, and layoutBars turns it into cached pixel
 * geometry (gridHeight, origin, axisLabels and each item's scaleX, scaleY and barWidth); it runs
 * from onLayout, from setItems once the view has a width, and from setLoadState on a state change.
 * onDraw paints that geometry shifted by scrollOffset. onTouchEvent feeds the GestureDetector,
 * applies horizontal drags to scrollOffset, and when the chart is pulled right past its start it
 * drives loadState through a pull-to-load indicator whose release notifies the refresh listener.
 * Single taps pick a bar half and report it to the select listener.
 */
package com.alnevio.u51.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import com.alnevio.u51.R;
import com.alnevio.u51.StyleableAttrs;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;

public class HistoryBillBarChartView extends View implements
        GestureDetector.OnGestureListener {
    /**
     * One-shot flag read by layoutBars: the next layout scrolls so the last bar meets the right
     * edge, selects the last item's upper bar, then clears the flag.
     */
    private boolean scrollToLatest;
    /**
     * Rounded top value from setMaxValue; while it is 0, layoutBars builds no axis labels and
     * positions no bars.
     */
    private double maxValue;
    /**
     * Four labels for the quarter steps of maxValue, shown as positive above the baseline and
     * negative below; onDraw draws nothing while this is null.
     */
    private String[] axisLabels;
    private Paint textPaint;
    private float density;
    private Paint gridPaint;
    /**
     * Pixel height of one half of the chart, from the baseline to the top grid line; the lower
     * half uses the same height.
     */
    private int gridHeight;
    /**
     * x is the left edge of the plotting area (right of the axis labels), y is the baseline
     * between the upper and lower bars.
     */
    private Point origin = new Point();
    /**
     * Width available for bars, getWidth() minus origin.x, taken on each ACTION_DOWN.
     */
    int viewportWidth;
    /**
     * items.size() * (barWidth + barGap), computed in setItems with the bar sizes current at that
     * moment.
     */
    int contentWidth;
    /**
     * Horizontal shift applied to the plotting area: negative values scroll toward later bars,
     * positive values mean the content is pulled right past its start and the loading indicator is
     * shown.
     */
    float scrollOffset = 0.0f;
    private boolean scrollable = false;
    private List items = null;
    private GestureDetector gestureDetector = new GestureDetector(getContext(),
            this);
    /**
     * Last value handed to the ListView or ScrollView ancestor, so repeated requests with the same
     * value are skipped.
     */
    private boolean intercepted = false;
    /**
     * 0 until the GestureDetector reports the first onScroll of a gesture; move events before that
     * only track lastX, so the touch-slop distance is not applied as scrolling.
     */
    private int scrollState = 0;
    private float lastX;
    /**
     * Size of the previous list, kept so layoutBars can shift selectedIndex by the growth; for
     * example 10 items growing to 13 moves selection 4 to 7.
     */
    private int lastCount;
    /**
     * When above 0, layoutBars shrinks bars to fit this many slots across the width and
     * onTouchEvent skips scrolling.
     */
    private int fixedCount = 0;
    private int selectedIndex = -1;
    /**
     * true when the selection is the upper bar, false for the lower bar.
     */
    private boolean selectedTop = true;
    private ItemChangeListener selectListener;
    private TextSelectListener refreshListener;
    private Paint barPaint;
    private int barColor;
    private int selectedBarColor;
    private int barTopColor;
    private int selectedBarTopColor;
    private int loadingBaseColor = 0x77d3d3d3;// 进度条底色
    private int loadingColor = 0x00ffff00;// 进度条颜色
    private int barWidth;
    private int barGap;
    private int topPadding;
    private int bottomPadding;
    private CornerPathEffect cornerEffect;
    private PathEffect dashEffect;

    /**
     * -1 before any load activity, 1 while pulling below the release threshold, 2 once past it, 0
     * while loading; onDraw picks the hint text from this value.
     */
    private int loadState = -1;
    private RectF loadingRect;
    /**
     * Arc length in degrees drawn in phase 1, derived from the ring's circumference in layoutBars.
     */
    private float arcSweep = 0.0f;
    // 进度条周长的缩放系数
    private float arcScale = 1.1f;
    /**
     * Current ring angle in degrees, set from the pull distance in onTouchEvent and passed through
     * setLoadState.
     */
    float arcAngle = 0;
    private int loadingSize;
    private Paint loadingTextPaint;
    private Paint sweepPaint;
    private Paint loadingPaintTwo;// 进程条图表2
    private Paint loadingBasePaint;// 进程条底色
    /**
     * 1 or 2; selects which handler gets the message in sendPhaseMessage and which arc style
     * onDraw paints. State 0 maps to phase 1, any other state to phase 2.
     */
    private int loadPhase = 1;
    int arcSpeed = 2;
    private int sweepStrokeWidthValue;
    private int loadingStrokeWidth;
    /**
     * Pixels trimmed from each side of the ring's square so its stroke stays inside loadingSize.
     */
    private float arcInset = 3;
    private int sweepColor = 0xccd3d3d3;

    private Path separatorPath = new Path();
    private Path barPath = new Path();
    private int leftMargin;
    private int rightMargin;

    /**
     * With 0 the quadTo corner curves collapse to points, so bars come out square.
     */
    int cornerRadius = 0;

    /**
     * Text drawn in the centre of the loading ring; its bounds are measured once in the
     * constructor.
     */
    private String brandText = "51";

    private Rect brandTextBounds;

    private String yearSuffix;

    private float textOffsetY;

    private float loadingOffsetX;

    /**
     * Receives message 0 whenever loadPhase is 1; sendPhaseMessage removes any pending message
     * from the other handler first.
     */
    Handler phaseOneHandler = new HistoryBillSpinHandler(this);

    private Handler phaseTwoHandler = new HistoryBillClampHandler(this);

    /**
     * Created on the first fling or release and then reset and reused for later ones.
     */
    private HistoryBillScrollAnimation flingAnimation;

    public HistoryBillBarChartView(final Context context,
            final AttributeSet attrs) {
        super(context, attrs);
        final Resources r = context.getResources();
        density = r.getDisplayMetrics().density;
        textPaint = new Paint();
        textPaint.setColor(r.getColor(R.color.text_color_gray));
        textPaint.setTextSize(10 * density);
        textPaint.setAntiAlias(true);
        textPaint.setStrokeWidth(0.5f * density);
        // bar
        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setStyle(Paint.Style.FILL);
        // Created here but not attached to barPaint; bar corners come from cornerRadius in
        // drawBars.
        cornerEffect = new CornerPathEffect(2);
        // grid
        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(0xffeeeeee);
        gridPaint.setStrokeWidth(2);
        gridPaint.setStyle(Paint.Style.STROKE);
        // Dashes of 10 px drawn and 5 px skipped, starting 1 px into the pattern; shared by grid
        // lines and year separators.
        dashEffect = new DashPathEffect(new float[] { 10, 5, 10, 5 },
                1);
        gridPaint.setPathEffect(dashEffect);

        loadingTextPaint = new Paint();
        loadingTextPaint.setColor(r.getColor(R.color.text_color_gray));
        loadingTextPaint.setTextSize(10 * density);
        loadingTextPaint.setStrokeWidth(1 * density);
        loadingTextPaint.setAntiAlias(true);
        loadingTextPaint.setTextAlign(Paint.Align.CENTER);
        loadingBasePaint = new Paint();
        loadingPaintTwo = new Paint();
        sweepPaint = new Paint();
        // Attributes are read by position 0 to 7, so this order must match the styleable array;
        // each falls back to the default shown when absent.
        final TypedArray a = context.obtainStyledAttributes(attrs,
                StyleableAttrs.HistoryBillBarChartView);
        barColor = a.getColor(0, 0xff00b400);
        selectedBarColor = a.getColor(1, 0xff67f28e);
        barTopColor = a.getColor(2, 0xffff5e3a);
        selectedBarTopColor = a.getColor(3, 0xfffc0000);
        barWidth = a.getDimensionPixelSize(4, (int) (8 * density));
        barGap = a.getDimensionPixelSize(5, (int) (30 * density));
        topPadding = a.getDimensionPixelSize(6, (int) (5 * density));
        bottomPadding = a.getDimensionPixelSize(7, (int) (5 * density));
        // Side of the loading ring's square, 18 dp; at density 2 it is 36 px.
        loadingSize = (int) (18 * density);
        sweepStrokeWidthValue = (int) (1 * density);
        loadingStrokeWidth = sweepStrokeWidthValue;
        a.recycle();
        // Space before the first bar, 1.5 bar widths; an 8 dp bar at density 2 (16 px) gives 24
        // px.
        leftMargin = (int) (1.5f * barWidth);
        rightMargin = leftMargin;

        brandTextBounds = new Rect();
        // Bounds measured once so onDraw can centre the brand text vertically inside the ring.
        loadingTextPaint.getTextBounds(brandText, 0, brandText.length(),
                brandTextBounds);
        yearSuffix = getResources().getString(R.string.year);
        textOffsetY = 5f * density;
        loadingOffsetX = 10 * density;
    }

    /**
     * Places the ring square, centred vertically on the baseline. While loading it is fixed left
     * of origin.x; for example origin (100, 200), loadingSize 36 and inset 3 give left 49, top
     * 185, right 79, bottom 215. Otherwise its right edge follows origin.x + scrollOffset, so it
     * slides in with the drag. loadingSize / 2 uses integer division.
     */
    private void updateLoadingRect() {
        if (loadState == 0) {
            loadingRect = new RectF(origin.x + arcInset
                    - loadingSize / 2 * 3, origin.y - loadingSize / 2
                    + arcInset, origin.x - arcInset - loadingSize / 2,
                    origin.y - loadingSize / 2 + loadingSize - arcInset);
        } else {
            loadingRect = new RectF(origin.x + scrollOffset - loadingSize
                    + arcInset, origin.y - loadingSize / 2 + arcInset, origin.x
                    + scrollOffset - arcInset, origin.y - loadingSize / 2
                    + loadingSize - arcInset);
        }
    }

    /**
     * Called on every pulling move event as well as on release. It always stores the angle and
     * posts a phase message; only on a real state change does it reset the angle for loading and
     * rerun layoutBars, because origin.x reserves extra room for the ring only in state 0.
     */
    private void setLoadState(final int pState, final float angle) {
        if (pState != 0) {
            loadPhase = 2;
        } else {
            loadPhase = 1;
        }
        arcAngle = angle;
        sendPhaseMessage();
        if (loadState != pState) {
            switch (pState) {
                case 0:
                    arcAngle = 0.0f;
                    sendPhaseMessage();
                    break;
                default:
                    break;
            }
            loadState = pState;
            layoutBars(false);
        }
    }

    /**
     * Used when fixedCount is nonzero. fontAscent holds the full text height, so adding half of it
     * and subtracting the descent centres each label on its grid line, positive labels above the
     * baseline and negated ones below.
     */
    private void drawAxisLabels(final Canvas canvas) {
        final float fontAscent = textPaint.descent() - textPaint.ascent();
        for (int i = 1; i <= axisLabels.length; i++) {
            final String label = axisLabels[i - 1];
            float xAxisY = origin.y
                    - gridHeight
                    * i
                    / 4.0f
                    + fontAscent
                    / 2
                    - textPaint.descent();
            canvas.drawText("￥" + label, 0, xAxisY, textPaint);

            xAxisY = origin.y + gridHeight * i / 4.0f
                    + fontAscent / 2 - textPaint.descent();
            canvas.drawText("￥-" + label, 0, xAxisY, textPaint);
        }
    }

    /**
     * Walks up the parent chain to the first ListView or ScrollView and asks it not to intercept
     * (true) or to intercept again (false). If no such ancestor exists the loop ends at the root
     * and the recorded value stays unchanged.
     */
    private void setInterceptTouch(final Boolean iIntercept) {
        if (intercepted != iIntercept) {
            // 向上查找ListView或ScrollView类型的父View
            View currentView = this;
            while (currentView.getParent() instanceof View) {
                if (currentView.getParent() instanceof ListView
                        || currentView.getParent() instanceof ScrollView) {
                    currentView.getParent()
                            .requestDisallowInterceptTouchEvent(iIntercept);
                    final String log = "request intercept : " + iIntercept;
                    intercepted = iIntercept;
                    return;
                }
                currentView = (View) currentView.getParent();
            }
        }
    }

    /**
     * Keeps only one handler with a pending message 0 at a time: the handler for the current phase
     * gets a new one and the other's is removed.
     */
    private void sendPhaseMessage() {
        switch (loadPhase) {
            case 1:
                phaseTwoHandler.removeMessages(0);
                phaseOneHandler.sendEmptyMessage(0);
                break;
            case 2:
                phaseOneHandler.removeMessages(0);
                phaseTwoHandler.sendEmptyMessage(0);
                break;

            default:
                break;
        }
    }

    /**
     * Four dashed lines each side of the baseline at quarter steps of gridHeight, spanning the
     * full content width; onDraw calls this after translating by scrollOffset.
     */
    private void drawGrid(final Canvas canvas) {
        for (int i = 0; i < 4; i++) {
            final float y = gridHeight * (i + 1) / 4.0f;
            canvas.drawLine(origin.x, origin.y - y, origin.x + contentWidth,
                    origin.y - y, gridPaint);
            canvas.drawLine(origin.x, origin.y + y, origin.x + contentWidth,
                    origin.y + y, gridPaint);
        }
    }

    /**
     * When scrollable, only bars near the viewport are drawn. For example scrollOffset -500 with a
     * 76 px slot gives start 500/76 - 1 = 5, and viewportWidth 600 gives end 5 + 7 + 2 = 14; the
     * extra slot before and two after cover partly visible bars. A positive offset counts as 0.
     */
    private void drawBars(final Canvas canvas) {
        int start = 0;
        int end = items.size() - 1;
        if (scrollable) {
            start = (int) (Math
                    .abs(scrollOffset > 0 ? 0 : scrollOffset)
                    / (barWidth + barGap))
                    - 1;
            if (start < 0) {
                start = 0;
            }
            end = viewportWidth / (barWidth + barGap) + start + 2;
        }
        for (int i = start; i < items.size(); i++) {
            if (i > end) {
                break;
            }
            final ChartBarData bar = (ChartBarData) items.get(i);
            if (bar == null) {
                continue;
            }
            // 上方柱
            final float textYMiddle = textPaint.measureText(bar.label);
            // Upper bar: from the baseline up to scaleY, highlighted only when this index is
            // selected with its upper half.
            barPaint.setColor(i == selectedIndex && selectedTop ? selectedBarColor
                    : barColor);
            barPath.reset();
            barPath.moveTo(bar.scaleX, origin.y);
            barPath.lineTo(bar.scaleX, bar.scaleY + cornerRadius);
            barPath.quadTo(bar.scaleX, bar.scaleY, bar.scaleX
                    + cornerRadius, bar.scaleY);
            barPath.lineTo(bar.scaleX + barWidth - cornerRadius,
                    bar.scaleY);
            barPath.quadTo(bar.scaleX + barWidth, bar.scaleY, bar.scaleX
                    + barWidth, bar.scaleY + cornerRadius);
            barPath.lineTo(bar.scaleX + barWidth, origin.y);
            barPath.lineTo(bar.scaleX, origin.y);
            barPath.close();
            canvas.drawPath(barPath, barPaint);
            // Lower bar: from the baseline down to the y stored in bar.barWidth by layoutBars,
            // highlighted when its lower half is selected.
            barPaint.setColor(i == selectedIndex && !selectedTop ? selectedBarTopColor
                    : barTopColor);

            barPath.reset();
            barPath.moveTo(bar.scaleX, origin.y);
            barPath.lineTo(bar.scaleX + barWidth, origin.y);
            barPath.lineTo(bar.scaleX + barWidth, bar.barWidth
                    - cornerRadius);
            barPath.quadTo(bar.scaleX + barWidth, bar.barWidth, bar.scaleX
                    + barWidth - cornerRadius, bar.barWidth);
            barPath.lineTo(bar.scaleX + cornerRadius, bar.barWidth);
            barPath.quadTo(bar.scaleX, bar.barWidth, bar.scaleX, bar.barWidth
                    - cornerRadius);
            barPath.lineTo(bar.scaleX, origin.y);
            barPath.close();
            canvas.drawPath(barPath, barPaint);

            // Captions sit below both halves, one text height past the two grid heights, plus 3
            // dp.
            final float lableY = bottomPadding + gridHeight
                    * 2 + (textPaint.descent() - textPaint.ascent());
            // 小字
            canvas.drawText(bar.label,
                    bar.scaleX + barWidth / 2 - textYMiddle / 2, lableY
                            + 3 * density, textPaint);

            // 画竖向虚线分隔跨年的数据
            if (i + 1 < items.size()) {
                final ChartBarData nextBar = (ChartBarData) items.get(i + 1);
                // Items with different index values get a dashed vertical line in the middle of
                // the gap between them, with each side's index plus the year suffix written under
                // the captions.
                if (bar.index != nextBar.index) {
                    final float sepratorX = bar.scaleX + barWidth
                            + barGap / 2;
                    separatorPath.reset();
                    separatorPath.moveTo(sepratorX, topPadding);
                    separatorPath.lineTo(sepratorX, getHeight()
                            - bottomPadding);
                    canvas.drawPath(separatorPath, gridPaint);
                    // 绘制年份文字
                    final String leftLabel = bar.index + yearSuffix;
                    final String rightLabel = nextBar.index + yearSuffix;
                    final float txtLeftLen = textPaint
                            .measureText(leftLabel);
                    final float txtHeight = lableY + 3 * density
                            + (textPaint.descent() - textPaint.ascent())
                            + 5 * density;
                    canvas.drawText(leftLabel, sepratorX - txtLeftLen - 3
                            * density, txtHeight, textPaint);
                    canvas.drawText(rightLabel, sepratorX + 3 * density,
                            txtHeight, textPaint);
                }
            }
        }
    }

    /**
     * Recomputes all drawing geometry from the current size, data and load state. gridHeight
     * leaves room for two text heights and 5 dp; for example height 400, paddings 10 and 10, font
     * height 28 and density 2 give (400 - 20 - 56 - 10) / 2 = 157.
     */
    private void layoutBars(final boolean iTxnChanged) {
        final Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        final int fontHeight = (int) (fontMetrics.bottom - fontMetrics.top);
        gridHeight = (int) ((getHeight() - (topPadding + bottomPadding)
                - fontHeight * 2 - 5.0f * density) / 2.0f);
        if (fixedCount > 0 && getWidth() > 0) {
            // Slot width that would fit fixedCount bars; if the current slot is not strictly
            // smaller it is split 40/60 into bar and gap. For example 552 px over 6 slots gives
            // 92, so a 100 px slot becomes 36 and 55.
            final float newGap = (getWidth() - leftMargin - rightMargin
                    - origin.x + 0.0f)
                    / fixedCount;
            if (!(barWidth + barGap < newGap)) {
                barWidth = (int) (0.4f * newGap);
                barGap = (int) (0.6f * newGap);
            }
        }
        if (maxValue != 0) {
            axisLabels = new String[4];
            // Integer step, so fractional quarters are truncated; maxValue 400 gives labels 100,
            // 200, 300 and 400 with digit grouping.
            int ystep = (int) (maxValue / 4.0);
            final DecimalFormat df = new DecimalFormat(
                    "###,###,###,###,###");
            for (int i = 1; i <= axisLabels.length; i++) {
                axisLabels[i - 1] = df.format(ystep * i);
            }

            // The widest label, the negated top value, sets how far origin.x sits from the left
            // edge.
            final float maxTxtLen = textPaint.measureText("￥-"
                    + axisLabels[3]);
            final String log = "maxTxtLen = " + maxTxtLen;

            // During loading, room for two ring widths is added left of the plotting area.
            if (loadState == 0) {
                origin.x = (int) (maxTxtLen + 3 * density + loadingSize * 2 + loadingOffsetX);
            } else {
                origin.x = (int) (maxTxtLen + 3 * density + loadingOffsetX);
            }
            origin.y = topPadding + gridHeight;
        }

        if (items != null && gridHeight > 0) {
            for (final Iterator iterator = items.iterator(); iterator
                    .hasNext();) {
                final ChartBarData bean = (ChartBarData) iterator.next();
                // Without a max value or labels, items keep whatever positions they had before.
                if (maxValue == 0 || axisLabels == null) {
                    continue;
                }
                // Horizontal slot position from bean.color; for example origin.x 120, leftMargin
                // 24, color 3 and a 76 px slot give 120 + 24 + 228 = 372.
                bean.scaleX = origin.x + leftMargin + barGap
                        * (bean.color + 0) + bean.color * barWidth;
                // percent as a fraction of maxValue, measured upward from the baseline; percent
                // 200, max 400, gridHeight 157 and baseline 200 give 121.5.
                bean.scaleY = (float) (origin.y - gridHeight * (bean.percent / maxValue));
                // 如果非0但小于1则给出最小1dp高度的显示
                if (bean.scaleY > 0 && bean.scaleY < density) {
                    bean.scaleY = density;
                }

                // amount as a fraction of maxValue, measured downward from the baseline; amount
                // 100 with the values above gives 239.25.
                bean.barWidth = (float) (origin.y + gridHeight * (bean.amount / maxValue));
                // 如果非0但小于1则给出最小1dp高度的显示
                if (bean.barWidth > 0 && bean.barWidth < density) {
                    bean.barWidth = density;
                }
            }
        }
        if (scrollToLatest) {
            scrollToLatest = false;
            // Right-aligns the last bar; width 720, origin.x 120 and contentWidth 760 give -160. A
            // positive result is clamped to 0, so short content stays left-aligned.
            scrollOffset = getWidth() - origin.x - contentWidth;
            scrollOffset = scrollOffset > 0 ? 0 : scrollOffset;
            if (items != null) {
                selectedIndex = items.size() - 1;
            }
            selectedTop = true;
        } else if (iTxnChanged) {
            if (items != null) {
                // Moves the selection by the number of items added since the previous list, so it
                // shifts with the data when the new items go in front.
                selectedIndex = selectedIndex + items.size() - lastCount;
            } else {
                selectedIndex = 0;
            }
        }

        // Circumference of the inset ring divided by arcScale and used as degrees; loadingSize 36
        // and inset 3 give 30π / 1.1, about 85.7.
        arcSweep = (float) ((loadingSize - 2 * arcInset) * Math.PI)
                / arcScale;
        updateLoadingRect();

        // Ring paints are set up again on each layout, with colours taken from the fields.
        loadingBasePaint.setColor(loadingBaseColor);
        loadingBasePaint.setAntiAlias(true);
        loadingBasePaint.setStyle(Paint.Style.STROKE);
        loadingBasePaint.setStrokeWidth(loadingStrokeWidth);

        loadingPaintTwo.setColor(loadingColor);
        loadingPaintTwo.setAntiAlias(true);
        loadingPaintTwo.setStyle(Paint.Style.STROKE);
        loadingPaintTwo.setStrokeWidth(loadingStrokeWidth);

        sweepPaint.setColor(sweepColor);
        sweepPaint.setAntiAlias(true);
        sweepPaint.setStyle(Paint.Style.STROKE);
        sweepPaint.setStrokeWidth(sweepStrokeWidthValue);
    }

    /**
     * Rounds up to a step that depends on size: 310 becomes 400, 160 becomes 200, 95 becomes 100,
     * 61 becomes 100, 31 becomes 50; values under 30 are kept. Labels and bar heights change only
     * at the next layoutBars, since invalidate alone does not rerun it.
     */
    public final void setMaxValue(double maxValue) {
        // 对最大值做圆整 按400 200 100 50 25取值
        if (maxValue >= 300) {
            maxValue = 400 * Math.ceil(maxValue / 400);
        } else if (maxValue >= 150) {
            maxValue = 200 * Math.ceil(maxValue / 200);
        } else if (maxValue >= 90) {
            maxValue = 100 * Math.ceil(maxValue / 100);
        } else if (maxValue >= 60) {
            maxValue = 50 * Math.ceil(maxValue / 50);
        } else if (maxValue >= 30) {
            maxValue = 25 * Math.ceil(maxValue / 25);
        }
        this.maxValue = maxValue;
        invalidate();
    }

    public final void setOnBarSelectListener(final ItemChangeListener l) {
        selectListener = l;
    }

    public final void setOnRefreshListener(final TextSelectListener l) {
        refreshListener = l;
    }

    /**
     * contentWidth uses the bar sizes of this moment and keeps its old value when the list is
     * null. The scroll returns to the start, and geometry is built here only once the view has a
     * width; otherwise onLayout builds it.
     */
    public final void setItems(final List items) {
        lastCount = this.items != null ? this.items.size() : 0;
        this.items = items;
        if (this.items != null) {
            contentWidth = this.items.size() * (barWidth + barGap);
        }
        scrollOffset = 0.0f;
        if (getWidth() > 0) {
            layoutBars(true);
        }
        invalidate();
    }

    public final void setScrollToLatest(final boolean iScrollToLatest) {
        scrollToLatest = iScrollToLatest;
        invalidate();
    }

    /**
     * Either argument puts the chart in state 1 with a zero angle, which ends the loading layout
     * if it was active; false also returns the scroll to the start.
     */
    public final void setLoading(final boolean pLoading) {
        if (!pLoading) {
            setLoadState(1, 0.0f);
            scrollOffset = 0.0f;
        } else {
            setLoadState(1, 0.0f);
        }
        postInvalidate();
    }

    @Override
    public boolean onDown(final MotionEvent e) {
        if (scrollable) {
            clearAnimation();
            invalidate();
        }
        return false;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until there are items and layoutBars has produced axis labels.
        if (items == null || items.isEmpty()) {
            return;
        }
        if (axisLabels == null) {
            return;
        }

        canvas.save();
        // The loading indicator is shown only while loading or while the content is pulled right.
        if (loadState == 0
                || scrollOffset > 0) {
            String loadingTimeTxt = "";
            if (loadState == 1) {
                loadingTimeTxt = "拉动进行加载";
            } else if (loadState == 2) {
                loadingTimeTxt = "松开可以加载";
            } else if (loadState == 0) {
                loadingTimeTxt = "正在加载中";
            }
            updateLoadingRect();

            // 绘制进度条提示文字
            int txtLength = loadingTimeTxt.length();
            // Estimated height of the vertical hint column; the translate shifts the whole
            // indicator left by loadingOffsetX and down by half of that column plus the ring.
            float progessFontSpace = txtLength * (textPaint.descent() - textPaint.ascent()) - (txtLength - 1) * 3 * density + textOffsetY;
            canvas.translate(-loadingOffsetX, (progessFontSpace + loadingSize) / 2);
            // Clipping keeps the indicator right of the axis labels, widened by two ring widths
            // while loading to match the space layoutBars reserved.
            if (loadState == 0) {
                canvas.clipRect(origin.x - loadingSize * 2, 0, getWidth(),
                        getHeight());
            } else {
                canvas.clipRect(origin.x, 0, getWidth(), getHeight());
            }
            final int lenText = loadingTimeTxt.length();
            float charWidth;
            final int display = 1;
            // Width of the first character, used to centre the one-character-wide column over the
            // ring.
            charWidth = textPaint.measureText(loadingTimeTxt, 0, display);
            // 计算文字的开始位置
            float startX = origin.x + scrollOffset - (loadingSize - charWidth)
                    / 2;
            if (loadState == 0) {
                startX -= loadingSize;
            } else {
                startX -= loadingSize / 2;
            }
            // Starts the column high enough that all characters, with 3 dp between them, end above
            // the ring.
            float startY = origin.y - loadingSize / 2
                    - (textPaint.descent() - textPaint.ascent()) * lenText
                    - 3 * density * (lenText - 1) + textOffsetY;
            float txt_step = 0;
            // Characters are drawn one under another, each step using that character's measured
            // width as the vertical advance.
            for (int j = 0; j < loadingTimeTxt.length(); j++) {
                // 绘制文字竖直排布
                char tt = loadingTimeTxt.charAt(j);
                txt_step = textPaint.measureText(loadingTimeTxt, j,
                        display + j);
                canvas.drawText(tt + "", startX, startY + txt_step, textPaint);
                startY += txt_step + 3 * density;
            }

            // Phase 1 draws the full base circle plus an arc of arcSweep degrees whose start moves
            // counterclockwise from the top as arcAngle grows. Phase 2 draws the base circle in
            // loadingColor and sweeps arcAngle degrees counterclockwise from the top.
            switch (loadPhase) {
                case 1:
                    // 绘制进度条
                    canvas.drawArc(loadingRect, 360, 360, false, loadingBasePaint);

                    canvas.drawArc(loadingRect, -arcAngle - 90, arcSweep, false, sweepPaint);
                    break;
                case 2:
                    canvas.drawArc(loadingRect, 360, 360, false, loadingPaintTwo);

                    canvas.drawArc(loadingRect, -90, -arcAngle, false, sweepPaint);
                    break;
                default:
                    break;
            }

            // 绘制品牌文字

            canvas.drawText(brandText, loadingRect.left + loadingRect.width()
                            / 2, loadingRect.bottom
                            - (loadingRect.height() - brandTextBounds.height())
                            / 2, loadingTextPaint);
        }
        canvas.restore();

        canvas.save();
        // In the scrolling layout each label's baseline is raised by half the text height less the
        // descent, so labels sit just above their lines, and ￥0 is centred on the baseline.
        if (fixedCount != 0) {
            drawAxisLabels(canvas);
        } else {
            final float fontAscent = textPaint.descent()
                    - textPaint.ascent();
            for (int i = 1; i <= axisLabels.length; i++) {
                final String label = axisLabels[i - 1];
                final float xAxisY = origin.y - gridHeight * i
                        / 4.0f - (fontAscent / 2 - textPaint.descent());
                canvas.drawText("￥" + label, 0, xAxisY, textPaint);
                final float xAxisY2 = origin.y
                        + gridHeight
                        * i
                        / 4.0f - (fontAscent / 2 - textPaint.descent());
                canvas.drawText("￥-" + label, 0, xAxisY2, textPaint);
            }
            final float xAxisY = origin.y;
            canvas.drawText("￥0", 0, xAxisY + fontAscent / 2
                    - textPaint.descent(), textPaint);

        }
        canvas.restore();
        canvas.save();
        // Bars and grid are clipped to the plotting area so scrolled content never covers the axis
        // labels, then shifted by scrollOffset.
        canvas.clipRect(origin.x, 0, getWidth(), getHeight());

        canvas.translate(scrollOffset, 0);
        drawGrid(canvas);

        canvas.drawLine(origin.x, origin.y, origin.x + contentWidth,
                origin.y, gridPaint);

        drawBars(canvas);
        canvas.restore();
    }

    @Override
    public boolean onFling(final MotionEvent e1, final MotionEvent e2,
                           final float velocityX, final float velocityY) {
        final String log = "fling:" + velocityX + "," + velocityY;
        if (scrollable) {
            // A quarter of the velocity becomes the travel distance, so 2000 px/s moves 500 px
            // over the 500 ms animation.
            final float distance = velocityX * 0.25f;

            if (flingAnimation == null) {
                flingAnimation = new HistoryBillScrollAnimation(this,
                        scrollOffset, distance);
                flingAnimation.setDuration(500);
            } else {
                flingAnimation.reset();
                flingAnimation.setOffsetRange(scrollOffset, distance);
                flingAnimation.setDuration(500);
            }
            startAnimation(flingAnimation);
        }
        return true;
    }

    @Override
    protected void onLayout(final boolean changed, final int left,
                            final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Geometry depends on getWidth and getHeight, so it is rebuilt on each layout pass.
        layoutBars(false);
    }

    @Override
    public void onLongPress(final MotionEvent e) {
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec,
                             final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Keeps the size the default measurement produced.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public boolean onScroll(final MotionEvent e1, final MotionEvent e2,
                            final float distanceX, final float distanceY) {
        // Marks the first scroll of the gesture so onTouchEvent starts applying moves; a mostly
        // vertical first scroll hands touch control back to a scrolling parent.
        if (scrollState == 0) {
            scrollState = 1;
            // 纵向滑动时允许父View拦截触摸事件
            if (Math.abs(distanceX) < Math.abs(distanceY)) {
                setInterceptTouch(false);
            }
        }
        return false;
    }

    @Override
    public void onShowPress(final MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(final MotionEvent e) {
        final float x = e.getX();
        if (x >= origin.x) {
            final float y = e.getY();
            // Maps the tap to a slot, with half a gap of tolerance before each bar; x 400,
            // origin.x 120, scrollOffset -160 and barGap 60 give 470 / 76, which is slot 6. Taps
            // left of origin.x are ignored.
            selectedIndex = (int) ((x - origin.x - scrollOffset + barGap / 2) / (barWidth + barGap));
            selectedTop = y <= origin.y;
            invalidate();
            if (selectListener != null) {
                // The selection is stored and redrawn even when out of range; the listener is
                // called only for a valid index.
                if (selectedIndex >= 0 && items != null
                        && selectedIndex < items.size()) {
                    selectListener.onItemChanged(selectedIndex,
                            selectedTop,
                            (ChartBarData) items.get(selectedIndex));
                }
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        boolean result = true;
        // With a fixed slot count the chart does not scroll or pull.
        if (fixedCount > 0) {
            result = super.onTouchEvent(event);
            return result;
        }
        final int action = event.getAction();
        final float x = event.getX();
        final float y = event.getY();
        // Whether dragging scrolls is decided once per gesture, when the content is wider than the
        // space right of the labels.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            viewportWidth = getWidth() - origin.x;
            if (contentWidth > viewportWidth) {
                scrollable = true;
            } else {
                scrollable = false;
            }
        }
        // The detector runs first so that onScroll can set scrollState before this move event is
        // applied.
        gestureDetector.onTouchEvent(event);
        if (action == MotionEvent.ACTION_DOWN) {
            final String log = "touch down:" + x + "," + y;
            // Keeps a ListView or ScrollView ancestor from taking the gesture while it may be a
            // horizontal drag.
            setInterceptTouch(true);
            scrollState = 0;
            lastX = x;
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (scrollable) {
                if (scrollState == 0) {
                    lastX = x;
                } else {
                    scrollOffset += x - lastX;
                    if (scrollOffset > 0) {
                        // Pull distance drives the ring: with loadingSize 36, a 36 px pull gives
                        // 180 degrees and 72 px a full circle, and at 108 px or more the state
                        // becomes 2 (release to load). While loading, pulling right is blocked.
                        if (loadState != 0) {
                            if (scrollOffset >= loadingSize * 3) {
                                setLoadState(2, 360);
                            } else {
                                setLoadState(
                                        1,
                                        scrollOffset / (loadingSize * 2f)
                                                * 360);
                            }
                        } else {
                            scrollOffset = 0;
                        }
                    } else {
                        // Stops the content from scrolling past its last bar.
                        if (scrollOffset < viewportWidth - contentWidth) {
                            scrollOffset = viewportWidth - contentWidth;
                        }
                    }
                    lastX = x;
                    invalidate();
                }
            }
        } else if (action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_CANCEL) {
            // Releasing past the threshold starts loading and passes the first item's date to the
            // refresh listener.
            if (loadState == 2) {
                setLoadState(0, 360);
                if (refreshListener != null && items != null
                        && !items.isEmpty()) {
                    final ChartBarData barData = (ChartBarData) items
                            .get(0);
                    refreshListener.onTextSelected(barData.date);
                }
            }
            // A pull that is still showing is animated back to offset 0 over 500 ms.
            if (scrollOffset > 0) {
                if (flingAnimation == null) {
                    flingAnimation = new HistoryBillScrollAnimation(this,
                            scrollOffset, 0 - scrollOffset);
                    flingAnimation.setDuration(500);
                    startAnimation(flingAnimation);
                } else {
                    flingAnimation.reset();
                    flingAnimation.setOffsetRange(scrollOffset, 0 - scrollOffset);
                    flingAnimation.setDuration(500);
                }
                startAnimation(flingAnimation);
            }
            postInvalidate();
            // Lets the parent intercept touches again once the gesture ends.
            setInterceptTouch(false);
            result = super.onTouchEvent(event);
        } else {
            result = super.onTouchEvent(event);
        }
        return result;
    }

    // The bill screen drives the chart under these names as well.
    public final void finishLoad(boolean keepOffset) { setLoading(keepOffset); }
    /**
     * setCurrentMonth, setData and setOnItemChangeListener forward to setScrollToLatest, setItems
     * and setOnBarSelectListener, so they share those methods' effects, such as the selection
     * shift in setItems.
     */
    public final void setCurrentMonth(boolean currentMonth) { setScrollToLatest(currentMonth); }
    public final void setData(List items) { setItems(items); }
    public final void setOnItemChangeListener(ItemChangeListener l) { setOnBarSelectListener(l); }
}
