/*
 * Draws a horizontally scrolling line chart of LabelItem entries. Each entry is plotted a fixed
 * step apart along x, with its value scaled against a rounded maximum, a fading gradient filled
 * beneath the line, and its title and subtitle as captions. setData and setMaxValue mark the
 * layout dirty so that onDraw recomputes points and hit rectangles, while onLayout fixes the chart
 * width, the first scroll offset and the arc paints once. Touches go first to a GestureDetector,
 * whose onScroll unlocks dragging in onTouchEvent. Dragging past either end moves loadState
 * through pull, release-ready and loading states, draws an arc indicator at that edge, and on
 * release hands the first or last item's sortKey to the top or bottom listener; finishLoad returns
 * to the idle state.
 */
package com.alnevio.u51.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import com.alnevio.u51.Styleable;
import com.alnevio.u51.util.DateUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class LineTrendChartView extends View implements GestureDetector.OnGestureListener {
  private Paint centerTextPaint;
  /**
   * Once setData sets this true it stays true, and while it is true the chart cannot be pulled
   * past its end.
   */
  private boolean hasMore;
  private Paint fillPaint;
  private Path curvePath;
  private double maxValue = 1000d;
  private int paddingLeft;
  private int paddingBottom;
  private String[] labels;
  private int labelY;
  private int gridSpacing;
  private Paint arcPaintC;
  private Paint arcPaintB;
  private Paint arcPaintA;
  private int lineColor;
  private int lineWidth;
  private int paddingTop;
  private int paddingRight;
  private int itemSpacing;
  private Paint textPaint;
  private float textSpacing;
  private Paint linePaint;
  private Point origin;
  private int nodeSize;
  private Drawable nodeDrawable;
  private int gridRows = 4;
  private float density;
  private List<LabelItem> items = new ArrayList<>();
  /**
   * Horizontal translation of the plotted content. 0 puts the first item at its home position,
   * negative values scroll toward later items down to getMinScrollOffset, and positive values mean
   * the user is pulling past the start.
   */
  float scrollOffset = 0;
  private boolean scrollable = false;
  private GestureDetector gestureDetector;
  private float lastTouchX;
  private TextChangeListener topListener;
  private TextChangeListener bottomListener;
  private EntrySelectListener selectListener;
  private boolean loadingTop = false;
  /**
   * Last value sent to a ListView or ScrollView ancestor. It is null until the first request
   * reaches one, and repeated identical requests are skipped.
   */
  private Boolean disallowIntercept;
  private int contentWidth;
  private int chartWidth;
  private boolean laidOut = false;
  /**
   * Set to 0 on ACTION_DOWN and to 1 once the GestureDetector reports a scroll; ACTION_MOVE only
   * moves the chart while it is 1.
   */
  private int scrollState;
  /**
   * Pull-to-load state: -1 before any drag, 1 idle or pulling, 2 and 4 ready to load at the start
   * or end, 0 and 3 loading at the start or end. onDraw picks the caption and the indicator
   * position from it.
   */
  int loadState = -1;
  private int selectedIndex;
  private LineTrendScrollAnimation scrollAnimation;
  private int strokeWidthThin = 2;
  private int strokeWidthThick = strokeWidthThin;
  /**
   * Sweep in degrees of the rotating arc shown in loading states, set once in onLayout.
   */
  private float arcLength = 0f;
  private float arcDivisor = 1.1F;
  /**
   * Indicator angle in degrees for the start edge; the next field holds the end edge.
   * animateToState sets both from the pull distance, up to 360.
   */
  float topArcAngle = 0f;
  float bottomArcAngle = 0f;
  /**
   * Arc style for drawLoadingArc. 1 is used for the loading states 0 and 3 and draws a
   * fixed-length arc rotated by the angle; 2 is used otherwise and draws an arc whose sweep grows
   * with the angle.
   */
  private int arcSide = 1;
  int arcStrokeMode = 2;
  private float arcInset = 3.0F;
  private int arcColorA = 0x77d3d3d3;
  private int arcColorB = 0x00ffff00;
  private int arcColorC = 0xccd3d3d3;
  /**
   * Set by setData and setMaxValue; onDraw recomputes every item's position and rectangles only
   * while it is true.
   */
  private boolean dirty = true;
  private String watermark = "51";
  private Drawable selectedDrawable;
  private RectF leftArea;
  private Rect textBounds;
  private RectF rightArea;
  private Paint whitePaint;
  /**
   * Receives message 0 from postLoadMessage while arcSide is 1; flingHandler receives it while
   * arcSide is 2.
   */
  Handler scrollHandler = new LineTrendSpinHandler(this);
  private Handler flingHandler = new LineTrendClampHandler(this);

  /**
   * Most negative allowed scrollOffset: chartWidth minus contentWidth when the content overflows,
   * else 0. Example: chartWidth 300 and contentWidth 420 give -120, which brings the last item to
   * the right edge.
   */
  final int getMinScrollOffset() {
    return chartWidth - contentWidth > 0 ? 0 : chartWidth - contentWidth;
  }

  /**
   * Switches the indicator style, stores the pull angle for whichever edge is overscrolled, and
   * posts to the handlers. Loading states 0 and 3 leave the angles alone. Other states write
   * newAngle to the top angle when scrollOffset is at or above 0, or to the bottom angle when it
   * is below the minimum, and write nothing when the chart sits inside its range.
   */
  private void animateToState(int newState, float newAngle) {
    if (newState == 0) {
      arcSide = 1;
    } else if (newState == 3) {
      arcSide = 1;
    } else {
      arcSide = 2;
    }
    if (newState != 0 && newState != 3) {
      if (scrollOffset >= 0) {
        topArcAngle = newAngle;
      } else if (scrollOffset < getMinScrollOffset()) {
        bottomArcAngle = newAngle;
      }
    }
    postLoadMessage();

    // Entering a loading state resets that edge's angle to 0 and posts again, so the rotating arc
    // starts from the top. loadState is updated last, after the angle has been applied.
    if (loadState != newState) {
      switch (newState) {
      case 0:
        topArcAngle = 0f;
        postLoadMessage();
        break;
      case 3:
        bottomArcAngle = 0f;
        postLoadMessage();
        break;
      }
      loadState = newState;
    }
  }

  /**
   * Draws items fromIndex through toIndex+1, bounded by the list size, so the segment leaving the
   * last visible point is also drawn. The first loop pass joins the start point to itself as a
   * zero-length line. Requires a non-empty list and a fromIndex inside it.
   */
  private void drawCurve(Canvas canvas, int fromIndex, int toIndex) {
    if (!items.isEmpty()) {
      LabelItem start = items.get(fromIndex);
      Paint.FontMetrics metrics;
      float curX = start.x;
      float preY = start.y;
      linePaint.setPathEffect(null);
      // The fill outline starts on the baseline under the first point and climbs to it. It then
      // follows the points, drops to the baseline and runs back to origin.x; filling closes the
      // shape.
      curvePath.reset();
      curvePath.moveTo(curX, origin.y);
      curvePath.lineTo(curX, preY);

      for (int i = fromIndex; i < items.size() && i <= toIndex + 1; i++) {
        LabelItem item = items.get(i);
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(lineWidth);
        canvas.drawLine(curX, preY, item.x, item.y, linePaint);
        curvePath.lineTo(item.x, item.y);
        curX = item.x;
        preY = item.y;
      }
      curvePath.lineTo(curX, origin.y);
      curvePath.lineTo(origin.x, origin.y);
      // Vertical gradient from the top of the view to the baseline. It fades from mostly opaque to
      // transparent, with most of the fade in the last 30 percent above the baseline.
      Shader fillShader = new LinearGradient(0, 0, 0, origin.y,
          new int[] { 0xc000ffff, 0x6000ffff, 0x4000ffff, 0x2000ffff, 0x0000ffff },
          new float[] { 0.0F, 0.7F, 0.8F, 0.9F, 1.0F }, Shader.TileMode.CLAMP);
      fillPaint.setShader(fillShader);
      canvas.drawPath(curvePath, fillPaint);
      metrics = textPaint.getFontMetrics();
      // The title baseline sits half a node height plus one text line below the chart baseline,
      // less the font's bottom. The subtitle line sits one text line lower still.
      float textStartY = origin.y + nodeDrawable.getIntrinsicHeight() / 2
          + (metrics.descent - metrics.ascent) - metrics.bottom;
      float dateStartY = origin.y + nodeDrawable.getIntrinsicHeight() / 2
          + (metrics.descent - metrics.ascent) * 2 - metrics.bottom;
      for (int j = fromIndex; j < items.size() && j <= toIndex + 1; j++) {
        LabelItem label = items.get(j);
        if (selectedIndex == j && label.hitBounds != null) {
          selectedDrawable.setBounds(label.hitBounds);
          selectedDrawable.draw(canvas);
        }
        float width = textPaint.measureText(label.title);
        float width2 = textPaint.measureText(label.subtitle);
        float width3 = textPaint.measureText(label.value + "");
        canvas.drawText(label.title, label.x - width / 2, textStartY, textPaint);
        canvas.drawText(label.subtitle, label.x - width2 / 2, dateStartY, textPaint);
        // Two decimals with thousands grouping; for example, 1234.5 prints as 1,234.50.
        DecimalFormat df = new DecimalFormat("###,###,###,###,##0.00");
        // The value label appears only for the selected item. When the value rounds to at least
        // maxValue, its point is near the top, so the label is drawn one marker height below the
        // marker's bottom instead of at its top.
        if (selectedIndex == j && label.hitBounds != null) {
          if (roundMaxValue(label.value) >= maxValue) {
            canvas.drawText(df.format(label.value), label.x - width3 / 2,
                label.hitBounds.bottom - (label.hitBounds.top - label.hitBounds.bottom), textPaint);
          } else {
            canvas.drawText(df.format(label.value), label.x - width3 / 2, label.hitBounds.top,
                textPaint);
          }
        }
      }
    }
  }

  /**
   * Draws a full ring as a track, then the highlight arc in arcPaintC. In style 1 the highlight
   * has the fixed sweep arcLength and starts the edge's angle counterclockwise from 12 o'clock. In
   * style 2 it starts at 12 o'clock and sweeps counterclockwise by the edge's angle. Any other
   * arcSide draws nothing.
   */
  private void drawLoadingArc(Canvas canvas, RectF arcBounds, boolean isTop) {
    float start;
    float length;
    switch (arcSide) {
    case 1:
      canvas.drawArc(arcBounds, 360, 360, false, arcPaintA);
      start = isTop ? -topArcAngle - 90F : -bottomArcAngle - 90F;
      length = arcLength;
      break;
    case 2:
      canvas.drawArc(arcBounds, 360, 360, false, arcPaintB);
      start = -90F;
      length = isTop ? -topArcAngle : -bottomArcAngle;
      break;
    default:
      return;
    }
    canvas.drawArc(arcBounds, start, length, false, arcPaintC);
  }

  /**
   * Draw the given String vertically.
   */
  private void drawVerticalText(Canvas canvas, String text, RectF bounds) {
    // Strings of one character or fewer are skipped. x centres the first character within
    // nodeSize. y starts above bounds.top by one text-line height per character plus the gaps,
    // less textSpacing, and each character then advances by its own measured width plus 3 dp.
    if (text == null || text.length() <= 1)
      return;
    int length = text.length();

    float width = textPaint.measureText(text, 0, 1);
    float x = bounds.left + (nodeSize - width) / 2;
    float y = bounds.top
        - (textPaint.descent() - textPaint.ascent())
        * length
        - 3 * density * (length - 1) + textSpacing;

    for (int i = 0; i < length; i++) {
      char c = text.charAt(i);

      width = textPaint.measureText(text, i, i + 1);
      canvas.drawText(new StringBuffer().append(c).toString(), x, y + width, textPaint);
      y += width + 3 * density;
    }
  }

  private void requestDisallowIntercept(Boolean disallow) {
    // Walks up the parent chain to the first ListView or ScrollView and forwards the request only
    // to it. If no such ancestor exists, disallowIntercept stays unchanged and nothing is sent.
    if (disallowIntercept != disallow) {
      View view = this;

      while (view.getParent() instanceof View) {
        if ((view.getParent() instanceof ListView) || (view.getParent() instanceof ScrollView)) {
          view.getParent().requestDisallowInterceptTouchEvent(disallow);
          this.disallowIntercept = disallow;
          break;
        }
        view = (View) view.getParent();
      }
    }
  }

  /**
   * Draws <code>text</code> centred inside <code>bounds</code>.
   */
  private void drawCenteredText(String text, Canvas canvas, RectF bounds) {
    // centerTextPaint is centre-aligned, so x is the box centre. The baseline sits above
    // bounds.bottom by half the spare height, using textBounds measured once from the watermark,
    // so any text is centred by the watermark's height.
    canvas.drawText(text, bounds.left + bounds.width() / 2, bounds.bottom
        - (bounds.height() - textBounds.height()) / 2, centerTextPaint);
  }

  /**
   * Rounds up to the next multiple of a step chosen by size: 300 from 300 upward, then 150, 90, 60
   * and 30; values under 30 pass through. Examples: 1000 becomes 1200, 200 becomes 300, 95 becomes
   * 180 and 40 becomes 60.
   */
  private static double roundMaxValue(double rawMax) {
    double roundValue = rawMax;
    if (rawMax >= 300) {
      roundValue = Math.ceil(rawMax / 300) * 300;
    } else if (rawMax >= 150) {
      roundValue = Math.ceil(rawMax / 150) * 150;
    } else if (rawMax >= 90) {
      roundValue = Math.ceil(rawMax / 90) * 90;
    } else if (rawMax >= 60) {
      roundValue = Math.ceil(rawMax / 60) * 60;
    } else if (rawMax >= 30) {
      roundValue = Math.ceil(rawMax / 30) * 30;
    }
    return roundValue;
  }

  /**
   * A nodeSize square, inset by arcInset and centred vertically. While loading at the start it is
   * pinned at origin.x; otherwise its right edge follows origin.x plus scrollOffset, so it slides
   * in as the chart is pulled right.
   */
  private void updateLeftArea() {
    if (loadState == 0) {
      leftArea = new RectF(origin.x + arcInset, (getHeight() - nodeSize) / 2 + arcInset, origin.x
          + nodeSize - arcInset, (getHeight() - nodeSize) / 2 + nodeSize - arcInset);
    } else {
      leftArea = new RectF(origin.x + scrollOffset - nodeSize + arcInset,
          (getHeight() - nodeSize) / 2 + arcInset, origin.x + scrollOffset - arcInset,
          (getHeight() - nodeSize) / 2 + nodeSize - arcInset);
    }
  }

  /**
   * While loading at the end, the box is pinned near the right padding. Otherwise its left edge
   * sits at the right padding plus scrollOffset minus getMinScrollOffset, which is negative while
   * pulling, so the box slides in from the right.
   */
  private void updateRightArea() {
    if (loadState == 3) {
      rightArea = new RectF(getWidth() - paddingRight - arcInset - nodeSize / 2,
          (getHeight() - nodeSize) / 2 + arcInset, getWidth() - paddingRight - arcInset * 3
              + nodeSize / 2, (getHeight() - nodeSize) / 2 + nodeSize - arcInset);
    } else {
      rightArea = new RectF(getWidth() - paddingRight + (-getMinScrollOffset() + scrollOffset)
          - arcInset, (getHeight() - nodeSize) / 2 + arcInset, getWidth() - paddingRight
          + (-getMinScrollOffset() + scrollOffset) - arcInset * 3 + nodeSize, (getHeight() - nodeSize)
          / 2 + nodeSize - arcInset);
    }
  }

  /**
   * Style 1 removes flingHandler's pending message 0 and posts message 0 to scrollHandler; style 2
   * does the reverse. Any other style posts nothing.
   */
  private void postLoadMessage() {
    switch (arcSide) {
    case 1:
      flingHandler.removeMessages(0);
      scrollHandler.sendEmptyMessage(0);
      break;
    case 2:
      scrollHandler.removeMessages(0);
      flingHandler.sendEmptyMessage(0);
      break;
    default:
      break;
    }
  }

  /**
   * Reads colours, sizes, drawables and paddings from Styleable.attrs by index, falling back to dp
   * defaults scaled by density. nodeDrawable is required and an exception is thrown without it,
   * while selectedDrawable may be absent.
   */
  public LineTrendChartView(Context androidContext, AttributeSet attrs) {
    super(androidContext, attrs);
    origin = new Point();
    gestureDetector = new GestureDetector(getContext(), this);

    density = androidContext.getResources().getDisplayMetrics().density;
    TypedArray a = androidContext.obtainStyledAttributes(attrs, Styleable.attrs);

    lineColor = a.getColor(0, 0xffffffff);
    lineWidth = a.getDimensionPixelSize(1, (int) (1 * density));
    linePaint = new Paint();
    linePaint.setAntiAlias(true);
    itemSpacing = a.getDimensionPixelSize(4, (int) (40 * density));
    gridSpacing = a.getDimensionPixelSize(5, (int) (20 * density));
    int gridTextColor = a.getColor(6, 0xffffffff);
    int gridTextSize = a.getDimensionPixelSize(7, (int) (12 * density));

    textPaint = new Paint();
    textPaint.setColor(gridTextColor);
    textPaint.setTextSize(gridTextSize);
    textPaint.setAntiAlias(true);
    centerTextPaint = new Paint();
    centerTextPaint.setColor(gridTextColor);
    centerTextPaint.setTextSize(gridTextSize);
    centerTextPaint.setAntiAlias(true);
    centerTextPaint.setTextAlign(Paint.Align.CENTER);
    whitePaint = new Paint();
    whitePaint.setTextSize(gridTextSize);
    whitePaint.setAntiAlias(true);
    whitePaint.setColor(Color.WHITE);
    arcPaintA = new Paint();
    arcPaintB = new Paint();
    arcPaintC = new Paint();

    textSpacing = 5 * density;
    nodeSize = (int) (20 * density);
    nodeDrawable = a.getDrawable(2);
    if (nodeDrawable == null) {
      throw new NullPointerException("Node drawable must not be null.");
    }
    selectedDrawable = a.getDrawable(3);
    paddingTop = a.getDimensionPixelSize(10, (int) (5 * density));
    paddingRight = a.getDimensionPixelSize(9, (int) (5 * density));
    paddingLeft = a.getDimensionPixelSize(8, (int) (5 * density));
    paddingBottom = a.getDimensionPixelSize(11, (int) (5 * density));
    a.recycle();
    origin.x = paddingLeft;

    // Chart baseline: gridRows rows of gridSpacing below the top padding. Values scale between
    // paddingTop and this y.
    origin.y = paddingTop + gridSpacing * gridRows;

    textBounds = new Rect();
    // Measured once, for the vertical centring in drawCenteredText.
    centerTextPaint.getTextBounds(watermark, 0, watermark.length(), textBounds);

    curvePath = new Path();

    fillPaint = new Paint();
    fillPaint.setAntiAlias(true);
    fillPaint.setStyle(Paint.Style.FILL);
  }

  /**
   * Rounded through roundMaxValue before use, so 1000 becomes 1200, and points are rescaled on the
   * next draw.
   */
  public final void setMaxValue(double maxValue) {
    this.maxValue = roundMaxValue(maxValue);
    dirty = true;
    invalidate();
  }

  public final void setOnItemSelectListener(EntrySelectListener selectListener) {
    this.selectListener = selectListener;
  }

  public final void setOnTopListener(TextChangeListener listener) {
    topListener = listener;
  }

  /**
   * Replaces the items with dataset and decides the scroll position and selection. Content width
   * is n times itemSpacing plus half a step, so 10 items at 40 px give 420 px, and scrolling is
   * enabled when that exceeds chartWidth. Before the first layout chartWidth is 0, so onLayout
   * sets the offset instead.
   */
  public final void setData(List dataset, boolean loadingTop, int position, boolean hasMore) {
    int oldSize = items.size();
    // 旧列表中最后一项的日期，如果有数据的话
    String topDate = null;
    if (!items.isEmpty()) {
      topDate = items.get(items.size() - 1).sortKey;
    }
    items.clear();
    dirty = true;
    this.loadingTop = loadingTop;
    if (!this.hasMore) {
      this.hasMore = hasMore;
    }
    if (dataset != null) {
      items.addAll(dataset);
    }
    // 新列表中最后一项的日期，如果有数据的话
    String bottomDate = null;
    if (!items.isEmpty()) {
      bottomDate = items.get(items.size() - 1).sortKey;
    }
    // 新列表的最后日期是否比旧列表的最后日期更新
    boolean isBottomDateMorePresent = false;
    if (topDate != null && bottomDate != null) {
      // topDateInt holds the new list's last date and bottomDateInt the old list's, both parsed
      // through DateUtils with yyyy-MM-dd. The flag is set only when the new date is later.
      long topDateInt = DateUtils.toDateInt(bottomDate, new SimpleDateFormat("yyyy-MM-dd"));
      long bottomDateInt = DateUtils.toDateInt(topDate, new SimpleDateFormat("yyyy-MM-dd"));
      if (topDateInt > bottomDateInt) {
        isBottomDateMorePresent = true;
      }
    }
    if (chartWidth > 0) {
      contentWidth = items.size() * itemSpacing + itemSpacing / 2;
      if (contentWidth > chartWidth) {
        scrollable = true;
      } else {
        scrollable = false;
      }
      // When loading at the start with overflowing content, the offset ends at getMinScrollOffset,
      // showing the end of the list. selectedIndex takes position if it is in range, else 0.
      if (this.loadingTop) {
        if (scrollable) {
          int dataSetFirstPosition = position + 1;
          float centerOffset = chartWidth / 2 - (dataSetFirstPosition * itemSpacing + itemSpacing
              / 2);
          scrollOffset = centerOffset;
          scrollOffset = getMinScrollOffset();
          selectedIndex = position < items.size() ? position : 0;
        } else {
          scrollOffset = 0;
        }
      } else {
        // A later last date moves the view to the end; otherwise it returns to offset 0.
        if (isBottomDateMorePresent) {
          scrollOffset = getMinScrollOffset();
        } else {
          scrollOffset = 0;
        }
      }
    }
    invalidate();
    // With loadingTop, the listener is told of the selection at position, or at index 0 when
    // position is past the end. Otherwise, if no later date arrived, the selection shifts by the
    // number of added items; for example, selected 2 with 10 items growing to 15 becomes 7.
    if (loadingTop) {
      if (selectListener != null) {
        selectedIndex = (items == null || position >= items.size()) ? 0 : position;
        if (selectedIndex >= 0) {
          selectListener.onEntrySelected(selectedIndex, (items == null || selectedIndex >= items.size()) ? null : items.get(selectedIndex));
        }
      }
    } else {
      if (!isBottomDateMorePresent) {
        selectedIndex = selectedIndex + items.size() - oldSize;
      }
    }
  }

  /**
   * Leaves the loading state by moving to idle state 1 with angle 0. Unless immediate is set, the
   * offset also snaps to 0 after loading at the start, or to getMinScrollOffset after loading at
   * the end.
   */
  public final void finishLoad(boolean immediate) {
    if (!immediate) {
      int prevState = loadState;
      animateToState(1, 0f);
      if (prevState == 0) {
        scrollOffset = 0;
      } else if (prevState == 3) {
        scrollOffset = getMinScrollOffset();
      }
    } else {
      animateToState(1, 0f);
    }
    postInvalidate();
  }

  public final void setOnBottomListener(TextChangeListener listener) {
    bottomListener = listener;
  }

  /**
   * Stops any animation running on the view when a finger lands; onTouchEvent ignores the
   * detector's result.
   */
  public boolean onDown(MotionEvent e) {
    clearAnimation();
    invalidate();
    return false;
  }

  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (items == null || items.isEmpty()) {
      return;
    }
    // Point positions are recomputed only when dirty, which setData and setMaxValue set.
    if (dirty) {
      dirty = false;
      for (int i = 0; i < items.size(); i++) {
        LabelItem item = items.get(i);
        // Points step itemSpacing apart from origin.x, starting one step in; y maps 0 to the
        // baseline and maxValue to paddingTop. Example: paddingTop 10, baseline 170, value 300 and
        // maxValue 1200 give y = 170 - 160 * 0.25 = 130.
        item.x = origin.x + itemSpacing * (i + 1);
        item.y = (float) (origin.y - (origin.y - paddingTop) * (item.value / maxValue));
        Rect bounds = new Rect();
        int width = nodeDrawable.getIntrinsicWidth();
        int height = nodeDrawable.getIntrinsicHeight();
        // Rectangles are centred on the point at the drawable's intrinsic size and rounded by
        // adding 0.5. bounds drives tap hit-testing, and hitBounds places the selection drawable
        // and the value label.
        bounds.set((int) (item.x - width / 2 + 0.5f), (int) (item.y - height / 2 + 0.5f),
            (int) (item.x + width / 2 + 0.5f), (int) (item.y + height / 2 + 0.5f));
        item.bounds = bounds;
        if (selectedDrawable != null) {
          Rect hitBounds = new Rect();
          width = selectedDrawable.getIntrinsicWidth();
          height = selectedDrawable.getIntrinsicHeight();
          hitBounds.set((int) (item.x - width / 2 + 0.5f), (int) (item.y - height / 2 + 0.5f),
              (int) (item.x + width / 2 + 0.5f), (int) (item.y + height / 2 + 0.5f));
          item.hitBounds = hitBounds;
        }
      }
    }
    canvas.save();
    String label = "";
    // Caption for the edge indicator chosen by loadState: loading for 0 and 3, release-to-load for
    // 2 and 4, and pull-to-load for 1. It stays empty for -1.
    if (loadState == 0) {
      label = "正在加载中";
    } else if (loadState == 2) {
      label = "松开可以加载";
    } else if (loadState == 3) {
      label = "正在加载中";
    } else if (loadState == 4) {
      label = "松开可以加载";
    } else if (loadState == 1) {
      label = "拉动进行加载";
    }
    // The start-edge indicator shows while loading there or while pulled past the start. The
    // canvas shifts down by half the sum of the caption stack height, textSpacing and nodeSize,
    // offsetting the upward start in drawVerticalText.
    if (loadState == 0 || scrollOffset > 0) {
      canvas.clipRect(origin.x, 0, getWidth(), getHeight());
      updateLeftArea();
      int length = label.length();
      float spacing = ((textPaint.descent() - textPaint.ascent()) * length
          - (length - 1) * (3 * density) + textSpacing + nodeSize) / 2;
      canvas.translate(0, spacing);
      drawVerticalText(canvas, label, leftArea);
      drawLoadingArc(canvas, leftArea, true);
      drawCenteredText(watermark, canvas, leftArea);
    }
    canvas.restore();

    canvas.save();
    // The end-edge indicator is drawn the same way while loading there or while pulled past
    // getMinScrollOffset; unlike the start edge, it is not clipped.
    if (loadState == 3 || scrollOffset < getMinScrollOffset()) {
      updateRightArea();
      int length = label.length();
      float spacing = ((textPaint.descent() - textPaint.ascent()) * length
          - (length - 1) * (3 * density) + textSpacing + nodeSize) / 2;
      canvas.translate(0, spacing);
      drawVerticalText(canvas, label, rightArea);
      drawLoadingArc(canvas, rightArea, false);
      drawCenteredText(watermark, canvas, rightArea);
    }
    canvas.restore();

    canvas.save();
    canvas.clipRect(origin.x, 0, getWidth(), getHeight());
    canvas.translate(scrollOffset, 0);
    int size = items.size();
    // Only items near the visible window are drawn. Example: scrollOffset -250 and itemSpacing 40
    // give 250 / 40 - 1 = 5 as fromIndex. toIndex adds one window's worth of steps plus one, and
    // both indices are clamped to the list.
    int fromIndex = scrollOffset >= 0 ? 0 : (int) Math.abs(scrollOffset);
    fromIndex = fromIndex / itemSpacing - 1;
    fromIndex = fromIndex < 0 ? 0 : fromIndex;
    fromIndex = fromIndex >= size ? size - 1 : fromIndex;

    int toIndex = fromIndex + chartWidth / itemSpacing + 1;
    toIndex = toIndex >= size ? size - 1 : toIndex;
    drawCurve(canvas, fromIndex, toIndex);
    canvas.restore();
  }

  /**
   * Starts LineTrendScrollAnimation from the current offset with a delta of a quarter of the
   * horizontal velocity over 500 ms, reusing one instance through reset and setOffsetRange.
   * Example: a velocity of -2000 px/s gives a delta of -500.
   */
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    String velString = "onFling:" + velocityX + "," + velocityY;
    float diff = velocityX * 0.25f;
    if (scrollAnimation == null) {
      scrollAnimation = new LineTrendScrollAnimation(this, scrollOffset, diff);
      scrollAnimation.setDuration(500);
    } else {
      scrollAnimation.reset();
      scrollAnimation.setOffsetRange(scrollOffset, diff);
      scrollAnimation.setDuration(500);
    }
    startAnimation(scrollAnimation);
    return true;
  }

  /**
   * Axis labels are thirds of maxValue, formatted without decimals, so maxValue 1200 gives 400,
   * 800 and 1,200. This also fixes origin.x at 3 dp, replacing the left padding set in the
   * constructor.
   */
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    if (maxValue != 0) {
      labels = new String[3];
      int spacing = (int) (maxValue / (labels.length));
      DecimalFormat df = new DecimalFormat("###,###,###,###,###");
      for (int i = 1; i <= labels.length; i++) {
        labels[i - 1] = df.format(spacing * i);
      }
      textPaint.measureText("￥-" + labels[2]);
      origin.x = (int) (3 * density);
      float height = textPaint.descent() - textPaint.ascent();
      labelY = (int) (getHeight() - paddingTop - paddingBottom - 2 * height - 5 * density);
    }

    // chartWidth is refreshed on every layout. The block below runs only on the first layout,
    // setting contentWidth, the first offset, the arc sweep, both indicator boxes and the arc
    // paints.
    chartWidth = getWidth() - paddingLeft - paddingRight - origin.x;
    if (!laidOut) {
      contentWidth = items.size() * itemSpacing + itemSpacing / 2;
      if (contentWidth > chartWidth) {
        scrollable = true;
      } else {
        scrollable = false;
      }
      if (loadingTop) {
        if (scrollable) {
          scrollOffset = getMinScrollOffset();
        } else {
          scrollOffset = 0;
        }
      } else {
        scrollOffset = 0;
      }

      laidOut = true;
      int range = nodeSize;
      // The arc sweep is nodeSize times pi divided by arcDivisor, used as degrees; nodeSize 40
      // gives about 114.2.
      arcLength = (float) (range * Math.PI);
      arcLength /= arcDivisor;
      updateLeftArea();
      updateRightArea();

      arcPaintA.setColor(arcColorA);
      arcPaintA.setAntiAlias(true);
      arcPaintA.setStyle(Paint.Style.STROKE);
      arcPaintA.setStrokeWidth(strokeWidthThick);
      arcPaintB.setColor(arcColorB);
      arcPaintB.setAntiAlias(true);
      arcPaintB.setStyle(Paint.Style.STROKE);
      arcPaintB.setStrokeWidth(strokeWidthThick);
      arcPaintC.setColor(arcColorC);
      arcPaintC.setAntiAlias(true);
      arcPaintC.setStyle(Paint.Style.STROKE);
      arcPaintC.setStrokeWidth(strokeWidthThin);
    }
  }

  public void onLongPress(MotionEvent e) {
  }

  /**
   * Keeps the measured width but sets the height to the baseline plus paddingBottom plus twice the
   * sum of one text line and half a node height, which makes room for the title and subtitle rows.
   * The int cast applies before doubling.
   */
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int height = (int) ((textPaint.descent() - textPaint.ascent() + nodeDrawable.getIntrinsicHeight() / 2))
        * 2
        + origin.y + paddingBottom;
    setMeasuredDimension(getMeasuredWidth(), height);
  }

  /**
   * The first scroll callback after a press sets scrollState to 1, so ACTION_MOVE starts moving
   * the chart. When vertical motion dominates, the ListView or ScrollView ancestor is allowed to
   * intercept again so it can scroll.
   */
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    if (scrollState == 0) {
      scrollState = 1;
      if (Math.abs(distanceX) < Math.abs(distanceY)) {
        // 上下滚动
        requestDisallowIntercept(false);
      }
    }
    return false;
  }

  public void onShowPress(MotionEvent e) {
  }

  /**
   * Hit-tests by x only. The first item whose node bounds, widened 10 px on each side and shifted
   * by scrollOffset, contain the tap becomes selected, and the listener is told only when the
   * index changed.
   */
  public boolean onSingleTapUp(MotionEvent e) {
    boolean checkSelected = false;
    float x = e.getX();
    float y = e.getY();
    int index = 0;
    for (LabelItem item : items) {
      Rect bounds = item.bounds;
      checkSelected = (x > bounds.left - 10 + scrollOffset)
          && (x < bounds.right + 10 + scrollOffset);
      if (checkSelected) {
        boolean selectionChanged = selectedIndex != index; 
        selectedIndex = index;
        invalidate();
        if (selectionChanged && selectListener != null) {
          selectListener.onEntrySelected(index,
              (items == null || index >= items.size()) ? null : items.get(index));
        }
        break;
      }
      index++;
    }
    if (checkSelected) {
      invalidate();
    }
    return false;
  }

  public boolean onTouchEvent(MotionEvent event) {
    boolean returnThis = true;
    int action = event.getAction();
    float x = event.getX();
    float y = event.getY();
    // The detector runs before the action checks, so onDown precedes the scrollState reset, and
    // onScroll can set scrollState to 1 before the same move event is handled.
    gestureDetector.onTouchEvent(event);
    if (action == MotionEvent.ACTION_DOWN) {
      String position = x + "," + y;
      lastTouchX = x;
      scrollState = 0;
      // Asks any ListView or ScrollView ancestor not to intercept, so horizontal drags reach this
      // view; onScroll or ACTION_UP release it again.
      requestDisallowIntercept(true);
    } else if (action == MotionEvent.ACTION_MOVE) {
      if (scrollState == 0) {
        lastTouchX = x;
      } else {
        float xDiff = x - lastTouchX;
        scrollOffset += xDiff;
        // Past the start, the offset is held at 0 while loading. Otherwise a pull of 2 x nodeSize
        // reaches release-ready state 2, and shorter pulls scale the angle: with nodeSize 40, a 20
        // px pull gives 20 / 80 * 360 = 90 degrees.
        if (scrollOffset > 0) {
          // 显示左侧加载进度
          if (loadState == 0 || loadState == 3) {
            scrollOffset = 0;
          } else {
            if (scrollOffset >= 2 * nodeSize) {
              animateToState(2, 360f);
            } else {
              animateToState(1, scrollOffset / (2 * nodeSize) * 360f);
            }
          }
        } else if (scrollOffset < getMinScrollOffset()) {
          // Past the end, the same scheme runs on the overshoot, but hasMore also pins the offset.
          // Example: minimum -200, offset -240 and nodeSize 40 give an angle of 40 / 80 * 360 =
          // 180 degrees.
          if (loadState == 0 || loadState == 3 || hasMore) {
            scrollOffset = getMinScrollOffset();
          } else {
            if (scrollOffset < getMinScrollOffset() - 2 * nodeSize) {
              animateToState(4, 360f);
            } else {
              animateToState(1, -(-getMinScrollOffset() + scrollOffset) / (2 * nodeSize) * 360f);
            }
          }
        }
        String every = scrollOffset + "";
        lastTouchX = x;
        invalidate();
      }
    } else if (action == MotionEvent.ACTION_UP) {
      requestDisallowIntercept(false);
      // Releasing in a ready state starts loading at that edge and passes the first or last item's
      // sortKey to the matching listener.
      if (loadState == 2) {
        animateToState(0, 360f);
        if (topListener != null) {
          if (!items.isEmpty()) {
            topListener.onTextChanged(items.get(0).sortKey);
          }
        }
      }
      if (loadState == 4) {
        animateToState(3, 360f);
        if (bottomListener != null) {
          if (!items.isEmpty()) {
            int bottomIndex = items.size() > 0 ? items.size() - 1 : 0;
            bottomListener.onTextChanged(items.get(bottomIndex).sortKey);
          }
        }
      }
      // Any overshoot left after release animates back over 500 ms: to 0 on the start side and to
      // getMinScrollOffset on the end side.
      if (scrollOffset > 0) {
        if (scrollAnimation == null) {
          scrollAnimation = new LineTrendScrollAnimation(this, scrollOffset, -scrollOffset);
          scrollAnimation.setDuration(500);
          startAnimation(scrollAnimation);
        } else {
          scrollAnimation.reset();
          scrollAnimation.setOffsetRange(scrollOffset, -scrollOffset);
          scrollAnimation.setDuration(500);
        }
        startAnimation(scrollAnimation);
      } else if (scrollOffset < getMinScrollOffset()) {
        if (scrollAnimation == null) {
          scrollAnimation = new LineTrendScrollAnimation(this, scrollOffset, getMinScrollOffset()
              - scrollOffset);
          scrollAnimation.setDuration(500);
          startAnimation(scrollAnimation);
        } else {
          scrollAnimation.reset();
          scrollAnimation.setOffsetRange(scrollOffset, getMinScrollOffset() - scrollOffset);
          scrollAnimation.setDuration(500);
        }
        startAnimation(scrollAnimation);
      }
      postInvalidate();
      returnThis = super.onTouchEvent(event);
    } else {
      return super.onTouchEvent(event);
    }
    return returnThis;
  }

}
