package com.alnevio.u51.widget;

/**
 * Requests a new layout of a {@link HorizontalListView}.
 */
final class HorizontalListViewLayoutRunnable implements Runnable
{

    HorizontalListViewLayoutRunnable(final HorizontalListView paramHorizontalListView)
    {
        view = paramHorizontalListView;
    }

    @Override
    public void run()
    {
        // Lets a layout request be posted and run on a later turn of the message loop.
        view.requestLayout();
    }

    final HorizontalListView view;
}
