/*
 * Background loader for EventCard: it fetches the current month's events, caches them through
 * UserDataCache and hands them to the card for display. With showLoading set, the card shows a
 * loading view while the request runs and a retry prompt if it fails. Without showLoading, a
 * failed refresh leaves the card as it was.
 */
package com.alnevio.u51.activities.main.home;

import android.view.View;

import com.alnevio.u51.api.ShoppingTagApi;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.core.UserDataCache;
import com.alnevio.u51.data.model.item.ItemList;
import com.alnevio.u51.util.DateUtils;

import java.util.List;

final class EventLoadTask extends BackgroundTask {

    final EventCard owner;

    private boolean showLoading;

    public EventLoadTask(EventCard eventCard, boolean showLoading) {
        owner = eventCard;
        this.showLoading = showLoading;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // Expects [userId, token], the order EventCard.loadData passes them in.
        String[] paramsInfo = (String[]) params;
        String userInfoId = paramsInfo[0];
        String token = paramsInfo[1];
        String currMonthDate = DateUtils.getCurrentMonthStart();
        return ShoppingTagApi.getAmountEvents(userInfoId, token, currMonthDate);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();

        if (showLoading) {
            owner.loadingLayout.setVisibility(View.VISIBLE);
            owner.loadingLayout.showGettingData();
            owner.contentView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected final void onPostExecute(Object result) {
        ItemList result_ = (ItemList) result;
        super.onPostExecute(result_);

        // Results for a detached fragment are dropped.
        if (owner.fragment.getActivity() != null) {
            if (result_ != null && result_.getCode() == 0) {
                List data = result_.getItems();

                UserDataCache cache = new UserDataCache(owner.fragment.getActivity()
                        .getApplicationContext());
                cache.setChartTags(data);

                owner.showEvents(data);
            } else {
                if (showLoading) {
                    owner.loadingLayout.showRetry();
                    owner.loadingLayout.setRetryListener(owner.clickListener);
                }
            }
        }
    }
}
