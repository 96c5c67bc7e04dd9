/*
 * Loads the saved cards for the safe box screen while a progress layout is shown. On the UI thread
 * it then either fills the list and summary, or switches to the empty state and starts
 * CardCountTask. Two reads happen in the background: BankCardDao.getAllCards decides whether any
 * cards exist, and the fragment's loadCardList builds the list that is actually displayed.
 */
package com.alnevio.u51.activities.safebox.fragment;

import android.content.Context;
import android.view.View;

import com.alnevio.u51.activities.safebox.adapter.SafeboxSavedCardAdapter;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.db.dao.BankCardDao;

import java.util.List;

final class LoadCardsTask extends BackgroundTask {
    final SafeboxFragment fragment;
    /**
     * This is the display list, produced on the worker thread and read in onPostExecute.
     */
    List cards = null;
    Context context;

    public LoadCardsTask(SafeboxFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context.getApplicationContext();
    }

    @Override
    protected void onPreExecute() {
        fragment.firstProgressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The cast and the next call require execute to receive a non-empty Integer array; the
        // value read is not used.
        Integer[] progress = (Integer[]) params;

        List result = BankCardDao.getAllCards(context);
        progress[0].intValue();
        cards = fragment.loadCardList(context);
        
        return result;
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        fragment.firstProgressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPostExecute(Object result) {
        List cardList = (List) result;
        if (fragment.getActivity() != null) {
            if (cardList != null && cardList.size() > 0) {
                // Old entries are cleared before resultList is switched to the new list.
                if (fragment.resultList != null && fragment.resultList.size() > 0) {
                    fragment.resultList.clear();
                }
                // The footer is added only once, so repeated loads do not stack footers.
                if (fragment.cardListView.getFooterViewsCount() == 0) {
                    fragment.cardListView.addFooterView(fragment.addFooterView);
                }
                fragment.resultList = cards;
                fragment.cardAdapter = new SafeboxSavedCardAdapter(fragment.getActivity(),
                        fragment.resultList);
                fragment.cardListView.setAdapter(fragment.cardAdapter);
                // 1 marks the has-cards state; the other branch sets 0 for the empty state.
                fragment.loadingState = 1;
                fragment.updateSummary();
                fragment.firstProgressLayout.setVisibility(View.GONE);
                fragment.noDataScroll.setVisibility(View.GONE);
                fragment.hasDataLayout.setVisibility(View.VISIBLE);
                fragment.cardAdapter.notifyDataSetChanged();
            } else {
                fragment.loadingState = 0;
                fragment.resetSummary();
                fragment.firstProgressLayout.setVisibility(View.GONE);
                fragment.hasDataLayout.setVisibility(View.GONE);
                fragment.noDataScroll.setVisibility(View.VISIBLE);

                // With no local cards, the number of entries is fetched remotely to fill the
                // card-count row.
                CardCountTask task = new CardCountTask(fragment, fragment.getActivity());
                task.execute(new Void[0]);
            }
        }
    }

}
