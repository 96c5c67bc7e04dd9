/*
 * Loads a user's card records and extra bills, merges them, and hands the results to
 * RecentBillFragment. doInBackground reads the user id from the first argument, loads both lists
 * through ModelLoader and merges them with RecentBillFragment.buildItems. onPostExecute then
 * stores the results on the fragment and in AppDataHolder, posts event 6, and redraws the list and
 * the chart.
 */
package com.alnevio.u51.activities.credit;

import android.content.Context;
import android.os.Bundle;

import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.core.ModelLoader;

import java.util.List;

final class LoadBillsTask extends BackgroundTask {
    final RecentBillFragment fragment;
    private Context context;
    private List creditCards;
    private List billList;
    private List stages;

    public LoadBillsTask(RecentBillFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    protected final Object doInBackground(Object[] arg0) {
        String[] args = (String[]) arg0;
        String userId = args[0];
        // With no context nothing is loaded, so onPostExecute later pushes null lists into the
        // fragment and into AppDataHolder.
        if (null != context) {
            creditCards = ModelLoader.loadBillsByUser(context, userId);
            billList = ModelLoader.loadItems(context, userId);
            stages = RecentBillFragment.buildItems(creditCards, billList);
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
        // A detached fragment has no activity, so the loaded results are dropped instead of
        // touching its views.
        if (fragment.getActivity() != null) {
            fragment.bills = creditCards;
            fragment.extraBills = billList;
            AppDataHolder app = AppDataHolder.getInstance();
            app.setBillList(fragment.bills);
            app.setAccountList(fragment.extraBills);
            app.getEventDispatcher().postEvent(6, (Bundle) null, (Object) null);

            fragment.mergedItems = stages;
            fragment.refreshList();
            fragment.chartPresenter.updateBillView();
        }
    }
}
