/*
 * Fetches the current month's budget entries for BudgetMainFragment in the background and shows
 * them. doInBackground calls BudgetApi.getBudgets with fragment.currentMonth as both bounds, tries
 * again until it gets a code-0 reply, and keeps the entry map. On success, onPostExecute stores
 * that map as AppDataHolder's shared extra map and rebuilds the list through setupListView.
 * Otherwise it shows an error whose retry runs the fragment's editClickListener.
 */
package com.alnevio.u51.activities.budget;

import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.api.BudgetApi;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.model.bill3.BillMapResult;
import com.alnevio.u51.util.DateUtils;

import java.util.Map;

final class BudgetLoadTask extends BackgroundTask {

    final BudgetMainFragment fragment;
    /**
     * Entry map from a successful fetch. It is written on the worker thread, read in
     * onPostExecute, and stays null when the reply carried no entries.
     */
    private Map budgetMap;
    private boolean active = true;

    public BudgetLoadTask(BudgetMainFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        BillMapResult result = null;
        String[] values = (String[]) params;
        String userId = values[0];
        String token = values[1];
        DateUtils.getMonthStartOffset(5);
        // 最多重试5次
        for(int i = 0; i < 5; i++){
            // A null reply and a non-zero code both count as failure; after five failures the last
            // reply is the one returned.
            result = BudgetApi.getBudgets(userId,
                    token, fragment.currentMonth, fragment.currentMonth);
            if (result != null && result.getCode() == 0) {
                break;
            }
        }

        if (result != null && result.getCode() == 0) {
            Map items = result.getEntries();
            // A null entry map leaves budgetMap null, and onPostExecute still passes it to
            // setExtraMap on code 0.
            if (items != null) {
                budgetMap = items;
            }
        }
        // return the result even fetch failed
        return result;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        if (active) {
            fragment.loadingLayout.setVisibility(View.VISIBLE);
            fragment.loadingLayout.showLoadingState();
        }
    }

    @Override
    protected final void onPostExecute(Object param) {
        BillMapResult result = (BillMapResult) param;
        super.onPostExecute(result);
        // A detached fragment has no views to update, so the result is dropped.
        if(fragment.getActivity() == null){
            return;
        }
        if (active) {
            if (result != null && result.getCode() == 0) {
                fragment.loadingLayout.setVisibility(View.GONE);
                AppDataHolder.getInstance().setExtraMap(budgetMap);
                fragment.setupListView(fragment.pbWidth);
            } else if (result == null) {
                // network error
                fragment.loadingLayout.showErrorState();
                fragment.loadingLayout.setErrorText(R.string.network_error);
                fragment.loadingLayout.setVisibility(View.VISIBLE);
                fragment.loadingLayout.setRetryListener(fragment.editClickListener);
            } else if (result.getCode() != 0) {
                fragment.loadingLayout.showErrorState();
                // The server's own message is shown here instead of a fixed string resource.
                fragment.loadingLayout.setErrorMessage(result.getMessage());
                fragment.loadingLayout.setVisibility(View.VISIBLE);
                fragment.loadingLayout.setRetryListener(fragment.editClickListener);
            }
        }
    }

}
