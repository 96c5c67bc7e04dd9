/*
 * Deletes one budget through the budget API on a background thread, then updates the on-screen
 * budget state to match. execute must receive the user id, the token and the budget id as an
 * Integer, in that order, and a progress dialog covers the request. The follow-up work runs only
 * for a code-0 response and only when the fragment has an adapter. In that case the row leaves the
 * adapter, the same bill leaves this month's cached extra list, the header totals are recomputed
 * from that list, and other pages are told through the event dispatcher.
 */
package com.alnevio.u51.activities.budget;

import android.app.Dialog;

import com.alnevio.u51.R;
import com.alnevio.u51.api.BudgetApi;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.model.bill3.BillDetail;
import com.alnevio.u51.data.model.bill3.BillWrapper;
import com.alnevio.u51.util.DateUtils;
import com.alnevio.u51.util.UiUtils;

import java.util.List;
import java.util.Map;

// ===== Asynctask for delete budget =====
final class DeleteBudgetTask extends BackgroundTask {

	Dialog progressDialog;
	private BillWrapper result;
	private int budgetId;
	private BillDetail budgetItem;
	final BudgetMainFragment fragment;

	public DeleteBudgetTask(BudgetMainFragment fragment, BillDetail budgetItem) {
	    this.fragment = fragment;
		this.budgetItem = budgetItem;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		String userId = (String) params[0];
		String token = (String) params[1];
		budgetId = (Integer) params[2];
		BillWrapper response = BudgetApi.deleteBudget(userId, token, budgetId + "");
		// A null response or a non-zero code leaves result null, which onPostExecute reads as
		// nothing to update.
		if (response != null && response.getCode() == 0) {
			result = response;
		}
		return null;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		if (fragment.getActivity() != null) {
			progressDialog = UiUtils.showProgress(fragment.getActivity(), 0, R.string.deleting_data);
		}
	}

	@Override
	protected final void onPostExecute(Object unused) {
		super.onPostExecute((Void) unused);
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (result != null && result.getCode() == 0) {
			if (fragment.adapter != null) {
			    // update adapter data
			    fragment.adapter.removeItemById(budgetId);

			    // update budget data
    			if (budgetItem != null && budgetItem.getStageNo() == 0
    					&& fragment.totalBudget != null) {
    				// Only a deleted item with stage number 0 touches the total budget: its status
    				// is set to 2 and the list is rebuilt at the stored bar width.
    				fragment.totalBudget.setStatus(2);

    				// refresh the budget list
    				fragment.setupListView(fragment.pbWidth);
    			}

				// update extra data
				List<BillDetail> budgetArray = null;
				// The extra map is keyed by the current month's start, so only this month's cached
				// list is trimmed, and at most its first matching bill is removed.
				String dateIndex = DateUtils
						.getCurrentMonthStart();
				Map<String, List<BillDetail>> extraMap = AppDataHolder
						.getInstance().getExtraMap();
				if (extraMap != null) {
					List<BillDetail> extra = extraMap.get(dateIndex);
					budgetArray = extra;
					if (extra != null) {
						for (BillDetail d : extra) {
							if (d != null) {
								if (d.getBillId() == budgetId) {
									extra.remove(d);
									break;
								}
							}
						}
					}
				}

				// update totalSpend and totalSurplus
				double[] amount = fragment.computeTotals(budgetArray);
				// computeTotals gets the trimmed list, or null when the map or this month's entry
				// is missing; slot 0 becomes the spend and slot 1 the surplus shown in the header.
				double totalSpend = amount[0];
				double totalSurplus = amount[1];
				fragment.updateHeader(fragment.pbWidth, totalSpend, totalSurplus);

				// notify follow page refresh data
				AppDataHolder
						.getInstance()
						.getEventDispatcher()
						.postEvent(3, null, null);

				if (fragment.getActivity() != null)
					UiUtils.showToast(fragment.getActivity(), true, R.string.delete_budget_success);
			}

		} else {
			if (result != null && result.getCode() != 0) {
				if (fragment.getActivity() != null)
					UiUtils.showToast(fragment.getActivity(), true, R.string.delete_budget_fail);
			}
		}
	}
}
