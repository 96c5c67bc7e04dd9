/*
 * Draws the ratios as a pie chart, with each sector's size set by its share of the whole and its
 * color by its position and the current mode. setRatios turns each fraction into a sweep angle
 * (fraction × 360) and rebuilds the two three-color palettes, while setMode picks which palette
 * onDraw uses. onMeasure makes the view square, and onSizeChanged derives the center, the diameter
 * and two bounding rectangles that onDraw needs before it can draw. onDraw moves the largest
 * sector to index 0 so that it is drawn on the larger outer rectangle, then draws the sectors
 * counter-clockwise from the top and labels the wider ones. With no angles, no mode, or angles
 * summing to zero, it draws a gray circle with a fixed message instead.
 */
package com.alnevio.u51.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.alnevio.u51.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 投资组合饼状图
 */
public class InvestPieChartView extends View {
	// ================================ 变量 =======================================
	/** 当前模式或预期模式 */
	private TimeScope period;
	/** 比例 */
	private List ratios;
	/** 当前模式颜色 */
	private List nowColors;
	/** 预期颜色 */
	private List futureColors;
	/**
	 * Kept index-aligned with ratios, in degrees: a ratio of 0.72 becomes 259.2 and 0.28 becomes
	 * 100.8, so ratios summing to 1 fill the circle.
	 */
	private List sweepAngles;	// 按顺序排列的每一扇形的角度
	private Paint fillPaint;
	private Paint textPaint;
	
	private float centerX;	// 圆心坐标
	private float centerY;	// 圆心坐标
	/**
	 * Equal to the view width, which onMeasure also makes the height.
	 */
	private float diameter;	//直径
	/**
	 * Only the sector at index 0 uses this full-size rectangle.
	 */
	private RectF outerRect;
	/**
	 * Inset 15 px on each side, so every sector after the first is drawn with a smaller radius and
	 * the first stands out.
	 */
	private RectF innerRect;

	/**
	 * Two decimals with at least one integer digit: 0.28 × 100 is shown as "28.00".
	 */
	DecimalFormat percentFormat =new DecimalFormat("#0.00");

	// ================================ 公有方法 ===================================
	
	/**
	 * 属性:当前模式设置
	 */
	public final void setMode(TimeScope mode) {
		// Does not call invalidate, so the new mode shows on the next redraw.
		this.period=mode;
	}
	
