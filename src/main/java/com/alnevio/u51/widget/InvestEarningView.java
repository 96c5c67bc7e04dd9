/*
 * Draws a horizontally scrollable chart of two data series over thirty evenly spaced points, with
 * four labelled levels scaled to a maximum amount and a draggable indicator that selects one
 * point. Data arrays become NodePoint arrays whenever the data, the maximum or the size changes.
 * onDraw shifts the plotted area by offsetX and places the indicator at scrollPosition. A touch
 * either drags the indicator or drags and flings the chart. On release the selected index is
 * recomputed from both positions and reported to the listener, and the indicator animates onto
 * that point.
 */
package com.alnevio.u51.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.alnevio.u51.StyleableAttrs;

import java.text.DecimalFormat;

/**
 * 定投赎回功能的试算图表
 */
public class InvestEarningView extends View {

    private Paint textPaint = new Paint(); // 文本画笔
    private Paint linePaint = new Paint(); // 线条画笔
    /**
     * x is the left edge of the plot, after the label column; y is the baseline line drawn under
     * the plot.
     */
    private Point origin = new Point(); // 网格原点,计算时用的相对坐标系的原点

    private Drawable nodeDrawableA; // 第一条线，节点样式
    private Drawable nodeDrawableB; // 第二条线，节点样式
    private Drawable thumbDrawable; // 指示线样式

    /**
     * Starts as the attribute value (15dp by default); onMeasure and onSizeChanged replace it so
     * that 10.5 spacings fill the width right of origin.x.
     */
    private int pointSpacing; // 相邻节点之间的距离
    private int pointCount = 30; // 点的总数
    private int totalWidth = 0; // 所有点的总共宽度
    /**
     * Visible plot width: view width minus origin.x minus half a spacing; moveThumb keeps
     * scrollPosition between 0 and this value.
     */
    private int viewWidth = 0; // 指示线可移动的最大距离

    /**
     * Kept between -maxOffset and 0 by moveOffset and the fling bounds; a negative value shifts
     * the chart content left.
     */
    private float offsetX = 0; // 当前偏移量
    /**
     * totalWidth minus viewWidth, i.e. how far the content can scroll before its end reaches the
     * right edge.
     */
    private float maxOffset = 0; // 当前像素下，偏移量的最大值

    /**
     * A value equal to maxAmount plots at topMargin, the top grid line; zero plots four spacings
     * lower, and larger values plot above the grid.
     */
    private float maxAmount = 4000000; // 最大值
    /**
     * These match the default maximum: 4000000 / 4 / 10000 = 100 per level, so the levels read 100
     * to 400.
     */
    private String[] labels = { "100", "200", "300", "400" }; // 固定刻度的标签值
    private String unitLabel = "万元"; // 左上角的标签
    private String yearLabel = "年"; // 右下角的标签

    private float[] firstData = null;// 第一条线的数据
    private float[] secondData = null;// 第二条线的数据
    private NodePoint[] firstPoints; // 第一条线的所有节点
    private NodePoint[] secondPoints; // 第二条线的所有节点

    private float density;

    private int nodeWidth;
    private int nodeHeight;

    private int thumbWidth;
    private int thumbHeight;
    private float touchSlop; // 最小滑动距离
    private float lastX; // 上次滑动时的X坐标
    private float downX; // touchDown时的X坐标

    /**
     * Zero-based; the axis labels show it as index + 1, and updateSelectedIndex clamps it to 0 to
     * pointCount - 1.
     */
    private int selectedIndex = 4; // 选中项的下标
    private int topMargin; // 顶端边距
    private int bottomMargin; // 底端边距

    private int visibleCount; // 可见区内的节点总数
    /**
     * Indicator distance in pixels from origin.x in screen coordinates, independent of offsetX.
     */
    private int scrollPosition; // 指示线当前位置

    private boolean isDragging = false; // 是否正在拖拽折线图
    private boolean isDraggingThumb = false; // 是否正在拖拽指示线

    private VelocityTracker velocityTracker; // 速度追踪
    /**
     * Animates scrollPosition when snapping; flingScroller below animates offsetX after a fast
     * release.
     */
    private Scroller scroller;
    private Scroller flingScroller;
    private boolean isFlinging = false; // 是否正在fling

    private DecimalFormat format = new DecimalFormat("#0.00");

    private int firstColor = 0xFFFF6C6E;
    private int secondColor = 0xFF6CB4FF;

