/*
 * Text view with two looks. Selected, it uses a background drawable read from the first
 * FinanceAgeTextView styleable attribute and white text; unselected, it uses a transparent
 * background and gray text.
 */
package com.alnevio.u51.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.StyleableAttrs;

public class FinanceAgeTextView extends TextView {

	public FinanceAgeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray array = context.obtainStyledAttributes(attrs,
				StyleableAttrs.FinanceAgeTextView);
		// This is null when the attribute is absent, which leaves the selected look without a
		// background.
		selectedBackground = array.getDrawable(0);
		array.recycle();
	}

	private Drawable selectedBackground;

	@Override
	public void setSelected(boolean selected) {
		if (selected) {
			setBackgroundDrawable(selectedBackground);
			setTextColor(0xFFFFFFFF);
		} else {
			setBackgroundResource(R.drawable.transparent_drawable);
			setTextColor(0xFFB4B4B4);
		}
	}
}
