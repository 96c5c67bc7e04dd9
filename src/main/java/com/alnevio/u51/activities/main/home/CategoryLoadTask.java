/*
 * Loads the home-page category spending card in the background. It fetches the category chart
 * result and a pre-consume summary, then hands both to the owning ConsumeCategoryCard when it
 * finishes. doInBackground stores the summary in a field and returns the chart result, so
 * onPostExecute can read both. With showLoading set, onPreExecute swaps the card content for a
 * loading view, and a failure turns it into a retry prompt wired to the card's refresh listener.
 * Without showLoading, a failure leaves the current content untouched.
 */
package com.alnevio.u51.activities.main.home;

import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.api.ChartApi;
import com.alnevio.u51.api.SpendIncomeChartApi;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.core.UserDataCache;
import com.alnevio.u51.data.model.category.RepaymentResult;
import com.alnevio.u51.data.model.chart.GeoPosition;
import com.alnevio.u51.util.StringFormatUtil;

import java.util.List;

final class CategoryLoadTask extends BackgroundTask {

	/**
	 * Written in doInBackground and read in onPostExecute; it is cached and displayed even when it
	 * is null.
	 */
	private GeoPosition summary;

	final ConsumeCategoryCard owner;

	private boolean showLoading;

	public CategoryLoadTask(ConsumeCategoryCard categoryCard, boolean showLoading) {
		owner = categoryCard;
		this.showLoading = showLoading;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		// Expects exactly [userId, token, date], the order ConsumeCategoryCard.loadData passes
		// them in; fewer elements throw ArrayIndexOutOfBoundsException.
		String[] parabam = (String[]) params;
		String userId = parabam[0];
		String token = parabam[1];
		String date = parabam[2];
		int autoBill = -1;

		RepaymentResult result = ChartApi.getAmountCategoryChart(userId, token, date, autoBill, "B", null);

		summary = SpendIncomeChartApi.getPreConsumeFlow(userId, token);

		return result;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();

		if (showLoading) {
			owner.loadingLayout.showGettingData();
			owner.loadingLayout.setLoadingText(R.string.getting_data);
			owner.loadingLayout.setVisibility(View.VISIBLE);

			owner.pieChart.setVisibility(View.INVISIBLE);
			owner.categoryList.setVisibility(View.INVISIBLE);
			owner.emptyHint.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected final void onPostExecute(Object result) {
		RepaymentResult result_ = (RepaymentResult) result;
		super.onPostExecute(result_);

		// A null activity means the fragment is detached, so the result is dropped without
		// touching any view.
		if (owner.fragment.getActivity() != null) {
			if (result_ != null) {
				if (result_.getCode() == 0) {
					List categories = result_.getPlans();
					
					UserDataCache cache = new UserDataCache(owner.fragment.getActivity().getApplicationContext());
					cache.setChartCategories(categories);
					cache.setPreConsumeInfo(summary);

					owner.loadingLayout.setVisibility(View.GONE);
					owner.updateDateLabels();
					owner.showCategories(categories, summary);
				} else {
					if (showLoading) {
						// A non-zero code shows the server message as the retry prompt, with a
						// null message turned into empty text.
						owner.loadingLayout.setRetryText(StringFormatUtil.nullToEmpty(result_.getMessage()));
						owner.loadingLayout.showRetry();
						owner.loadingLayout.setRetryListener(owner.refreshListener);
					}
				}
			} else {
				if (showLoading) {
					owner.loadingLayout.setRetryTextRes(R.string.load_data_error);
					owner.loadingLayout.showRetry();
					owner.loadingLayout.setRetryListener(owner.refreshListener);
				}
			}
		}
	}
}
