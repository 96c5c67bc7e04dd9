package com.alnevio.u51.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Vertical container that puts a refresh header above its list or scroll view. A
 * PullDownListView child drags the header into sight (PullDragListener); releasing past twice the
 * header's height starts a refresh and calls the ActionCallback, and onRefreshComplete hides the
 * header again. pullState is 1 while idle and 0 while refreshing, when no pull is taken.
 */
public class PullToRefreshView extends LinearLayout {

    int pullState = 1;
    int headerHeight;
    private final TextView headerView;
    private ActionCallback callback;
    private String refreshingText = "正在刷新...";

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headerHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
        params.topMargin = -headerHeight;
        addView(headerView, 0, params);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof PullDownListView) {
                ((PullDownListView) child).setPullListener(new PullDragListener(this));
            } else if (child instanceof PullDownScrollView) {
                ((PullDownScrollView) child).setPullListener(new RefreshTrigger(this));
            }
        }
    }

    public final int getRefreshState() {
        return pullState;
    }

    /** State 1 is a pull short of the refresh point, 2 a pull past it; degree grows to 360 there. */
    final void setHeaderState(int state, float degree) {
        headerView.setText(state == 2 ? "松开刷新" : "下拉刷新");
    }

    /** Ends a pull: past the refresh point it starts a refresh, else the header slides back. */
    final void releasePull() {
        if (pullState > 0 && getScrollY() <= -headerHeight * 2) {
            showRefreshing();
            if (callback != null) {
                callback.onAction();
            }
        } else if (pullState > 0) {
            scrollTo(0, 0);
        }
    }

    public final void showRefreshing() {
        pullState = 0;
        headerView.setText(refreshingText);
        scrollTo(0, -headerHeight);
    }

    public final void onRefreshComplete() {
        pullState = 1;
        headerView.setText("下拉刷新");
        scrollTo(0, 0);
    }

    public final boolean isRefreshing() {
        return pullState == 0;
    }

    public final void setRefreshingText(String text) {
        refreshingText = text;
        if (pullState == 0) {
            headerView.setText(text);
        }
    }

    public final void setOnRefreshListener(ActionCallback callback) {
        this.callback = callback;
    }

    public final void a(ActionCallback callback) {
        setOnRefreshListener(callback);
    }

    public final void setActionCallback(ActionCallback callback) {
        setOnRefreshListener(callback);
    }

    public final void setRefreshCallback(ActionCallback callback) {
        setOnRefreshListener(callback);
    }

    public final void stopLoading() {
        onRefreshComplete();
    }

    public final boolean isLoading() {
        return isRefreshing();
    }

    public final void setProgressText(String text) {
        setRefreshingText(text);
    }

    public final void setRefreshingLabel(String text) {
        setRefreshingText(text);
    }
}
