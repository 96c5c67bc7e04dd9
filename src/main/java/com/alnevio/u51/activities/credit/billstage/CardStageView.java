/*
 * Draws a statement's installments as a bar chart. There is one row per installment group and one
 * column per month up to the longest run, with amounts to the left of the rows and two-digit month
 * labels below; after the first column, each month 1 also gets a year label and a divider. The
 * constructor fixes all sizes in density-scaled pixels and derives contentHeight from the stage
 * count. onMeasure widens the view to fit every month column but never below the screen width.
 * onDraw renders the grid, amounts, bars and labels once into a cached bitmap and reuses it on
 * later draws; recycle releases that bitmap.
 */
package com.alnevio.u51.activities.credit.billstage;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.data.model.credit.BillStageGroup;
import com.alnevio.u51.data.model.credit.CreditStatement;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 账单分期柱状图View
 */
public class CardStageView extends View {

	/** 屏幕密度系数 */
	private float density;

	/** 构造函数的数据源 */
	private CreditStatement billStageInfo;
	/**
	 * Group list taken from the statement at construction; drawAmounts, drawBars and
	 * drawMonthLabels all index into it.
	 */
	private List stageList;
	/**
	 * Must hold 12 entries, because drawBars computes color indexes from 0 up to 11.
	 */
	private int[] colors;

	/** 画金额画笔 */
	private Paint amountPaint = new Paint();
	/** 画时间画笔 */
	private Paint labelPaint = new Paint();
	/** 画分期柱状图画笔 */
	private Paint barPaint = new Paint();

	/** 金额格式化 */
	private DecimalFormat valueFormat = new DecimalFormat("#0.00");

	/** 缓存图像 */
	private Bitmap cache;

	/** 方格背景图 */
	private Drawable cellDrawable;
	/** 分割线 */
	private Drawable dividerDrawable;

	/** 绘图参数 */
	private int topPadding, leftPadding, bottomPadding, contentHeight;
	/** spacing代表是两个的距离，而padding是四周的补丁 */
	private int rowSpacing, columnSpacing, barWidth, barHeight, headerGap;

	/** 屏幕宽度 */
	private int screenWidth;

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param stageInfo
	 *            账单分期
	 * @param colors
	 *            分期柱状图的颜色
	 */
	public CardStageView(Context context, CreditStatement stageInfo, int[] colors) {
		super(context);
		billStageInfo = stageInfo;
		stageList = stageInfo.getStages();
		this.colors = colors;
		// ////////////////////////////////////////////////////////////
		// 初始化图表数据
		// ////////////////////////////////////////////////////////////
		Resources res = context.getResources();
		DisplayMetrics metrics = res.getDisplayMetrics();
		// The sizes below are dp values multiplied by density and truncated, e.g. 40 dp at density
		// 2 gives 80 px.
		density = metrics.density;
		screenWidth = metrics.widthPixels;
		// 初始化图像资源
		cellDrawable = res.getDrawable(R.color.white);
		dividerDrawable = res.getDrawable(R.drawable.bill_stage_year_divider);
		// 初始化绘图参数：缩放系数
		topPadding = (int) (40 * density);
		leftPadding = (int) (60 * density);
		bottomPadding = (int) (50 * density);
		rowSpacing = (int) (10 * density);
		headerGap = (int) (10 * density);
		columnSpacing = (int) (10 * density);
		barWidth = (int) (20 * density);
		barHeight = (int) (20 * density);
		// 计算柱状图的高度
		int billStageCount = stageInfo.getStageCount();
		// Height down to the bottom of the last row. At density 2 with 3 stages this is 80 + 2*20
		// + 3*40 = 240 px; month labels are drawn below it.
		contentHeight = topPadding + (billStageCount - 1) * rowSpacing + billStageCount * barHeight;

		// ////////////////////////////////////////////////////////////
		// 初始化画笔
		// ////////////////////////////////////////////////////////////
		amountPaint.setColor(Color.BLACK);
		amountPaint.setTextSize(12 * density);
		amountPaint.setAntiAlias(true);
		labelPaint.setColor(Color.BLACK);
		labelPaint.setTextSize(12 * density);
		labelPaint.setAntiAlias(true);
	}

