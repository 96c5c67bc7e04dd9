package com.alnevio.u51.widget;

/**
 * Answers a refresh request by releasing the pull view.
 */
final class RefreshTrigger implements RefreshCallback {
    final PullToRefreshView view;

    RefreshTrigger(PullToRefreshView view) {
        this.view = view;
    }

    public final void onRefresh() {
        this.view.releasePull();
    }
}
