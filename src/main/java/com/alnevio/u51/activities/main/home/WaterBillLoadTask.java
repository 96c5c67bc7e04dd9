/*
 * Fetches monthly bill totals for the given date range in the background. On success it caches the
 * map through UserDataCache and passes it to WaterBillCard.showSummary. Failures and detached
 * fragments leave the card unchanged.
 */
package com.alnevio.u51.activities.main.home;

import com.alnevio.u51.api.SpendIncomeChartApi;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.core.UserDataCache;
import com.alnevio.u51.data.model.chart.MapResult;

import java.util.Map;

final class WaterBillLoadTask extends BackgroundTask {

	final WaterBillCard owner;

	WaterBillLoadTask(WaterBillCard waterBillCard) {
		owner = waterBillCard;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		// Expects [userId, token, startDate, endDate], the order WaterBillCard.loadData passes
		// them in.
		String[] paramsInfo = (String[]) params;

		String userId = paramsInfo[0];
		String token = paramsInfo[1];
		String startDate = paramsInfo[2];
		String endDate = paramsInfo[3];
		String keyword_ = startDate + "," + endDate;

		return SpendIncomeChartApi.getChartAmountMonth(userId, token, startDate, endDate, null);
	}

	@Override
	protected final void onPostExecute(Object result) {
		MapResult result_ = (MapResult) result;
		super.onPostExecute(result_);

		if (owner.fragment.getActivity() != null) {
			if (result_ != null && result_.getCode() == 0) {
				// showSummary looks up the current month in this map by its month-start string.
				Map data = result_.getExtras();
				UserDataCache cache = new UserDataCache(owner.fragment.getActivity());
				cache.setHistoryBill(data);

				owner.showSummary(data);
			}
		}
	}
}