	/**
	 * 画背景方格
	 * 
	 * @param canvas
	 */
	private void drawGrid(Canvas canvas) {
		canvas.save();
		// The cell drawable's intrinsic size sets the tile size. The +1 in both loop bounds covers
		// a partial tile at the right and bottom edges.
		int cellWidth = cellDrawable.getIntrinsicWidth();
		int cellHeight = cellDrawable.getIntrinsicHeight();
		// 设置裁剪区域
		canvas.clipRect(0, 0, getMeasuredWidth(), contentHeight);
		// 逐一绘制每个方格
		for (int col = 0; col < (getWidth() / cellWidth + 1); col++) {
			for (int row = 0; row < (contentHeight / cellHeight + 1); row++) {
				int x = col * cellWidth;
				int y = row * cellHeight;
				cellDrawable.setBounds(x, y, x + cellWidth, y + cellHeight);
				cellDrawable.draw(canvas);
			}
		}
		canvas.restore();
	}

	/**
	 * 画分期的金额
	 * 
	 * @param canvas
	 */
	private void drawAmounts(Canvas canvas) {
		amountPaint.setColor(Color.BLACK);
		// 逐一绘制账单金额
		int dataLength = stageList.size();
		FontMetrics fm = amountPaint.getFontMetrics();

		// 画文字(显示在bar的左边)
		double amount;
		String strAmout;
		float offsetX;
		int offsetY = (int) (fm.bottom - fm.top);

		int leftMargin = leftPadding;

		offsetX = amountPaint.measureText("￥0");

		offsetX = density;
		// Amounts are right-aligned to end 3*density px left of leftPadding. Row i's top is
		// topPadding + i*(barHeight+rowSpacing), which matches drawBars for index i when
		// getStageCount() equals the list size.
		for (int i = dataLength - 1; i >= 0; i--) {
			amount = ((BillStageGroup) stageList.get(i)).getFirstStageAmount();
			strAmout = "￥" + valueFormat.format(amount);
			float x = leftMargin;
			float y = topPadding + i * (barHeight + rowSpacing);
			//得到每一期的宽度，并计算位置
			float numberLength = amountPaint.measureText(strAmout);
			// The baseline sits two thirds down the bar using integer division, e.g. barHeight 40
			// gives 40/3*2 = 26.
			canvas.drawText(strAmout, x - numberLength - 3 * offsetX, y + barHeight / 3 * 2, amountPaint);
		}
	}

	/**
	 * 画账单分期数据（画柱状图）
	 * 
	 * @param canvas
	 */
	private void drawBars(Canvas canvas) {
		// 首先确定起始的X坐标
		int startX = leftPadding + headerGap;
		// 确定需要绘制的期数
		int TotalPeriodCount = billStageInfo.getMaxPeriodCount();
		// 逐月画bar
		for (int i = 0; i < TotalPeriodCount; i++) {
			// 从左往右画
			int left = startX + i * (barWidth + columnSpacing);
			// Column i spans from startX + i*(barWidth+columnSpacing) to barWidth to the right,
			// e.g. left = 140 + 60 = 200 px for i = 1 at density 2.
			int right = left + barWidth;
			// 分期的总个数
			int dataLength = stageList.size();

			// 逐一画每个bar
			for (int index = dataLength - 1; index >= 0; index--) {
				BillStageGroup item = (BillStageGroup) stageList.get(index);
				int monthCount = item.getStageCount();
				// A group fills only its first getStageCount() columns, so shorter groups stop
				// earlier.
				if (i < monthCount) {
					// Rows are measured upward from contentHeight, with the last index lowest.
					// Substituting contentHeight gives top = topPadding +
					// index*(barHeight+rowSpacing) when getStageCount() equals the list size.
					int bottom = contentHeight - (dataLength - 1 - index) * (barHeight + rowSpacing);
					int top = bottom - barHeight;
					// Same color-index rule as CardStageActivity.populateBillStage, so each bar
					// matches its list row's color block.
					if(dataLength>=12) {
						int colorIndex = index % 12;
						barPaint.setColor(colors[colorIndex]);
					} else if(index > 0) {
						int colorIndex = (index % 12 + 12 / dataLength * index)%12;
						barPaint.setColor(colors[colorIndex]);
					} else if (index == 0){
						int colorIndex = 0;
						barPaint.setColor(colors[colorIndex]);				
					}
					canvas.drawRect(left, top, right, bottom, barPaint);
				}
			}
		}
	}

