package com.hjy.pinnedheaderlistview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

/**
 * Stand-in for the pinned-header library's expandable list (served by no registry). The screen
 * hands it a container (a(FrameLayout)) holding a group-header view; the list shows the container
 * while a group's rows are at the top, refreshed from the adapter for that group.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView {

    private FrameLayout headerContainer;

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(FrameLayout container) {
        headerContainer = container;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerContainer == null) {
            return;
        }
        ExpandableListAdapter adapter = getExpandableListAdapter();
        int group = getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition()));
        boolean show = adapter != null && group >= 0 && group < adapter.getGroupCount();
        int visibility = show ? View.VISIBLE : View.GONE;
        if (headerContainer.getVisibility() != visibility) {
            headerContainer.setVisibility(visibility);
        }
        if (show && headerContainer.getChildCount() > 0) {
            adapter.getGroupView(group, isGroupExpanded(group), headerContainer.getChildAt(0), headerContainer);
        }
    }
}
