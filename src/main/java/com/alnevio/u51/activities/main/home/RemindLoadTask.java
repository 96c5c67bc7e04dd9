/*
 * Loads the advice count and the advice list for RemindCard, caches them and publishes them to the
 * card and to AppDataHolder. The result travels in the remindResult field rather than in the
 * return value. It is set only when both API calls return non-null.
 */
package com.alnevio.u51.activities.main.home;

import android.content.Context;

import com.alnevio.u51.api.advise.AdviseApi;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.core.UserDataCache;
import com.alnevio.u51.data.model.stats.CountResult;
import com.alnevio.u51.data.model.stats.ItemList;
import com.alnevio.u51.data.model.stats.ListResult;

/**
 * 加载管家提示
 * @see RemindCard
 */
final class RemindLoadTask extends BackgroundTask {

    final RemindCard card;
    private ListResult remindResult;
    private Context context;

    public RemindLoadTask(RemindCard card) {
        this.card = card;
        // Reads the application context at construction, so the card's fragment must have an
        // activity when the task is created.
        this.context = card.fragment.getActivity().getApplicationContext();
    }

    @Override
    protected final Object doInBackground(Object... param) {
        String userId = (String) param[0];
        String token = (String) param[1];

        CountResult countResult = AdviseApi.countNewAdvise(userId, token);
        ItemList records = AdviseApi.getAdvises(userId, token, "0", "200");

        UserDataCache remindCache = new UserDataCache(context);
        if (countResult != null && records != null) {
            remindResult = new ListResult();
            remindResult.setCount(countResult.getCount());
            remindResult.setItems(records.getItems());
            remindCache.setAdvice(remindResult);
        }

        // Returns null. onPostExecute reads remindResult instead.
        return null;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
        // If either API call returned null, remindResult stays null and the card is left as it
        // was.
        if (card.fragment.getActivity() != null && remindResult != null) {
            AppDataHolder.getInstance().setAdvice(remindResult);
            card.showRemind(remindResult);
        }
    }
}