	/**
	 * 画日期标签
	 * 
	 * @param canvas
	 */
	private void drawMonthLabels(Canvas canvas) {
		int[] startStage = null;
		// The first group with non-null bounds supplies the starting year and month; if there is
		// none, no labels are drawn.
		for (Object item : stageList) {
			BillStageGroup stage = (BillStageGroup) item;
			startStage = stage.getFirstStageBounds();
			if (startStage != null) {
				break;
			}
		}
		if (startStage != null) {
			int year = startStage[0];
			int month = startStage[1];
			// 计算文字的高度
			FontMetrics fm = labelPaint.getFontMetrics();
			float textHeight = fm.bottom - fm.top;
			// 逐月画标签
			int startX = leftPadding + headerGap;
			float baseY = contentHeight + textHeight;
			// 确定需要绘制的期数
			int TotalPeriodCount = billStageInfo.getMaxPeriodCount();
			for (int i = 0; i < TotalPeriodCount; i++) {
				// 从左往右画
				String label = (month < 10 ? "0" : "") + month;
				float offsetX = labelPaint.measureText(label);
				// Centers the label under its column's bar.
				float x = i * (barWidth + columnSpacing) + startX + (barWidth - offsetX) / 2f;
				// 画文字
				canvas.drawText(label, x, baseY, labelPaint);
				// 画跨年的文字
				if (i != 0 && month == 1) {
					label = year + "";
					canvas.drawText(label, x, baseY + textHeight, labelPaint);
					x = i * (barWidth + columnSpacing) + startX - columnSpacing / 2;
					int top = contentHeight;
					int left = (int) x;
					int right = left + dividerDrawable.getIntrinsicWidth();
					int bottom = top + (int) (textHeight * 2 + 5 * density);
					dividerDrawable.setBounds(left, top, right, bottom);
					// 画分割线
					dividerDrawable.draw(canvas);
				}
				month++;
				// 跨年
				if (month > 12) {
					year++;
					month = 1;
				}
			}
		}
	}

	/**
	 * 回收相关资源
	 */
	public final void recycle() {
		// After recycle, the next onDraw rebuilds the bitmap because cache is null again.
		if (cache != null) {
			cache.recycle();
			cache = null;
		}
	}

	/**
	 * 绘制细节的函数，包括图背景、分期金额、柱状图、月份
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 优先读缓存的图像
		if (cache == null) {
			// 读不到缓存的图像才重新画
			int width = getWidth();
			int height = getHeight();
			Bitmap.Config config = Bitmap.Config.ARGB_8888;
			Bitmap bitmap = Bitmap.createBitmap(width, height, config);
			Canvas bitmapCanvas = new Canvas(bitmap);
			// 绘制各个组成部分
			drawGrid(bitmapCanvas);
			drawAmounts(bitmapCanvas);
			drawBars(bitmapCanvas);
			drawMonthLabels(bitmapCanvas);
			// 缓存的镜像
			cache = bitmap;
		}
		// 绘图
		canvas.drawBitmap(cache, 0, 0, null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 长度和高度的十字交汇点就是图的总长度和高度
		int height = contentHeight + bottomPadding;
		int monthInDays = billStageInfo.getMaxPeriodCount();
		// Width fits every month column, e.g. 24 periods at density 2 give 120 + 20 + 24*40 +
		// 24*20 = 1580 px. Narrower charts are widened to the screen width.
		int width = leftPadding + headerGap + barWidth * monthInDays + columnSpacing * monthInDays;
		if (width < screenWidth) {
			width = screenWidth;
		}
		setMeasuredDimension(width, height);
	}
}
