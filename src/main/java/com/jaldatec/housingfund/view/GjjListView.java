/*
 * Adds pull-to-refresh to a ListView through a header row at position 0 that is hidden by
 * selecting row 1. Scroll callbacks move pullState between 0 (idle), 1 (header partly in view) and
 * 2 (header fully shown, release to refresh). Touch moves stretch the header's top padding.
 * Lifting the finger starts PullBackThread, which shrinks the padding through RefreshHandler and
 * then either starts loading (state 3) or resets. The header fields, pullState and refreshHandler
 * are package-visible because those helper classes read and write them.
 */
package com.jaldatec.housingfund.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldatec.housingfund.LayoutIds;
import com.jaldatec.housingfund.ResourceIds;

public class GjjListView extends ListView implements
		android.widget.AbsListView.OnScrollListener {

	LinearLayout headerView;
	TextView headerText;

	private int headerWidth;
	private int headerHeight;

	private float touchStartY;
	private float touchMoveY;

	private int scrollState;
	int pullState = 0;

	/**
	 * Built during construction, so the no-argument Handler binds to the constructing thread's
	 * looper; the helper threads post to it so that header changes run on that thread.
	 */
	Handler refreshHandler = new RefreshHandler(this);

	public GjjListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initHeader(context);
	}

	public GjjListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeader(context);
	}

	// 初始化ListView头部
	private void initHeader(Context context) {
		headerView = (LinearLayout) LayoutInflater.from(context).inflate(
				LayoutIds.listViewHeader, null);
		headerText = (TextView) headerView
				.findViewById(ResourceIds.headerText);

		ViewGroup.LayoutParams localLayoutParams = headerView.getLayoutParams();
		if (localLayoutParams == null)
			localLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The header is measured before it is attached so that headerHeight is known for the
		// thresholds in onScroll; a positive fixed height is measured EXACTLY, otherwise
		// UNSPECIFIED lets it take its natural height.
		int i = ViewGroup.getChildMeasureSpec(0, 0, localLayoutParams.width);
		int j = localLayoutParams.height;
		if (j > 0)
			headerView.measure(i, MeasureSpec.makeMeasureSpec(j,
					MeasureSpec.EXACTLY));
		else
			headerView.measure(i,
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

		headerHeight = headerView.getMeasuredHeight();
		headerWidth = headerView.getMeasuredWidth();

		addHeaderView(headerView);
		setSelection(1);
		setOnScrollListener(this);

	}

	// 获取listview的原始适配器
	@Override
	public ListAdapter getAdapter() {

		// addHeaderView wraps the adapter in HeaderViewListAdapter; unwrapping it returns the
		// adapter the caller set.
		if (super.getAdapter() instanceof HeaderViewListAdapter) {
			return ((HeaderViewListAdapter) super.getAdapter())
					.getWrappedAdapter();
		} else {
			return super.getAdapter();
		}
	}

	// 告知程序滚动的状态
	@Override
	public void onScroll(AbsListView arg0, int position, int arg2, int arg3) {

		String text = scrollState + "";

		// position is the first visible row, so 0 means the header is at least partly on screen;
		// comparing its bottom edge with headerHeight tells a partly shown header from a fully
		// shown one.
		if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
				&& position == 0 && headerView.getBottom() >= 0
				&& headerView.getBottom() < headerHeight) {

			if (pullState == 0) {
				pullState = 1;
			} else if (pullState == 2) {
				pullState = 1;
				headerText.setText("下拉刷新");
			}

		} else if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
				&& position == 0 && headerView.getBottom() >= headerHeight) {

			if (pullState == 1 || pullState == 0) {
				pullState = 2;
				// Resetting the start point here makes the padding stretch in onTouchEvent begin
				// from zero at the moment the header becomes fully visible.
				touchStartY = touchMoveY;
				headerText.setText("松手刷新");
			}

		} else if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
				&& position != 0) {

			if (pullState == 1 || pullState == 2) {
				pullState = 0;
				headerText.setText("下拉刷新");
			}

		} else if (scrollState == OnScrollListener.SCROLL_STATE_FLING
				&& position == 0) {

			if (pullState == 0) {
				setSelection(1);
			}

		}

	}

	// 当状态改变时来调用
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		String v = scrollState + "";
		this.scrollState = scrollState;
	}

	// 触屏监听
	@Override
	public boolean onTouchEvent(MotionEvent motionevent) {
		switch (motionevent.getAction()) {

		case MotionEvent.ACTION_DOWN:
			touchStartY = motionevent.getY();
			break;

		case MotionEvent.ACTION_MOVE:

			touchMoveY = motionevent.getY();

			// Example: a finger 90 px below touchStartY gives a top padding of 30; moving back
			// above the start point makes the padding negative.
			if (pullState == 2)
				/*
				 * 里面有个 / 3，下拉距离只有手指移动距离的三分之一，感觉像是在拉橡皮筋一样
				 */
				headerView.setPadding(headerView.getPaddingLeft(),
						(int) ((touchMoveY - touchStartY) / 3f),
						headerView.getPaddingRight(),
						headerView.getPaddingBottom());
			break;

		case MotionEvent.ACTION_UP:

			if (pullState == 2 || pullState == 1) {
				new PullBackThread(this).start();
			}
			break;

		default:

			break;
		}

		return super.onTouchEvent(motionevent);
	}

}
