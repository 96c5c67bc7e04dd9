/*
 * Draws a vertical budget chart with a tick axis, up to five data bars scaled to maxValue, and a
 * marker on the right that the user drags to set the budget. onLayout derives the chart origin,
 * the top bound and the bar gap, then places the marker from the budget through
 * updateScrollOffset. Drags change scrollOffset, and getBudgetFromScroll turns it back into a
 * budget and notifies the listener. On release maxValue is rescaled against the data. When the
 * marker is pinned at the top and the finger goes above the view, zone messages 1 to 3 go to a
 * repeating handler.
 */
package com.alnevio.u51.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

public class BudgetAdjustView extends View {
	/**
	 * Value at the top of the axis; bars and the marker are drawn as a fraction of it, and
	 * everything drawn scaled is skipped while it is zero or less.
	 */
	int maxValue = 800; // The Default Full Budget
	/**
	 * setBudget and the touch release fall back to this floor when the budget and the data all sit
	 * below it; reset sets both this and maxValue to 1000.
	 */
	private int defaultMaxValue = maxValue; // maxValue may be changed by value
											// who is greater than it.
	private int columnCount = 5; // number of bar slots

	private int markerColor;
	private int barColor;
	int budget = 400; // the default budget data
	private boolean touching = false; // current state: is the budget marker
										// being dragged?
	boolean autoScrolling = false;

	/**
	 * Called from getBudgetFromScroll, so every drag step and every release that pins the marker
	 * reports a value.
	 */
	BudgetListener listener;

	private float density; // for adapt all kinds of screen
	private float scaledDensity;

	private GestureDetector gestureDetector; // view's touch event handler
	private Paint markerTextPaint;
	private Paint labelPaint; // mostly for text
	private Paint barPaint; // mostly for chart bar
	private Paint linePaint;

	private float touchStartY; // last touch's y point
	/**
	 * Raw list whose entries are cast to ChartEntry in drawBars, setBudget and onTouchEvent, so
	 * any other element type fails there.
	 */
	private List dataList;
	private int bottomMargin; // bottom margin
	private int topMargin; // top margin
	private int topBound; // top bound while budget slider is moving
	private int rightMargin; // right margin
	private Point chartOrigin = new Point(); // chart's original point
	private int axisX; // x of the tick marks on the left axis
	private int tickLength; // tick mark's length
	private int barWidth; // bars' width
	private int barGap; // bars' gap
	private int markerWidth;
	private int arrowWidth; // The budget marker's arrow width
	private int arrowHeight; // The budget marker's height
	/**
	 * Always between -(chartOrigin.y - topBound) and 0, where 0 puts the marker on the zero line
	 * and the negative limit puts it at topBound.
	 */
	private float scrollOffset; // for budget slider move

	private Path markerPath = new Path(); // The budget marker and its hint arrows

