/*
 * Loads the overview's cached data off the main thread and then chooses which view the fragment
 * shows. The constructor puts the fragment in its loading state. doInBackground reads history
 * bills, tags, advice and the gjj amount from the user cache and reloads the shared data holder
 * from the database. onPostExecute builds the tag map and either fills the cards or shows the
 * empty header, and each of its paths then calls loadHomeData.
 */
package com.alnevio.u51.activities.main;

import android.content.Context;
import android.util.SparseArray;

import android.view.View;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.core.UserDataCache;
import com.alnevio.u51.data.model.gjj.ScoreInfo;
import com.alnevio.u51.data.model.stats.ListResult;
import com.alnevio.u51.data.model.item.Entry;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class OverviewLoadTask extends BackgroundTask {
    private Context context;
    private AppDataHolder dataManager;
    final OverviewFragment fragment;
    private Map resultMap;
    private ListResult summary;
    private List resultList;

    public OverviewLoadTask(OverviewFragment overviewfragment, Context context1) {
        super();
        this.fragment = overviewfragment;
        this.context = context1;
        // These view changes run when the task is built, so it has to be created on the UI thread;
        // homeLoaded is true while the task runs.
        overviewfragment.loadingLayout.setVisibility(View.VISIBLE);
        overviewfragment.loadingLayout.showLoading();
        overviewfragment.contentView.setVisibility(View.GONE);
        overviewfragment.homeLoaded = true;
        dataManager = AppDataHolder.getInstance();
    }

    @Override
    protected final Object doInBackground(Object[] aobj) {
        // A null context skips every read, leaving the result fields null.
        if (context != null) {
            UserDataCache datacache = new UserDataCache(context);
            resultMap = datacache.getHistoryBill();
            resultList = datacache.getTags();
            summary = datacache.getAdvice();
            ScoreInfo scoreinfo = datacache.getGjjAmount();

            dataManager.setGjjAmount(scoreinfo);
            dataManager.reloadFromDb(context);
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Object obj) {
        super.onPostExecute((Void) obj);
        // If the fragment detached during the load, the results are dropped and homeLoaded is not
        // reset.
        if (fragment.getActivity() != null) {
            fragment.homeLoaded = false;

            boolean flag = false;
            // flag is true only for a non-null, non-empty item list; null and empty both lead to
            // the empty header.
            List list = dataManager.getItemList();
            if (list != null) {
                if (list.size() > 0) {
                    flag = true;
                } else {
                    flag = false;
                }
            }
            fragment.refreshBindMobileRemind();
            if (flag) {
                if (dataManager.hasData()) {
                    // Tags are keyed by their status, so of two tags with the same status only the
                    // later one in list order is kept.
                    SparseArray sparsearray = new SparseArray();

                    if (resultList != null) {
                        List tagList = resultList;
                        for (Iterator iterator = tagList.iterator(); iterator.hasNext(); ) {
                            com.alnevio.u51.data.model.item.Entry entry = (Entry) iterator.next();
                            sparsearray.put(entry.getStatus(), entry);
                        }
                    }
                    dataManager.setTagMap(sparsearray);
                    dataManager.setAdvice(summary);
                    fragment.loadingLayout.setVisibility(View.GONE);
                    fragment.contentView.setVisibility(View.VISIBLE);
                    // The cards are filled from the cached results before loadHomeData is called.
                    fragment.waterBillCard.showSummary(resultMap);
                    fragment.newTradeRemindCard.refreshNewTradeHint();
                    fragment.accountCard.refresh();
                    fragment.recentBillCard.updateBillView();
                    fragment.remindCard.showRemind(summary);
                    fragment.loadHomeData();
                    return;
                } else {
                    // When items exist but hasData is false, the result is the same empty-header
                    // view as with no items.
                    fragment.loadingLayout.setVisibility(View.GONE);
                    fragment.inflateHeaderViews();
                    fragment.headerViews.showEmpty();
                    fragment.contentView.setVisibility(View.GONE);
                    fragment.loadHomeData();
                    return;
                }
            } else {
                fragment.loadingLayout.setVisibility(View.GONE);
                fragment.inflateHeaderViews();
                fragment.headerViews.showEmpty();
                fragment.contentView.setVisibility(View.GONE);
                fragment.loadHomeData();
                return;
            }
        }
    }
}