	/**
	 * 属性:按风险等级分布比例设置
	 */
	public final void setRatios(List ratios) {
		// Clearing both lists makes onDraw fall back to the gray empty circle.
		if (ratios == null) {
			this.ratios = null;
			sweepAngles = null;
			invalidate();
		} else {
			// The old list is cleared only when it is not the argument itself; the constructor
			// passes this.ratios, which would otherwise be emptied before it is copied.
			if (this.ratios != null && this.ratios != ratios) {
				this.ratios.clear();
			}
			if (sweepAngles != null) {
				sweepAngles.clear();
			}
			// A new ArrayList copy, so the swaps in onDraw reorder this copy and not the caller's
			// list; each element must be a Float.
			this.ratios = new ArrayList(ratios);
			sweepAngles = new ArrayList();
			for (int i = 0; i < ratios.size(); i++) {
				sweepAngles.add(360F * ((Float) this.ratios.get(i)).floatValue());
			}
			if (nowColors != null) {
				nowColors.clear();
			}
			if (futureColors != null) {
				futureColors.clear();
			}
			// Rebuilt in low, middle, high order, undoing any reordering left by onDraw's swaps.
			nowColors = new ArrayList();
			futureColors = new ArrayList();
			nowColors.add(Integer.valueOf(getResources().getColor(R.color.invest_now_low_risk)));//当前低风险
			nowColors.add(Integer.valueOf(getResources().getColor(R.color.invest_now_middle_risk)));//当前中等风险
			nowColors.add(Integer.valueOf(getResources().getColor(R.color.invest_now_high_risk)));//当前高风险
			futureColors.add(Integer.valueOf(getResources().getColor(R.color.invest_future_low_risk)));//今日之后的低风险
			futureColors.add(Integer.valueOf(getResources().getColor(R.color.invest_future_middle_risk)));//今日之后的中等风险
			futureColors.add(Integer.valueOf(getResources().getColor(R.color.invest_future_high_risk)));//高风险
			invalidate();
		}
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (null == sweepAngles || null == period) {
			fillPaint.setColor(Color.LTGRAY);//投资以外的灰色
			canvas.drawCircle(centerX, centerY, diameter/2.0f, fillPaint);//画一个外包圆
			// Ascent is negative, so subtracting half of descent plus ascent lowers the baseline
			// until the text is vertically centered on centerY.
			float price = centerY - (textPaint.descent() + textPaint.ascent()) / 2;
			textPaint.setColor(Color.BLACK);
			canvas.drawText("\u65e0\u4efb\u4f55\u6295\u8d44", centerX, price, textPaint);
		} else {
			// Strict greater-than keeps the first index when angles tie.
			int maxIndex = -1;
			if (sweepAngles != null && (sweepAngles == null || sweepAngles.size() != 0)) {
				float max;
				if (sweepAngles.size() > 0) {
					max = ((Float) sweepAngles.get(0)).floatValue();
					maxIndex = 0;
					for (int i = 0; i < sweepAngles.size(); i++) {
						if (((Float) sweepAngles.get(i)).floatValue() > max) {
							max = ((Float) sweepAngles.get(i)).floatValue();
							maxIndex = i;
						}
					}
				}
			}
			// The largest sector moves to index 0 for the outer rectangle, and each palette entry
			// at maxIndex % 3 moves with it so that it keeps its color: for [100.8, 259.2], index
			// 1 and the middle color both move to the front. The swaps persist in the fields, so
			// later draws find the maximum already at 0.
			if (maxIndex != -1) {
				Collections.swap(ratios, maxIndex, 0);
				Collections.swap(sweepAngles, maxIndex, 0);
				Collections.swap(nowColors, maxIndex % 3, 0);
				Collections.swap(futureColors, maxIndex % 3, 0);
			}
			float ratiosum = 0.0f;
			// Android measures angles clockwise from three o'clock, so -90 is twelve o'clock.
			float currentAngle = -90.0F;
			for (int i = 0; i < sweepAngles.size(); i++) {
				if (period == TimeScope.Now) {
					// The colors repeat every three sectors.
					fillPaint.setColor(((Integer) nowColors.get(i % 3)).intValue());
				} else {
					fillPaint.setColor(((Integer) futureColors.get(i % 3)).intValue());
				}
				RectF arcRect = i == 0 ? outerRect : innerRect;
				ratiosum = ratiosum + ((Float) sweepAngles.get(i)).floatValue();
				// A negative sweep runs counter-clockwise; useCenter true draws filled wedges
				// instead of bare arcs.
				canvas.drawArc(arcRect, currentAngle, -((Float) sweepAngles.get(i)).floatValue(), true, fillPaint);
				// Only sectors wider than 30° and narrower than a full circle get a label at their
				// middle; a full circle is labeled at the center below.
				if ((Float) ratios.get(i) > 0.0f && (Float) sweepAngles.get(i) > 30.0f && (Float) sweepAngles.get(i) < 360.0f) {
					String val = percentFormat.format(((Float) ratios.get(i)).floatValue() * 100) + "%";
					// The sweep runs toward smaller angles, so the middle lies half a sweep below
					// the start: 259.2° starting at -90 gives -219.6°.
					float tempAngle = currentAngle - ((Float) sweepAngles.get(i)).floatValue() / 2;
					// Labels sit at a quarter of the diameter, halfway out along the radius.
					float textRadius = diameter / 4.0f;
					textPaint.setColor(getResources().getColor(android.R.color.black));
					textPaint.setTextSize(20);
					float x = (float) (centerX + (double) textRadius * Math.cos(tempAngle * 3.1415927F / 180.0F));
					float y = (float) (centerY + (double) textRadius * Math.sin(tempAngle * 3.1415927F / 180.0F)) - (textPaint.descent() + textPaint.ascent()) / 2;
					canvas.drawText(val, x, y, textPaint);
				}
				if ((Float) sweepAngles.get(i) == 360.0f) {
					textPaint.setColor(getResources().getColor(android.R.color.black));
					textPaint.setTextSize(20);
					float price = centerY - (textPaint.descent() + textPaint.ascent()) / 2;
					String val = percentFormat.format(((Float) ratios.get(i)).floatValue() * 100) + "%";
					canvas.drawText(val, centerX, price, textPaint);
				}
				// The next sector starts where this one ended.
				currentAngle = currentAngle - ((Float) sweepAngles.get(i)).floatValue();
			}
			// When every ratio is zero, only zero-width wedges were drawn, so a gray circle with
			// larger white text covers them.
			if (ratiosum == 0.0f) {
				fillPaint.setColor(Color.LTGRAY);
				canvas.drawCircle(centerX, centerY, diameter / 2.0f, fillPaint);
				textPaint.setTextSize(35.0f);
				float price = centerY - (textPaint.descent() + textPaint.ascent()) / 2;
				textPaint.setColor(Color.WHITE);
				canvas.drawText("\u65e0\u4efb\u4f55\u6295\u8d44", centerX, price, textPaint);
			}
		}

	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth();
		// Height is forced to the measured width, making the view square.
		setMeasuredDimension(width, width);
	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		int width = getWidth();
		diameter = width;
		// Integer division: a width of 301 gives a center of 150.
		centerX = width / 2;
		centerY = width / 2;
		outerRect.left = centerX - diameter / 2;
		outerRect.top = centerY - diameter / 2;
		outerRect.right = centerX + diameter / 2;
		outerRect.bottom = centerY + diameter / 2;
		innerRect.left = outerRect.left + 15.0f;
		innerRect.top = outerRect.top + 15.0f;
		innerRect.right = outerRect.right - 15.0f;
		innerRect.bottom = outerRect.bottom - 15.0f;
	}

	// ================================ 构造函数 ===================================

	public InvestPieChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		fillPaint = new Paint();
		textPaint = new Paint();
		outerRect = new RectF();
		innerRect = new RectF();
		// Defaults to Now, so onDraw has a mode before setMode is called.
		period = TimeScope.Now;
		nowColors = new ArrayList<Integer>();
		futureColors = new ArrayList<Integer>();
		nowColors.add(Integer.valueOf(getResources().getColor(R.color.invest_now_low_risk)));
		nowColors.add(Integer.valueOf(getResources().getColor(R.color.invest_now_middle_risk)));
		nowColors.add(Integer.valueOf(getResources().getColor(R.color.invest_now_high_risk)));
		futureColors.add(Integer.valueOf(getResources().getColor(R.color.invest_future_low_risk)));
		futureColors.add(Integer.valueOf(getResources().getColor(R.color.invest_future_middle_risk)));
		futureColors.add(Integer.valueOf(getResources().getColor(R.color.invest_future_high_risk)));
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setAntiAlias(true);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Paint.Align.CENTER);
		// Sample ratios let the chart draw before any caller supplies data.
		ratios = new ArrayList<Float>();
		ratios.add(Float.valueOf(0.72F));
		ratios.add(Float.valueOf(0.28F));
		setRatios(ratios);
	}
	
}
