/*
 * Sends a changed amount for an existing budget entry and refreshes the screen. doInBackground
 * reads the user id, token, entry and amount, calls BudgetApi.updateBudget, and keeps the reply
 * only when its code is 0, so a non-null budgetResult means success. onPostExecute then writes the
 * amount into the entry's interest and total, recomputes the header totals from the current
 * month's cached list and posts event 3. For entries whose stage number is not 0, it also updates
 * the adapter row.
 */
package com.alnevio.u51.activities.budget;

import android.view.View;

import com.alnevio.u51.api.BudgetApi;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.model.bill3.BillDetail;
import com.alnevio.u51.data.model.bill3.BillWrapper;
import com.alnevio.u51.util.DateUtils;

import java.util.List;
import java.util.Map;

final class BudgetUpdateTask extends BackgroundTask {

    final BudgetMainFragment fragment;
    private BillDetail budgetItem;
    private BillWrapper budgetResult;
    /**
     * Amount taken from params on the worker thread and read later in onPostExecute.
     */
    private int amount;

    public BudgetUpdateTask(BudgetMainFragment fragment, BillDetail budgetItem) {
        super();
        this.fragment = fragment;
        this.budgetItem = budgetItem;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        BillWrapper result = null;
        Object[] objectParams = params;
        String userId = (String) objectParams[0];
        String token = (String) objectParams[1];
        // BudgetResultListener passes the same object here as it gives the constructor, so the
        // updates below reach the entry that was sent.
        BillDetail budget = (BillDetail) objectParams[2];
        amount = (int)objectParams[3];
        result = BudgetApi.updateBudget(userId, token, budget, "" + amount);

        // save success
        if (result != null && result.getCode() == 0) {
            budgetResult = result;
        }
        return null;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        fragment.loadingLayout.setVisibility(View.VISIBLE);
        fragment.loadingLayout.showLoadingState();
    }

    @Override
    protected final void onPostExecute(Object param) {
        super.onPostExecute((Void) param);
        if(fragment.getActivity() == null){
            return;
        }
        // The cached list is found under the current month string; with no map or no list for that
        // month, the header refresh is skipped.
        String currentMonth = DateUtils.getCurrentMonthStart();
        Map items = AppDataHolder.getInstance().getExtraMap();
        List list = null;
        if (items != null) {
            list = (List<BillDetail>) items.get(currentMonth);
            // The item's interest and total are set before computeTotals runs over the current
            // month's cached list. This happens only when that list exists and the update succeeded.
            if (list != null && budgetResult != null) {
                budgetItem.setInterest((double) amount); //更新interest
                budgetItem.setTotal(amount); //更新amount
                double[] result = fragment.computeTotals(list);
                // 刷新统计view
                fragment.updateHeader(fragment.pbWidth, result[0], result[1]);
                //发广播 刷新数据源
                AppDataHolder.getInstance().getEventDispatcher().postEvent(
                        3, null, null);
            }
        }
        if (budgetResult != null && budgetResult.getCode() == 0) {
            // Stage number 0 marks the total budget, and for it only the header path above
            // applies, not the adapter update.
            boolean isAll = budgetItem.getStageNo() == 0? true :false; //判断是否为总预算
            if (!isAll && fragment.adapter != null) {
                budgetItem.setInterest((double) amount); //更新interest
                budgetItem.setTotal(amount); //更新amount
                fragment.adapter.updateItem(budgetItem);
            }
        }
        // Runs on every outcome, hiding the overlay and resetting it to its loading state.
        fragment.loadingLayout.setVisibility(View.GONE);
        fragment.loadingLayout.showLoadingState();
    }

}
