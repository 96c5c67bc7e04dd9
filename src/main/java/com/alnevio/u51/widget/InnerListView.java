/*
 * A ListView placed inside a ScrollView: it caps its own measured height and toggles whether that
 * ScrollView may intercept touches as a gesture starts and ends. setScrollParent must be called
 * before the first touch reaches the list, because the intercept handler calls straight into that
 * parent.
 */
package com.alnevio.u51.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

public class InnerListView extends ListView {

	/**
	 * 包含ListView的ScrollView
	 */
	private ScrollView scrollParent;
	/**
	 * 列表的最大高度
	 */
	private int listHeight = 400;

	public InnerListView(Context context) {
		super(context);
	}

	public InnerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置父可滚动组件是否能截获Touch事件
	 * 
	 * @param disallowIntercept
	 */
	private void setParentDisallowIntercept(boolean disallowIntercept) {
		// The argument is negated before it is passed on, so false from ACTION_DOWN asks the
		// parent to stop intercepting, and true from ACTION_UP or ACTION_CANCEL lets it intercept
		// again.
		scrollParent.requestDisallowInterceptTouchEvent(!disallowIntercept);
	}

	/**
	 * 设置包含ListView的ScrollView
	 * 
	 * @param scrollParent
	 */
	public final void setScrollParent(ScrollView scrollParent) {
		this.scrollParent = scrollParent;
	}

	/**
	 * 重写截获点击事件处理方法
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			setParentDisallowIntercept(false);
			break;
		case MotionEvent.ACTION_UP:
			setParentDisallowIntercept(true);
			break;
		case MotionEvent.ACTION_CANCEL:
			setParentDisallowIntercept(true);
			break;
		default:
			break;
		}
		// The touch state of the list itself is left to ListView; only the parent's flag is
		// changed above.
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * 重写测量，将高度计算按照我们传定的高度进行计算
	 * 
	 * @param widthMeasureSpec
	 * @param heightMeasureSpec
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (listHeight >= 0) {
			// AT_MOST lets the list come out shorter than listHeight pixels when its rows need
			// less, but never taller, whatever spec the parent passed in.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(listHeight,
					MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		System.out.println(this.getChildAt(0));
	}
}