    private IndexChangeListener listener; // 节点发生变化时的回调函数

    public InvestEarningView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density; // 像素放大倍数
        TypedArray a = context.obtainStyledAttributes(attrs,
                StyleableAttrs.InvestEarningView);
        // Attribute index 0 gives the spacing, 1 the indicator drawable, and 2 and 3 the node
        // drawables of the two series.
        pointSpacing = a.getDimensionPixelSize(0, (int) (15 * density)); // 获取节点之间的距离
        nodeDrawableA = a.getDrawable(2);
        nodeDrawableB = a.getDrawable(3);
        thumbDrawable = a.getDrawable(1);
        a.recycle();
        // All three drawables are required; construction fails if any one is absent.
        if (nodeDrawableA == null || nodeDrawableB == null
                || thumbDrawable == null) {
            throw new IllegalArgumentException(
                    "Must supply two node drawable.");
        }
        // viewConfiguration在使用前务必初始化：ViewConfiguration.get(getContext());
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        // 获取scaledTouchSlop对象：
        touchSlop = viewConfiguration.getScaledTouchSlop();
        // The node size comes from drawable A only and is used to position the nodes of both
        // series.
        nodeWidth = nodeDrawableA.getIntrinsicWidth();
        nodeHeight = nodeDrawableA.getIntrinsicHeight();
        thumbWidth = thumbDrawable.getIntrinsicWidth(); // 指示线的宽度
        thumbHeight = thumbDrawable.getIntrinsicHeight(); // 指示线的高度

