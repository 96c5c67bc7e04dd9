/*
 * ListView that measures its height as if unbounded, so it takes the height of all its rows
 * instead of scrolling within a fixed height.
 */
package com.alnevio.u51.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class FitListView extends ListView {

	public FitListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FitListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FitListView(Context context) {
		super(context);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifted right by 2 so the size fits MeasureSpec's 30-bit size field.
		super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
	}

}
