/*
 * Rating bar that draws ten equal cells side by side: lit for the whole part of the rating, split
 * for a fractional part, and gray for the rest. Both drawables come from styleable attributes and
 * are required. The gray drawable's intrinsic size sets each cell and the measured size, with
 * spacing between cells.
 */
package com.alnevio.u51.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.alnevio.u51.StyleableAttrs;

/**
 * 支持半颗星的背景图，例如：
 * 
 * press [==...............]
 * press [=================...]
 */
public class FinancePersonRankView extends View {

	public FinancePersonRankView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray array = context.obtainStyledAttributes(attrs,
				StyleableAttrs.FinancePersonRankView);
		grayDrawable = array.getDrawable(0);
		lightDrawable = array.getDrawable(1);
		// Read as an int, so layout XML gives whole ratings only; fractions come from
		// setRating(float).
		rating = array.getInt(2, 0);
		this.spacing = array.getDimensionPixelSize(3, 0);
		array.recycle();

		if (grayDrawable == null || lightDrawable == null) {
			throw new IllegalArgumentException(
					"Must define gray and light drawable");
		}

		bounds.set(0, 0, 0, grayDrawable.getIntrinsicHeight());
	}

	private float rating = 0;
	private int spacing = 0;

	private Drawable grayDrawable;
	private Drawable lightDrawable;
	private Rect bounds = new Rect();

	public final void setRating(float newRating) {
		this.rating = newRating;
		invalidate();
	}

	public final void setRating(int rating) {
		this.rating = rating;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);

		for (int i = 0; i < 10; i++) {
			int left = i * (grayDrawable.getIntrinsicWidth() + spacing);
			int right = left + grayDrawable.getIntrinsicWidth();
			bounds.left = left;
			bounds.right = right;

			// With a rating of 3.5, cells 0 to 2 are fully lit, cell 3 is split and cells 4 to 9
			// are gray. A rating above 10 lights every cell, and zero or below lights none.
			if (i <= rating - 1) {
				lightDrawable.setBounds(bounds);
				lightDrawable.draw(canvas);
			} else if (i < rating) {
				lightDrawable.setBounds(bounds);
				grayDrawable.setBounds(bounds);

				ClipDrawable lightClip = new ClipDrawable(lightDrawable,
						Gravity.LEFT, ClipDrawable.HORIZONTAL);
				ClipDrawable grayClip = new ClipDrawable(grayDrawable,
						Gravity.RIGHT, ClipDrawable.HORIZONTAL);

				// ClipDrawable levels run from 0 to 10000, so 0.5 shows the left half lit and the
				// right half gray.
				float partial = rating % 1;
				lightClip.setLevel((int) (partial * 10000.0F));
				lightClip.setBounds(bounds);
				lightClip.draw(canvas);

				grayClip.setBounds(bounds);
				grayClip.setLevel((int) ((1 - partial) * 10000.0F));
				grayClip.draw(canvas);
			} else {
				grayDrawable.setBounds(bounds);
				grayDrawable.draw(canvas);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Ten cells plus nine gaps: a cell width of 20 and spacing of 4 give 236 pixels, whatever
		// the measure specs ask.
		setMeasuredDimension(10
				* grayDrawable.getIntrinsicWidth() + spacing
				* 9, grayDrawable
				.getIntrinsicHeight());
	}
}