	public BudgetAdjustView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints(context);
	}

	public BudgetAdjustView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints(context);
	}

	private void initPaints(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		density = dm.density;
		scaledDensity = dm.scaledDensity;

		barColor = 0xFF4CB975;
		markerColor = 0xFF40AFDE;

		// labelPaint
		labelPaint = new Paint();
		labelPaint.setAntiAlias(true);
		labelPaint.setTextSize(12F * scaledDensity);
		labelPaint.setColor(0xFF909AA3);

		// linePaint
		linePaint = new Paint();
		linePaint.setColor(0xFF909AA3);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(1 * density);

		// barPaint
		barPaint = new Paint();
		barPaint.setAntiAlias(true);
		barPaint.setStyle(Paint.Style.FILL);
		barPaint.setStrokeWidth(1 * density);
		CornerPathEffect effect = new CornerPathEffect(3 * density);
		barPaint.setPathEffect(effect);

		markerTextPaint = new Paint();
		markerTextPaint.setAntiAlias(true);
		markerTextPaint.setColor(0xFFFFFFFF);

		// dimensions
		arrowHeight = (int) (45F * density);
		markerWidth = (int) (50F * density);
		arrowWidth = (int) (25F * density);
		barWidth = (int) (10F * density);
		chartOrigin.x = (int) (65F * density);
		axisX = (int) (50F * density);
		tickLength = (int) (7F * density);
		bottomMargin = (int) (5F * density);
		rightMargin = (int) (5F * density);
		topMargin = (int) (5F * density);

		gestureDetector = new GestureDetector(context,
				new BudgetTapListener(this));
	}

	/**
	 * Draws nothing for a null or empty list or a non-positive maxValue, and draws at most the
	 * first five entries.
	 */
	private void drawBars(Canvas canvas) {
		if (!(dataList == null || dataList.isEmpty())
				&& maxValue > 0) {
			float maxBarHeight = chartOrigin.y - topBound;
			barPaint.setColor(barColor);
			for (int i = 0; i < 5 && i < dataList.size(); i++) {
				ChartEntry data = (ChartEntry) dataList.get(i);
				// The height is proportional to the value, e.g. an axis of 400px, a value of 200
				// and maxValue 800 give 100px; values above maxValue are clamped to the full axis.
				float barHeight = (float) (maxBarHeight * (data.value / maxValue));
				if (barHeight > maxBarHeight) {
					barHeight = maxBarHeight;
				}
				// draw column chart
				float left = chartOrigin.x + (barWidth + barGap) * i;
				float top = chartOrigin.y - barHeight;
				float right = left + barWidth;
				float bottom = chartOrigin.y;
				canvas.drawRect(left, top, right, bottom, barPaint);
				// draw text
				String label = data.label + "";
				float labelWidth = labelPaint.measureText(label);
				float labelX = left + barWidth / 2 - labelWidth / 2;
				// The baseline sits one text height below the zero line, so the label hangs just
				// under its bar, centred on the bar's middle.
				float labelY = chartOrigin.y + labelPaint.descent()
						- labelPaint.ascent();
				canvas.drawText(label, labelX, labelY, labelPaint);
			}
		}
	}

	/**
	 * Tests a point against the marker's bounding box, which is shifted by scrollOffset exactly as
	 * the canvas is shifted when onDraw draws the marker.
	 */
	final boolean isTouchOnMarker(final float x, final float y) {
		final int markerRight = getWidth() - rightMargin;
		final int markerLeft = markerRight - markerWidth - arrowWidth;
		// The box is arrowHeight tall and centred on the marker line.
		final int markerTop = (int) (chartOrigin.y + scrollOffset - arrowHeight / 2);
		final int markerBottom = markerTop + arrowHeight;
		return x >= markerLeft && x <= markerRight && y >= markerTop
				&& y <= markerBottom;
	}

	/**
	 * Maps budget to a negative offset, e.g. an axis of 400px, budget 400 and maxValue 800 give
	 * -200; budgets above maxValue clamp to the top.
	 */
	private void updateScrollOffset() {
		if (maxValue > 0) {
			final int axisLength = chartOrigin.y - topBound;
			final float offset = axisLength * ((budget + 0F) / maxValue);
			scrollOffset = -(offset > axisLength ? axisLength : offset);
		}
	}

	/**
	 * Inverse of updateScrollOffset: 200px of a 400px axis at maxValue 800 gives 400. The cast
	 * truncates, so a drag can land on a value that is not round.
	 */
	final int getBudgetFromScroll() {
		if (maxValue <= 0) {
			return 0;
		}

		final float topLength = chartOrigin.y - topBound;
		final float offset = Math.abs(scrollOffset);
		final int newBudget = (int) ((offset / topLength) * maxValue);

		// Every call notifies the listener, so a caller that only needs the number still fires the
		// callback.
		if (listener != null) {
			listener.onValueChanged(newBudget);
		}

		return newBudget;
	}

	/**
	 * Only the scale changes; budget is kept and the marker moves to its new relative height.
	 */
	public final void reset() {
		maxValue = 1000;
		defaultMaxValue = maxValue;
		updateScrollOffset();
		invalidate();
	}

	/**
	 * Sets the budget and picks a maxValue that fits it, then moves the marker and redraws.
	 */
	public final void setBudget(final int newBudget) {
		budget = newBudget;
		// A budget above the current scale becomes the scale itself, which leaves the marker at
		// the top without checking the data.
		if (budget > maxValue) {
			maxValue = budget;
		} else {
			double maxDataValue = 0;
			if (dataList != null) {
				for (ChartEntry data : (List<ChartEntry>) dataList) {
					maxDataValue = data.value > maxDataValue ? data.value
							: maxDataValue;
				}
			}
			double max = Math.max(budget, maxDataValue);
			// Otherwise the default is kept unless the budget or the largest data value reaches
			// it, e.g. default 800, budget 500 and data max 900 give maxValue 910.
			if (max < defaultMaxValue) {
				maxValue = defaultMaxValue;
			} else { // the larger of budget and data maximum, plus 10
				maxValue = (int) (max + 10);
			}
		}
		updateScrollOffset();
		invalidate();
	}

	public final void setOnBudgetChangeListener(final BudgetListener listener) {
		this.listener = listener;
	}

	public final void setData(final List dataList) {
		this.dataList = dataList;
		invalidate();
	}

	public final int getBudget() {
		return budget;
	}

	/**
	 * Draws in order: axis ticks and end labels, bars, then the marker on top so it covers any bar
	 * it overlaps.
	 */
	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		float lineY = chartOrigin.y;
		// Nine ticks span eight equal intervals from the zero line up to topBound.
		float unitHeight = (chartOrigin.y - topBound) / 8F;
		int count = 9;
		for (int i = 0; i < count; i++) {
			canvas.drawLine(axisX, lineY, axisX + tickLength, lineY, labelPaint);
			lineY = lineY - unitHeight;
		}

		String labelStr = "￥0";
		// label width
		float labelWidth = labelPaint.measureText(labelStr);
		// The baseline is placed so the text is vertically centred on the tick, namely tick y plus
		// half the text height minus the descent.
		float labelX = chartOrigin.y
				+ (labelPaint.descent() - labelPaint.ascent()) / 2
				- labelPaint.descent();
		canvas.drawText(labelStr, axisX - labelWidth - 5 * density, labelX,
				labelPaint);
		labelStr = "￥" + maxValue;
		labelWidth = labelPaint.measureText(labelStr);
		labelX = topBound + (labelPaint.descent() - labelPaint.ascent()) / 2
				- labelPaint.descent();
		canvas.drawText(labelStr, axisX - labelWidth - 5 * density, labelX,
				labelPaint);

		drawBars(canvas);

		// The marker is drawn at chartOrigin.y inside a translated canvas, and save and restore
		// keep that shift off later drawing.
		if (maxValue > 0) {
			canvas.save();
			// Shifting by the non-positive scrollOffset moves the whole marker up by the amount
			// the budget occupies on the axis.
			canvas.translate(0F, scrollOffset);
			lineY = chartOrigin.y;
			barPaint.setColor(markerColor);
			// The guide line runs from just left of the bars to just past the marker's arrow tip.
			final float markerLeft = getWidth() - rightMargin - markerWidth
					- arrowWidth;
			canvas.drawLine(chartOrigin.x - 10 * density, lineY, markerLeft
					+ 10, lineY, barPaint);
			markerPath.reset();
			// Outline: the arrow tip on the line at markerLeft, widening over arrowWidth into a
			// box markerWidth wide and arrowHeight tall.
			markerPath.moveTo(markerLeft, lineY);
			markerPath.lineTo(markerLeft + arrowWidth, lineY - arrowHeight / 2F);
			markerPath.lineTo(markerLeft + arrowWidth + markerWidth, lineY
					- arrowHeight / 2F);
			markerPath.lineTo(markerLeft + arrowWidth + markerWidth, lineY
					+ arrowHeight / 2F);
			markerPath.lineTo(markerLeft + arrowWidth, lineY + arrowHeight / 2F);
			markerPath.close();
			canvas.drawPath(markerPath, barPaint);

			// The small caption is drawn above the line and the budget number below it, both
			// centred in the box.
			final String budgetStr = budget + "";
			labelX = markerLeft + arrowWidth;
			markerTextPaint.setTextSize(12F * scaledDensity);
			labelWidth = markerTextPaint.measureText("预算");
			float labelHeight = markerTextPaint.descent()
					- markerTextPaint.ascent();
			canvas.drawText("预算", labelX + markerWidth / 2F - labelWidth / 2F,
					lineY - labelHeight / 2, markerTextPaint);
			markerTextPaint.setTextSize(16F * scaledDensity);
			labelWidth = markerTextPaint.measureText(budgetStr);
			labelHeight = markerTextPaint.descent() - markerTextPaint.ascent();
			canvas.drawText(budgetStr,
					labelX + markerWidth / 2F - labelWidth / 2F, lineY
							+ labelHeight / 2 + markerTextPaint.descent(),
					markerTextPaint);

			// Up and down chevrons above and below the box hint that it can be dragged, and they
			// are hidden while a drag is in progress.
			if (!touching) {
				markerPath.reset();
				final float markerPathStartX = markerLeft + arrowWidth
						+ markerWidth / 3F;
				final float markerPathStartY = lineY - arrowHeight / 2
						- 5 * density;
				markerPath.moveTo(markerPathStartX, markerPathStartY);
				markerPath.lineTo(markerPathStartX + markerWidth / 6F,
						markerPathStartY - markerWidth / 6F);
				markerPath.lineTo(markerPathStartX + markerWidth / 3F,
						markerPathStartY);
				canvas.drawPath(markerPath, linePaint);
				markerPath.reset();
				final float markerPathEndX = markerLeft + arrowWidth
						+ markerWidth / 3F;
				final float markerPathEndY = lineY + arrowHeight / 2
						+ 5 * density;
				markerPath.moveTo(markerPathEndX, markerPathEndY);
				markerPath.lineTo(markerPathEndX + markerWidth / 6F,
						markerPathEndY + markerWidth / 6F);
				markerPath.lineTo(markerPathEndX + markerWidth / 3F,
						markerPathEndY);
				canvas.drawPath(markerPath, linePaint);
			}
			canvas.restore();
		}
	}

	/**
	 * Layout must run before drawing or touch handling is meaningful, because chartOrigin.y,
	 * topBound and barGap are only set here.
	 */
	@Override
	protected void onLayout(final boolean changed, final int left,
			final int top, final int right, final int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		final int w = getWidth();
		final int h = getHeight();
		// Half a marker height plus the margin is left below the zero line so the marker fits when
		// the budget is zero.
		chartOrigin.y = h - arrowHeight / 2 - bottomMargin;
		final int barRegionWidth = w
				- (chartOrigin.x + rightMargin + markerWidth + arrowWidth);
		// The area between the origin and the marker is split into columnCount slots, e.g. width
		// 400 at density 1 gives 255 / 5 - 10 = 41px of gap.
		barGap = barRegionWidth / columnCount - barWidth;
		topBound = topMargin + arrowHeight / 2;
		updateScrollOffset();
	}

	/**
	 * Receives the zone number as the message what; pendingZone records which zone's message is
	 * queued so it can be removed.
	 */
	final Handler handler = new BudgetRepeatHandler(this);
	/**
	 * 0 means no auto-scroll message is queued.
	 */
	private int pendingZone = 0;

	/**
	 * Ignores input while maxValue is not positive, and otherwise tracks a marker drag through
	 * down, move and up.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (maxValue > 0) {
			// The tap detector sees every event before the drag logic, including those the drag
			// ignores.
			gestureDetector.onTouchEvent(event);
			final float eventX = event.getX();
			final float eventY = event.getY();
			// A drag only starts when the press lands on the marker, and later moves are ignored
			// otherwise.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (isTouchOnMarker(eventX, eventY)) {
					touchStartY = eventY;
					touching = true;
				} else {
					touching = false;
				}
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				// Auto-scroll zones apply only while the marker is already at the top, and leaving
				// them falls through to the normal drag.
				if (touching) {
					// The slider is already at the top: auto-scroll while the
					// finger is above the view.
					if (-scrollOffset >= (chartOrigin.y - topBound)) {
						// Just above the view's top edge
						if (eventY < 0 && eventY > -40 * density) {
							// Starting or switching zones sends that zone's message once, and
							// staying in the same zone sends nothing more.
							if (!autoScrolling) {
								autoScrolling = true;
								pendingZone = 1;
								handler.sendEmptyMessage(1);
							} else if (pendingZone != 1) {
								handler.removeMessages(pendingZone);
								pendingZone = 1;
								handler.sendEmptyMessage(1);
							}
							return true;
						}
						// Further above the view
						if (eventY <= -40 * density && eventY > -80 * density) {
							if (!autoScrolling) {
								autoScrolling = true;
								pendingZone = 2;
								handler.sendEmptyMessage(2);
							} else if (pendingZone != 2) {
								handler.removeMessages(pendingZone);
								pendingZone = 2;
								handler.sendEmptyMessage(2);
							}
							return true;
						}
						// Far above the view
						if (eventY <= -20 * density) {
							// Reached only at -80 * density or lower, since shallower negative
							// positions already returned in the two zones above.
							if (!autoScrolling) {
								autoScrolling = true;
								pendingZone = 3;
								handler.sendEmptyMessage(3);
							} else if (pendingZone != 3) {
								handler.removeMessages(pendingZone);
								pendingZone = 3;
								handler.sendEmptyMessage(3);
							}
							return true;
						}
					}
					if (autoScrolling) { // remove the automatic Msg
											// when slide to other place
						autoScrolling = false;
						// Removes only the message for the zone recorded in pendingZone.
						handler.removeMessages(pendingZone);
						pendingZone = 0;
					}
					// The offset moves by the finger's change since the last event, then is
					// clamped to the axis.
					scrollOffset += eventY - touchStartY;
					// bound
					final int length = chartOrigin.y - topBound;
					// 0 is the zero line and -length is topBound, so the marker cannot leave the
					// axis.
					if (scrollOffset >= 0) {
						scrollOffset = 0;
					} else if (scrollOffset < -length) {
						scrollOffset = -length;
					}
					// Resetting the start point keeps each delta incremental. The budget is then
					// recomputed, which also notifies the listener.
					touchStartY = eventY;
					// update budget from current scroll.
					budget = getBudgetFromScroll();
					invalidate();
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				// Stops any queued auto-scroll, then rescales only if this gesture was a marker
				// drag.
				if (autoScrolling) {
					handler.removeMessages(pendingZone);
					autoScrolling = false;
				}
				if (touching) {
					double max = 0;
					if (dataList != null) {
						for (ChartEntry data : (List<ChartEntry>) dataList) {
							max = data.value > max ? data.value : max;
						}
					}
					// budget above every data value
					if (budget > max) {
						// A budget above both the data and the default becomes the new scale, with
						// the marker pinned to the top, so the recomputed budget equals maxValue.
						if (budget > defaultMaxValue) {
							maxValue = budget;
							// topBound minus chartOrigin.y is the most negative offset allowed,
							// i.e. the top of the axis.
							scrollOffset = topBound - chartOrigin.y;
							budget = getBudgetFromScroll();
						}
					} else if (max < defaultMaxValue) {
						// When the budget is at or below the largest data value and that value is
						// under the default, the scale returns to the default and the marker is
						// repositioned.
						maxValue = defaultMaxValue;
						updateScrollOffset();
					}
					invalidate();
				}
				touching = false;
			}
		}
		// Consuming every event keeps the move and up events coming to this view.
		return true;
	}


	/**
	 * Aliases for getBudget and setBudget, with the same rescaling behaviour.
	 */
	public final int getValue() { return getBudget(); }
	public final void setValue(int value) { setBudget(value); }
}
