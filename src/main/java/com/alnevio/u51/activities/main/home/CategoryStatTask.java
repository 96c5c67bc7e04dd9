/*
 * Fetches the current month's budget entries for the owning BudgetCard. It caches them on the
 * background thread, then passes them to the shared AppDataHolder and to the card's
 * updateProgress.
 */
package com.alnevio.u51.activities.main.home;

import android.content.Context;

import com.alnevio.u51.api.BudgetApi;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.core.UserDataCache;
import com.alnevio.u51.data.model.bill3.BillMapResult;
import com.alnevio.u51.util.DateUtils;

import java.util.Map;

/**
 * 预算统计task
 * 
 */
final class CategoryStatTask extends BackgroundTask {

	private Context context;

	final BudgetCard owner;

	public CategoryStatTask(BudgetCard budgetCard) {
		owner = budgetCard;
		// Keeps the application context so doInBackground can build a UserDataCache without going
		// through the fragment's activity.
		context = owner.fragment.getActivity().getApplicationContext();
	}

	@Override
	protected final Object doInBackground(Object[] params) {		
		String[] paramsInfo = (String[]) params;

		String userId = paramsInfo[0];
		String token = paramsInfo[1];

		String currMonthDate = DateUtils.getCurrentMonthStart();

		// The current month start is passed as both the start date and the end date.
		BillMapResult result = BudgetApi.getBudgets(userId, token, currMonthDate, currMonthDate);

		// A cancelled task returns null, which skips the cache write and makes onPostExecute skip
		// all updates.
		if (isCancelled()) {
			result = null;
		} else {
			if (result != null && result.getCode() == 0) {
				Map entries = result.getEntries();
				UserDataCache cache = new UserDataCache(context);
				cache.setBudget(entries);
			}
		}

		return result;
	}

	@Override
	protected final void onPostExecute(Object result) {
		BillMapResult result_ = (BillMapResult) result;
		super.onPostExecute(result_);

		if (owner.fragment.getActivity() != null) {
			if (result_ != null && result_.getCode() == 0) {
				AppDataHolder.getInstance().setExtraMap(result_.getEntries());
				owner.updateProgress(result_.getEntries());
			}
		}
	}
}
