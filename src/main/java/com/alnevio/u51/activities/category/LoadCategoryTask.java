/*
 * Fetches one month's category breakdown in the background from a token, user id and month key,
 * and shows the category loading view meanwhile. On success the plan list is filtered, stored in
 * the fragment's items and monthCache, and bound with bindData under the same key. Failures show a
 * toast, with the server message when a response arrives with a non-zero code.
 */
package com.alnevio.u51.activities.category;

import android.util.SparseArray;
import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.api.ChartApi;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.model.category.RepaymentRecord;
import com.alnevio.u51.data.model.category.RepaymentResult;
import com.alnevio.u51.data.model.category.RepaymentSummary;
import com.alnevio.u51.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 按月加载消费类别分布
 *
 */
final class LoadCategoryTask extends BackgroundTask {

	final ConsumeCategoryFragment fragment;

	/**
	 * Set in doInBackground and read in onPostExecute, so the result is cached and bound under the
	 * key that was requested.
	 */
	private String categoryKey;

	LoadCategoryTask(ConsumeCategoryFragment f) {
		fragment = f;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		String[] args = (String[]) params;
		String token = args[0];
		String userId = args[1];
		categoryKey = args[2];
		String msg = "chart category :" + categoryKey;
		return ChartApi.getAmountCategoryChart(token, userId, categoryKey, -1, "B", null);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		fragment.rootView.findViewById(R.id.LinearLayout_Category_Loading).setVisibility(View.VISIBLE);
	}

	@Override
	protected void onPostExecute(Object result) {
		RepaymentResult response = (RepaymentResult) result;
		super.onPostExecute(response);
		// invoked after data is loaded
		if (fragment.getActivity() == null) {
			return;
		}
		fragment.rootView.findViewById(R.id.LinearLayout_Category_Loading).setVisibility(View.GONE);
		if (response != null) {
			if (response.getCode() == 0) {
				fragment.items = response.getPlans();
				if (fragment.items != null) {
					SparseArray<RepaymentRecord> categoryMap = AppDataHolder.getInstance().getCategoryMap();
					if (categoryMap != null) {
						List<RepaymentSummary> hideList = new ArrayList<RepaymentSummary>();
						for (RepaymentSummary summary : (List<RepaymentSummary>) fragment.items) {
							RepaymentRecord record = categoryMap.get(summary.getPlanCount());
							// Summaries whose record in the shared category map reports
							// getOverdueDays() of 2 are hidden; they are collected first and
							// removed afterwards, because removing inside the for-each loop would
							// throw ConcurrentModificationException.
							if (record != null && record.getOverdueDays() == 2) {
								hideList.add(summary);
							}
						}
						fragment.items.removeAll(hideList);
					}
				}
				// The key is cached even when getPlans returned null.
				fragment.monthCache.put(categoryKey, fragment.items);
				fragment.bindData(categoryKey);
			} else {
				UiUtils.showToast(fragment.getActivity(), true, response.getMessage());
			}
		} else {
			UiUtils.showToast(fragment.getActivity(), true, R.string.network_error);
		}

	}
}