        textPaint.setTextSize(12 * density); // 设置字号大小
        linePaint.setColor(0xffe0e0e0);
        linePaint.setStrokeWidth(1);
        textPaint.setAntiAlias(true); // 抗锯齿
        linePaint.setAntiAlias(true);
        // 获取字体相关的数值
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float fontHeight = (fontMetrics.bottom - fontMetrics.top);
        // One and a half font heights leave room for the unit label drawn at the top left.
        topMargin = (int) (fontHeight * 1.5);
        bottomMargin = (int) (fontHeight + 10 * density);
        // The top grid line sits at topMargin and the zero level four spacings below it; the
        // baseline is half a thumb height lower still, so the indicator drawable centred on it
        // fits.
        origin.y = topMargin + pointSpacing * 4 + thumbHeight / 2;
        // Sized for the text "1000" plus 5dp; setMaxAmount later re-measures it against its widest
        // label.
        origin.x = (int) (textPaint.measureText("1000") + 5 * density);
        // Computed here from the attribute spacing; onMeasure and onSizeChanged recompute it with
        // the measured spacing.
        totalWidth = pointSpacing * pointCount; // 整个折线内容的宽度
        // Places the indicator over the initially selected point, assuming offsetX is 0.
        scrollPosition = selectedIndex * pointSpacing;
        scroller = new Scroller(context);
        flingScroller = new Scroller(context);
    }

    /**
     * 计算生成第一条线上的每个点
     */
    private void buildFirstPoints() {
        // Null data clears the points, so onDraw skips that series entirely.
        if (firstData == null) {
            firstPoints = null;
            return;
        }
        firstPoints = new NodePoint[firstData.length];
        for (int i = 0; i < firstData.length; i++) {
            // x is not scrolled here; onDraw applies offsetX with a canvas translate.
            float x = origin.x + pointSpacing * i; // 以原点为基准的点的x坐标
            // 以原点为基准的点的y坐标(相对坐标系是上下相反的)
            float y = origin.y - (firstData[i] / maxAmount)
                    * pointSpacing * 4 - thumbHeight / 2;
            // E.g. topMargin 30, spacing 40 and thumbHeight 20 give origin.y 200; the value
            // 2000000 of 4000000 maps to 200 - 0.5 * 160 - 10 = 110 (thumbHeight / 2 is integer
            // division).
            NodePoint p = new NodePoint();
            p.x = x;
            p.y = y;
            firstPoints[i] = p;
        }
    }

    /**
     * 计算生成第二条线上的每一个点
     */
    private void buildSecondPoints() {
        if (secondData == null) {
            secondPoints = null;
            return;
        }
        // Same mapping as buildFirstPoints, applied to the second series; the array length follows
        // the data, not pointCount.
        secondPoints = new NodePoint[secondData.length];
        for (int i = 0; i < secondData.length; i++) {
            float x = origin.x + pointSpacing * i; // 以原点为基准的点的x坐标
            // 以原点为基准的点的y坐标(相对坐标系是上下相反的)
            float y = origin.y - (secondData[i] / maxAmount)
                    * pointSpacing * 4 - thumbHeight / 2;
            NodePoint p = new NodePoint();
            p.x = x;
            p.y = y;
            secondPoints[i] = p;
        }
    }

    /**
     * 移动整个折线样式
     * 
     * @param x
     */
    private void moveOffset(float x) {
        // Only the finger movement since lastX is added, so callers must update lastX after every
        // call; e.g. offsetX -50 and a move from 300 to 280 give -70, then clamped to
        // -maxOffset..0.
        offsetX += (x - lastX); // 修改左偏移量
        if (offsetX > 0) {
            offsetX = 0;
        } else if (offsetX < -maxOffset) {
            offsetX = -maxOffset;
        }
    }

    /**
     * 移动指示线
     * 
     * @param x
     */
    private void moveThumb(float x) {
        // The compound assignment narrows the float sum back to int, dropping the fraction of each
        // delta.
        scrollPosition += (x - lastX); // 修改指示线位置
        if (scrollPosition < 0) {
            scrollPosition = 0;
        } else if (scrollPosition > viewWidth) {
            scrollPosition = viewWidth;
        }
    }

    /**
     * 计算出指示线所指示的序号
     */
    private void updateSelectedIndex() {
        // (负的包含指示线以内的距离)除指示间距,四舍五入
        int index = (int) (((scrollPosition - offsetX + 0) / pointSpacing) + 0.5f);
        // The rounding above takes the point nearest the indicator in content coordinates; e.g.
        // scrollPosition 130, offsetX -100 and spacing 40 give 230 / 40 = 5.75, and 5.75 + 0.5
        // truncates to 6.
        if (index < 0) {
            index = 0;
        }
        if (index >= pointCount) {
            index = pointCount - 1;
        }
        // The listener fires only on an actual change, so small moves within one point do not
        // repeat the callback.
        if (index != selectedIndex) {
            selectedIndex = index;
            if (listener != null) {
                listener.onIndexChanged(selectedIndex);
            }
        }
        String msg = "selected index = " + index;
    }

    /**
     * 将指示线贴到中心点处
     */
    private void snapToSelected() {
        // Since offsetX is at most 0, subtracting its absolute value adds the offset; e.g. index
        // 6, spacing 40 and offsetX -100 give 140, the selected point's screen position.
        int x = (int) (selectedIndex * pointSpacing - Math.abs(offsetX)); // 计算贴靠位置的x坐标
        // Animates from the current position to that target over 300 ms; computeScroll copies each
        // step into scrollPosition.
        scroller.startScroll(scrollPosition, 0, x - scrollPosition, 0, 300);
        invalidate();
    }

    private void lockParentScroll() {
        // Once a drag starts, this keeps a scrolling parent from taking over the rest of the
        // gesture.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * 设置折线的最大额度
     */
    public final void setMaxAmount(float maxAmount) {
        // The maximum is a divisor in the point mapping and the label steps, so non-positive
        // values are rejected.
        if (maxAmount <= 0) {
            throw new IllegalArgumentException(
                    "setMaxAmount(), maxAmount must be > 0.");
        }
        // An equal value skips the rebuild. Otherwise each level is max / 4 / 10000; e.g. 2000000
        // gives 50, so the labels read 50.00, 100.00, 150.00 and 200.00.
        if (maxAmount != this.maxAmount) {
            this.maxAmount = maxAmount;
            labels = new String[4];
            float text = this.maxAmount / 4 / 10000;
            labels[0] = format.format(text);
            labels[1] = format.format(text * 2);
            labels[2] = format.format(text * 3);
            labels[3] = format.format(text * 4);
            origin.x = (int) (textPaint.measureText(labels[3]) + 5 * density);
            // getWidth() is 0 before the first layout; onSizeChanged recomputes these values once
            // a width exists.
            viewWidth = getWidth() - origin.x - pointSpacing / 2;
            maxOffset = totalWidth - viewWidth;
            visibleCount = viewWidth / pointSpacing + 1;
            buildFirstPoints(); // 重新创建节点
            buildSecondPoints(); // 重新创建节点
            invalidate();
        }
    }

    /**
     * 设置初始选中的序号
     * 
     * @param index
     */
    public final void setSelectedIndex(int index) {
        // The index is stored as given; clamping happens only the next time updateSelectedIndex
        // runs. The layout request makes onMeasure place the indicator at index * spacing, since
        // offsetX is reset to 0 here.
        this.selectedIndex = index;
        offsetX = 0;
        invalidate();
        this.requestLayout();
    }

    /**
     * 设置选中值发生变化时的回调监听器
     * 
     * @param listener
     */
    public final void setOnIndexChangeListener(IndexChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 设置数据
     */
    public final void setFirstData(float[] data) {
        // The array reference is kept; changing its contents afterwards does not rebuild the
        // points until a setter or a size change runs again.
        this.firstData = data;
        buildFirstPoints();
        invalidate();
    }

    /**
     * 设置数据
     */
    public final void setSecondData(float[] data) {
        this.secondData = data;
        buildSecondPoints();
        invalidate();
    }

    /**
     * 动画效果回调，主要是松手时的惯性滚动和指示线位置的滚动效果
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        // Advances any snap animation of the indicator.
        if (scroller.computeScrollOffset()) {
            scrollPosition = scroller.getCurrX();
            invalidate();
        }
        // When the fling finishes, the index is recomputed and the indicator snapped, so a fling
        // always ends on a point.
        if (isFlinging) {
            if (flingScroller.computeScrollOffset()) {
                offsetX = flingScroller.getCurrX();
                invalidate();
            } else {
                isFlinging = false;
                updateSelectedIndex();
                snapToSelected();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float textHeight = textPaint.descent() - textPaint.ascent(); // 绘制左上角的文本
        textPaint.setColor(0xff646464);
        canvas.drawText(unitLabel, 0, textHeight - textPaint.descent(),
                textPaint);
        // labels[i] sits at level i + 1 above zero, so labels[3], the maximum, lines up with the
        // top grid line at topMargin.
        for (int i = 0; i < labels.length; i++) {
            float y = origin.y - pointSpacing * (i + 1) + textHeight / 2
                    - textPaint.descent() - thumbHeight / 2; // 计算刻度值y轴坐标
            canvas.drawText(labels[i], 0, y, textPaint);
        }
        linePaint.setColor(0xffe0e0e0); // #E0E0E0
        // 绘制坐标原点线
        canvas.drawLine(0, origin.y, getWidth(), origin.y, linePaint);
        // 绘制4条参考线
        for (int i = 0; i < 4; i++) {
            // Four lines at topMargin + i * spacing for i = 0 to 3, i.e. the four labelled levels;
            // the zero level has the baseline below instead.
            int temp = topMargin + pointSpacing * (i);
            canvas.drawLine(origin.x - 5 * density, temp, getWidth(), temp,
                    linePaint);
        }
        canvas.save(); // 保存已绘制的图像
        // The clip runs from 5dp left of origin.x to half a spacing short of the right edge, so
        // scrolled content never covers the labels.
        canvas.clipRect(origin.x - 5 * density, 0, getWidth() - pointSpacing / 2,
                getHeight()); // 剪辑(从右向左,高度不变)
        // Points were built in unscrolled coordinates; this translate applies the scroll to
        // everything drawn until restore.
        canvas.translate(offsetX, 0); // 将画布在坐标中XY轴移动，默认参照初始位置(原点)
        for (int i = 0; i < pointCount; i++) {
            int temp = origin.x + pointSpacing * i;
            canvas.drawLine(temp, topMargin, temp, origin.y, linePaint);
        }
        textPaint.setColor(0xff646464); // 灰色
        // Text baseline for the axis numbers, below the thumb; it is reused after restore for the
        // year label.
        float y = origin.y + thumbHeight / 2 + textHeight + 5 * density; // 底部纵坐标
        // 绘制底部数字
        for (int i = 1; i <= pointCount; i++) {
            String text = String.valueOf(i);
            float width = textPaint.measureText(text);
            canvas.drawText(text,
                    origin.x + (i - 1) * pointSpacing - width / 2, y,
                    textPaint);
        }
        // 下面是绘制折线的逻辑，加上了可见区域判断，可以大大减少绘制量
        // 计算出可见区域内项的下标,从0开始
        int startIndex = (int) (Math.abs(offsetX) / pointSpacing - 1);
        // startIndex is one point before the first visible one; e.g. offsetX -100 and spacing 40
        // give 100 / 40 - 1 = 1.5, truncated to 1. Two extra points after the visible count cover
        // segments entering from either edge, and the clip trims the rest.
        int endIndex = startIndex + visibleCount + 2;

        // 绘制第一条折线
        if (firstPoints != null && firstPoints.length > 0) {
            linePaint.setColor(firstColor);
            NodePoint prev = firstPoints[0]; // 取第一个点
            for (int i = Math.max(1, startIndex); i < firstPoints.length
                    && i <= endIndex; i++) {
                NodePoint next = firstPoints[i];
                canvas.drawLine(prev.x, prev.y, next.x, next.y, linePaint);
                prev = next;
            }
        }

        // 绘制第二条折线
        if (secondPoints != null && secondPoints.length > 0) {
            linePaint.setColor(secondColor);
            NodePoint prev = secondPoints[0]; // 取第一个点
            for (int i = Math.max(1, startIndex); i < secondPoints.length
                    && i <= endIndex; i++) {
                NodePoint next = secondPoints[i];
                canvas.drawLine(prev.x, prev.y, next.x, next.y, linePaint);
                prev = next;
            }
        }

        // Nodes are drawn after both series' lines, second series first, so first-series nodes end
        // up on top where they overlap.
        if (secondPoints != null && secondPoints.length > 0) {
            for (int i = Math.max(0, startIndex); i < secondPoints.length
                    && i <= endIndex; i++) {
                NodePoint p = secondPoints[i];
                // The bounds centre the node drawable on the point.
                nodeDrawableB.setBounds((int) (p.x - nodeWidth / 2),
                        (int) (p.y - nodeHeight / 2),
                        (int) (p.x + nodeWidth / 2), (int) (p.y + nodeHeight / 2));
                nodeDrawableB.draw(canvas);
            }
        }

        if (firstPoints != null && firstPoints.length > 0) {
            for (int i = Math.max(0, startIndex); i < firstPoints.length
                    && i <= endIndex; i++) {
                NodePoint p = firstPoints[i];
                nodeDrawableA.setBounds((int) (p.x - nodeWidth / 2),
                        (int) (p.y - nodeHeight / 2),
                        (int) (p.x + nodeWidth / 2), (int) (p.y + nodeHeight / 2));
                nodeDrawableA.draw(canvas);
            }
        }
        // 取消画布移动\剪切
        canvas.restore();
        // After restore, drawing is unclipped and untranslated, so the year label and the
        // indicator do not scroll with the chart.
        textPaint.setColor(0xff646464);
        canvas.drawText(yearLabel, getWidth() - textPaint.measureText(yearLabel),
                y, textPaint);
        // 绘制指示线
        int startX = origin.x - thumbWidth / 2 + scrollPosition;

        // The indicator line runs from topMargin down to the baseline at origin.x +
        // scrollPosition, with the thumb drawable centred on the baseline.
        linePaint.setColor(0xff646464);
        canvas.drawLine((startX + thumbWidth / 2), topMargin,
                (startX + thumbWidth / 2), origin.y, linePaint);

        thumbDrawable.setBounds(startX, origin.y - thumbHeight / 2, startX
                + thumbWidth, origin.y + thumbHeight / 2);
        thumbDrawable.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // Fits 10.5 spacings right of origin.x; e.g. width 1080 and origin.x 60 give 1020 / 10.5 =
        // 97.1, so spacing 97 and totalWidth 2910.
        pointSpacing = (int) ((width - origin.x) / 10.5f);
        totalWidth = pointSpacing * pointCount;
        // Keeps the indicator over the selected point under the current scroll.
        scrollPosition = (int) (selectedIndex * pointSpacing + offsetX);

        // During measuring, getWidth() still holds the last laid-out width; onSizeChanged repeats
        // these steps once the new width is set.
        viewWidth = getWidth() - origin.x - pointSpacing / 2;
        maxOffset = totalWidth - viewWidth;
        visibleCount = viewWidth / pointSpacing + 1;
        // Height is the top margin, five spacings, the bottom margin and the thumb height; e.g. 30
        // + 485 + 50 + 20 = 585.
        setMeasuredDimension(width, topMargin + pointSpacing * 5
                + bottomMargin + thumbHeight);
        // Points depend on the spacing, so they are rebuilt whenever it may have changed.
        buildFirstPoints();
        buildSecondPoints();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Same steps as onMeasure, using the new width; e.g. w 1080, origin.x 60 and spacing 97
        // give viewWidth 972, maxOffset 1938 and visibleCount 11.
        pointSpacing = (int) ((w - origin.x) / 10.5f);
        totalWidth = pointSpacing * pointCount;
        scrollPosition = (int) (selectedIndex * pointSpacing + offsetX);
        viewWidth = getWidth() - origin.x - pointSpacing / 2;
        maxOffset = totalWidth - viewWidth;
        visibleCount = viewWidth / pointSpacing + 1;
        buildFirstPoints();
        buildSecondPoints();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view returns false, so the touch passes on to other handlers.
        if (!isEnabled()) {
            return false;
        }
        int action = event.getAction();
        float x = event.getX();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = x;
            lastX = x;
            isDragging = false;
            float y = event.getY();
            // The hit box extends one thumb width either side of the indicator line and one thumb
            // height above and below the baseline; a hit locks the parent at once.
            if (x >= origin.x - thumbWidth + scrollPosition
                    && x <= origin.x + scrollPosition + thumbWidth
                    && y >= origin.y - thumbHeight
                    && y <= origin.y + thumbHeight) {
                isDraggingThumb = true;
                lockParentScroll();
            } else {
                isDraggingThumb = false;
            }
            // A new tracker is obtained on every down; it is recycled on release after a chart
            // drag, or on cancel.
            velocityTracker = VelocityTracker.obtain(); // 追踪触屏的一些列移动轨迹
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (isDraggingThumb) {
                moveThumb(x);
            } else {
                // Only chart movement is tracked, since indicator drags never fling.
                velocityTracker.addMovement(event); // 向velocity加入当前事件
                if (isDragging) {
                    moveOffset(x);
                } else {
                    // A chart drag begins only after the finger passes the touch slop; smaller
                    // moves change nothing and leave the parent free to scroll.
                    if (Math.abs(x - downX) > touchSlop) { // 计算滑动距离是否超过预期值
                        isDragging = true;
                        moveOffset(x);
                        lockParentScroll();
                    }
                }
            }
            // lastX must follow the finger after each move, because both move helpers add only the
            // delta since the previous event.
            lastX = x;
            updateSelectedIndex();
            invalidate();
        } else if (action == MotionEvent.ACTION_UP) {
            // Releasing the indicator applies the last movement, picks the nearest point, starts
            // the snap and returns before any fling handling.
            if (isDraggingThumb) {
                moveThumb(x);
                updateSelectedIndex();
                snapToSelected();
                invalidate();
                return true;
            }
            if (isDragging) {
                moveOffset(x);
                if (velocityTracker != null) {
                    // 计算出滑动速度,以1000毫秒内的x矢量大小为准
                    velocityTracker.computeCurrentVelocity(1000);
                    // 获取当前的x轴方向移动速度
                    float velocityX = velocityTracker.getXVelocity();
                    String msg = "xVelocity = " + velocityX;
                    // 回收内存
                    velocityTracker.recycle();
                    velocityTracker = null;
                    // Velocity is in pixels per second; at 300 or below the chart stops and the
                    // indicator snaps at once.
                    if (Math.abs(velocityX) > 300) {
                        // 顺势滑动
                        if (velocityX > 0) {
                            // A positive velocity scrolls the content right, so the fling runs
                            // from the current offset up to 0; a negative one runs between
                            // -maxOffset and 0. Either way offsetX stays in range.
                            flingScroller.fling((int) offsetX, 0, (int) velocityX, 0,
                                    (int) offsetX, 0, 0, 0);
                        } else {
                            flingScroller.fling((int) offsetX, 0, (int) velocityX, 0,
                                    (int) -maxOffset, 0, 0, 0);
                        }
                        // computeScroll now moves offsetX each frame and snaps once the fling
                        // ends.
                        isFlinging = true; // 已经滑动
                    } else {
                        updateSelectedIndex();
                        snapToSelected();
                    }
                }
                isDragging = false;
            } else {
                // A tap that is neither a thumb hit nor a drag only re-snaps the indicator; it
                // does not move it to the touch point.
                updateSelectedIndex();
                snapToSelected();
            }
            invalidate();
        } else if (action == MotionEvent.ACTION_CANCEL) {
            // Cancel ends a chart drag without a snap, leaving the indicator where it is.
            isDragging = false;
            if (velocityTracker != null) {
                velocityTracker.recycle();
            }
        }
        // Any event reaching an enabled view is consumed, so the whole gesture stays here.
        return true;
    }

    /**
     * Delegates to setMaxAmount unchanged, with the same rejection of non-positive values and the
     * same rebuild.
     */
    public final void setMaxAmount2(float maxAmount) { setMaxAmount(maxAmount); }
}
