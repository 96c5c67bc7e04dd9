/*
 * Receives the end of a home data sync. onFinished only sets homeLoaded, while onCancelled posts
 * events 35 and 36, clears the loader, ends the refresh spinner and, from the shared data holder,
 * chooses a failed screen with retry, an empty header or the filled cards.
 */
package com.alnevio.u51.activities.main;

import android.os.Bundle;

import android.view.View;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.EventDispatcher;

final class OverviewStateCallback implements SyncCallback {
    final OverviewFragment fragment;

    OverviewStateCallback(OverviewFragment overviewfragment) {
        this.fragment = overviewfragment;
    }

    @Override
    public final void onFinished() {
        fragment.homeLoaded = true;
    }

    @Override
    public final void onCancelled() {
        if (fragment.getActivity() != null) {
            EventDispatcher eventManager = AppDataHolder.getInstance().getEventDispatcher();
            // Event 36 reaches MainActivityEventHandler, where it refreshes the new-add count.
            eventManager.postEvent(35, (Bundle) null, (Object) null);
            eventManager.postEvent(36, (Bundle) null, (Object) null);
            // Clearing homeLoaded lets RetryClickCallback start a new sync on the next pull, as
            // long as no account initializer is running.
            fragment.homeDataLoader = null;
            fragment.homeLoaded = false;
            if (fragment.refreshView != null) {
                fragment.refreshView.onRefreshComplete();
            }
            fragment.refreshBindMobileRemind();
            // An empty item list leaves nothing to show, so the failed view appears, using the
            // fragment's click listener for retry.
            if (AppDataHolder.getInstance().isItemListEmpty()) {
                if (fragment.headerViews != null) {
                    fragment.headerViews.hide();
                }
                fragment.contentView.setVisibility(View.GONE);
                fragment.loadingLayout.setVisibility(View.VISIBLE);
                fragment.loadingLayout.showFailed();
                fragment.loadingLayout.setOnRetryClickListener(fragment.clickListener);
            } else {
                fragment.loadingLayout.setVisibility(View.GONE);
                // Items present but hasData false gives the empty header instead of the cards.
                if (!AppDataHolder.getInstance().hasData()) {
                    fragment.inflateHeaderViews();
                    fragment.headerViews.showEmpty();
                    fragment.contentView.setVisibility(View.GONE);
                } else {
                    if (fragment.headerViews != null) {
                        fragment.headerViews.hide();
                    }
                    fragment.waterBillCard.loadData();
                    fragment.newTradeRemindCard.refreshNewTradeHint();
                    fragment.remindCard.loadRemind();
                    fragment.accountCard.refresh();
                    fragment.recentBillCard.updateBillView();
                    fragment.contentView.setVisibility(View.VISIBLE);
                    // Runs last, after every card is redrawn.
                    OverviewFragment.refreshAccountsIfNewDay(fragment);
                }
            }
        }
    }
}
