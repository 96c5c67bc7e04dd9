/*
 * Reacts to adapter notifications for a HorizontalListView. A change marks the data as changed
 * before refreshing the state and touch state; an invalidation resets the views instead of
 * marking. Both end with a redraw and a new layout request.
 */
package com.alnevio.u51.widget;

import android.database.DataSetObserver;

/**
 * Refreshes a {@link HorizontalListView} when the data of its adapter changes.
 */
final class HorizontalListViewDataObserver extends DataSetObserver
{

    HorizontalListViewDataObserver(final HorizontalListView paramHorizontalListView)
    {
        view = paramHorizontalListView;
    }

    @Override
    public void onChanged()
    {
        view.markDataChanged();
        view.refreshState();
        view.resetTouchState();
        view.invalidate();
        view.requestLayout();
    }

    @Override
    public void onInvalidated()
    {
        view.refreshState();
        view.resetTouchState();
        view.resetViews();
        view.invalidate();
        view.requestLayout();
    }

    final HorizontalListView view;
}
